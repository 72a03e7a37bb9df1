/*
 * Built only through create; XdManager.showAdvert passes the type's name onward.
 */
package com.xd.sdk.advert;

public class AdvertParams {
    private final AdvertType type;

    private AdvertParams(AdvertType type) {
        this.type = type;
    }

    public static AdvertParams create(AdvertType type) {
        return new AdvertParams(type);
    }

    public AdvertType getType() {
        return type;
    }
}
