/*
 * Builds one log panel entry in steps. Create it with a url or title, add lines with appendLog,
 * then store the finished text with setContent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One entry of the runtime log panel: the request url (or a title for non-HTTP entries), the
 * lines collected in sb while the entry is being built, and the finished content.
 */
public class LogBean {
    private String url;
    private String content;
    /**
     * Created with each instance, so appendLog never meets null unless setSb replaces the buffer
     * with null. Because it is a StringBuffer, each append is synchronized.
     */
    private StringBuffer sb = new StringBuffer();

    public LogBean() {
    }

    public LogBean(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public StringBuffer getSb() {
        return sb;
    }

    public void setSb(StringBuffer sb) {
        this.sb = sb;
    }

    public void appendLog(String log) {
        sb.append(log);
    }
}
