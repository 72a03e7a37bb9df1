/*
 * Kept in insertion order; toString, which XdManager logs, prints something like {orderId=A,
 * money=600}.
 */
package com.xd.sdk.pay;

import java.util.LinkedHashMap;
import java.util.Map;

public class SDKPaySignParams {
    private final Map<String, String> signParams = new LinkedHashMap<>();

    public void addSignParam(String key, String value) {
        signParams.put(key, value);
    }

    @Override
    public String toString() {
        return signParams.toString();
    }
}
