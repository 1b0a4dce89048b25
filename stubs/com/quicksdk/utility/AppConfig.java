// Stand-in for QuickSDK's app settings: the values of the shipped quicksdk.properties.
package com.quicksdk.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties values = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getResourceAsStream("/quicksdk.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    /** For tests that need other values; null removes the key. */
    public void setConfigValue(String key, String value) {
        if (value == null) values.remove(key);
        else values.setProperty(key, value);
    }
}
