/*
 * Shared helpers: null-or-empty string checks, one Gson instance for JSON in both directions, and
 * a URL whose query is built from an object's fields by way of its JSON.
 */
package com.xd;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class XUtils {
    private static final Gson GSON = new Gson();

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** Appends the dto's non-null fields, URL-encoded, as query parameters. */
    public static String getUrlWithParams(String url, Object dto) {
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(toJson(dto)).getAsJsonObject().entrySet()) {
            // The first parameter adds '?' unless the URL already has one, and later ones add '&'.
            // For example, url a with packageName x and timestamp 5 gives
            // a?packageName=x&timestamp=5. Values are form-encoded, so a space becomes '+'.
            builder.append(builder.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue().getAsString(), StandardCharsets.UTF_8));
        }
        return builder.toString();
    }
}
