/*
 * Switches the status bar icons between dark and light by toggling one system UI flag on the
 * window's decor view.
 */
package com.lantatix.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {

    /**
     * Dark status bar icons when dark is true, light ones otherwise. The other flags are kept.
     */
    public static void setStatusBarStyle(boolean dark, Activity activity) {
        // The light-status-bar flag exists only from API 23 (M), so older devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
