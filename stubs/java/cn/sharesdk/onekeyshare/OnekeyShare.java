// Stand-in for ShareSDK's one-key share panel (never on a registry): plain, keeps what is set and shows nothing, as there is no platform to share to.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
    }
}
