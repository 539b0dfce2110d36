/*
 * Plain holder with no logic. Which of its fields matter depends wholly on type, so readers must
 * not assume that any field other than type is set.
 */
package com.renlavia.json;

/**
 * One row of the news detail. The type picks DetailAdapter's layout, and the same fields carry
 * different content per type (a picture's caption or a piece of body text travels in title).
 */
public class PicBean {
    /**
     * Type code with no named constants here; it is 0 until set.
     */
    private int type;
    private String title;
    private String url;
    private String datetime;
    private String author;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
