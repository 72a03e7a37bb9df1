/*
 * Has no getters; its fields exist to become the keys appId and channelId in XdData's JSON.
 */
package com.xd.framework.module.h5;

public class XdH5InitResultedDTO {
    private final String appId;
    private final String channelId;

    public XdH5InitResultedDTO(String appId, String channelId) {
        this.appId = appId;
        this.channelId = channelId;
    }
}
