/*
 * XdManager.share uses the title twice, as subject and as chooser title.
 */
package com.xd.sdk.share;

public class ShareParams {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
