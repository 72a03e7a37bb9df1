/*
 * Handed unchanged by XdManager.uploadData to the plug-in.
 */
package com.xd.sdk;

/** Role data from the page; key is one of the AnalysisScene keys. */
public class AnalysisData {
    private String key;

    public String getKey() {
        return key;
    }
}
