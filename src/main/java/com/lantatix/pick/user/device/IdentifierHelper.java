/*
 * Lazily created singleton that reads the device's ANDROID_ID secure setting through the
 * application's content resolver.
 */
package com.lantatix.pick.user.device;

import android.provider.Settings;

import com.lantatix.pick.LsApplication;

/**
 * The device identifier that needs no permission: Settings.Secure.ANDROID_ID.
 */
public class IdentifierHelper {
    private static IdentifierHelper instance;

    public static IdentifierHelper getInstance() {
        synchronized (IdentifierHelper.class) {
            if (instance == null) {
                instance = new IdentifierHelper();
            }
            return instance;
        }
    }

    public String getIdentifier() {
        // The value is read on every call, not cached, and this needs LsApplication's onCreate to
        // have run, because getInstance is null before that.
        return Settings.Secure.getString(LsApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
