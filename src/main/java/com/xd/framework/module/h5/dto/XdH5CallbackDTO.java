/*
 * Setters return this, so a callback is built in one chain, such as
 * setM("payEnd").setData(result).
 */
package com.xd.framework.module.h5.dto;

/** One callback to the page: m names it, data carries its payload. */
public class XdH5CallbackDTO {
    private String m;
    private Object data;

    public XdH5CallbackDTO setM(String m) {
        this.m = m;
        return this;
    }

    public XdH5CallbackDTO setData(Object data) {
        this.data = data;
        return this;
    }
}
