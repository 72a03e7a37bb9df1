/*
 * Built by XdManager from an SDKLoginResult. It shares that result's auth-param map, so later
 * changes there show here too.
 */
package com.xd.framework.module.login;

import java.util.Map;

/** The login the page gets: the plug-in's type name and its auth params (such as sid). */
public class XdLoginResult {
    private final String type;
    private final Map<String, String> authParams;

    public XdLoginResult(String type, Map<String, String> authParams) {
        this.type = type;
        this.authParams = authParams;
    }
}
