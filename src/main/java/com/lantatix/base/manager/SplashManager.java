/*
 * Lazily created singleton holding one flag that records whether the splash has finished; the flag
 * starts false and changes only through the setter.
 */
package com.lantatix.base.manager;

public class SplashManager {
    private static SplashManager instance;

    private boolean splashFinished;

    public static SplashManager getInstance() {
        synchronized (SplashManager.class) {
            if (instance == null) {
                instance = new SplashManager();
            }
            return instance;
        }
    }

    public boolean isSplashFinished() {
        return splashFinished;
    }

    public void setSplashFinished(boolean splashFinished) {
        this.splashFinished = splashFinished;
    }
}
