/*
 * One key and value for a plug-in call; new XParam("type", "a") prints as type=a.
 */
package com.xd;

public class XParam {
    private final String key;
    private final String value;

    public XParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
