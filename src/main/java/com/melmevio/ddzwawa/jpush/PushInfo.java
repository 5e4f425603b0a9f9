/*
 * Plain mutable holder for one push message's ids, texts, extra string and URL. Each field has a
 * getter and a setter and no validation, so any value can be stored, including null strings and
 * negative numbers.
 */
package com.melmevio.ddzwawa.jpush;

public class PushInfo {

    /**
     * Until a setter runs, the int and long fields read as 0 and the String fields read as null,
     * so a fresh holder reports msgId 0 and type 0.
     */
    private int msgId;
    private String title;
    private String content;
    private int type;
    private int position;
    private long timestamp;
    private String extra;
    private String url;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
