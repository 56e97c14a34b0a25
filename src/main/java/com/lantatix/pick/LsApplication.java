/*
 * Publishes the running application through a static accessor that onCreate sets; before onCreate
 * runs, getInstance returns null.
 */
package com.lantatix.pick;

import android.app.Application;

/**
 * The application. Utilities that have no context of their own take it from here.
 */
public class LsApplication extends Application {
    private static LsApplication instance;

    public static LsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
