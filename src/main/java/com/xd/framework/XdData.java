/*
 * Built once by XdManager.init from xdConfig.properties. Keys missing there are left out of the
 * JSON, since Gson drops null fields.
 */
package com.xd.framework;

/** What init gives the page: initData is the JSON of XdH5InitResultedDTO. */
public class XdData {
    private final String initData;

    public XdData(String initData) {
        this.initData = initData;
    }

    public String getInitData() {
        return initData;
    }
}
