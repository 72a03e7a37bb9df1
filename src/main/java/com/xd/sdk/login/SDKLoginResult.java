/*
 * Filled through addAuthParam. The LinkedHashMap keeps insertion order, and a repeated key
 * replaces the value but keeps its first place.
 */
package com.xd.sdk.login;

import com.xd.sdk.SDKType;

import java.util.LinkedHashMap;
import java.util.Map;

/** A plug-in's login: its type and the params the game server checks it with (such as sid). */
public class SDKLoginResult {
    private final SDKType type;
    private final Map<String, String> authParams = new LinkedHashMap<>();

    public SDKLoginResult(SDKType type) {
        this.type = type;
    }

    public void addAuthParam(String key, String value) {
        authParams.put(key, value);
    }

    public SDKType getType() {
        return type;
    }

    /**
     * Returns the live map, which XdLoginResult goes on sharing.
     */
    public Map<String, String> getAuthParams() {
        return authParams;
    }
}
