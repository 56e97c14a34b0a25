/*
 * Process-wide singleton whose exit ends the app by killing its own process; getInstance creates
 * it lazily under a class lock.
 */
package com.lantatix.base.manager;

public class AppManager {
    private static AppManager instance;

    public static AppManager getInstance() {
        synchronized (AppManager.class) {
            if (instance == null) {
                instance = new AppManager();
            }
            return instance;
        }
    }

    /**
     * Ends the app's process.
     */
    public void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
