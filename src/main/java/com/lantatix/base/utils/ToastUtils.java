/*
 * Shows a short toast with the application as context, so callers pass none.
 */
package com.lantatix.base.utils;

import android.widget.Toast;

import com.lantatix.pick.LsApplication;

public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(LsApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
