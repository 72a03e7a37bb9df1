/*
 * Loads a properties file from the app's assets. The stream is closed on both paths, and a failed
 * read gives null just as a missing file does.
 */
package com.xd.properties;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

    /** Reads a properties file from the assets; null when it is missing. */
    public static Properties loadProperties(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }
}
