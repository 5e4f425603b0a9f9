/*
 * A plain holder for four public strings that the caller sets and ShareHelper reads through the
 * getters; the bean itself checks nothing.
 */
package com.melmevio.ddzwawa.bean;

/**
 * What ShareHelper shares: title, description, thumbnail URL and link. Empty values get defaults there.
 */
public class ShareBean {
    public String title;
    public String desc;
    public String imgUrl;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
