/*
 * getInstance lazily creates one shared AppConfig under a class-wide lock, and the getters return
 * fixed URLs; the web URL points at loopback port 60165.
 */
package com.lantatix.base.manager;

public class AppConfig {
    private static AppConfig instance;

    private String baseUrl = "https://app-host.example";

    public static AppConfig getInstance() {
        synchronized (AppConfig.class) {
            if (instance == null) {
                instance = new AppConfig();
            }
            return instance;
        }
    }

    public String getApiUrl() {
        return "http://api-host.example/api/";
    }

    public String getWebUrl() {
        return "http://127.0.0.1:60165/web-mobile/index.html";
    }
}
