/*
 * Plain holder with no logic that carries one parsed news answer from the network code to the
 * adapters. Every field starts null, or 0 for hotStatus, until its setter is called, so readers
 * must expect nulls for whatever an answer did not fill.
 */
package com.renlavia.json;

import java.util.List;

/**
 * A news item: a list entry (id, title, hot status, picture, detail url) or a detail (source,
 * author, content, gallery pictures).
 */
public class News {
    private String newsId;
    private String title;
    /**
     * Address of the original page. In the tests' server answers it arrives percent-encoded, while
     * the screens that open it pass it on decoded.
     */
    private String sourceUrl;
    private String datetime;
    /**
     * MainActivityTest sends items with hot 1 and 0. Only the hot 1 item's row gets the hot
     * picture.
     */
    private int hotStatus;
    private String img;
    private String url;
    private String source;
    private String author;
    private String content;
    /**
     * Null until setPics is called. The list is stored as passed, not copied, so later changes to
     * it show through.
     */
    private List<PicBean> pics;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getHotStatus() {
        return hotStatus;
    }

    public void setHotStatus(int hotStatus) {
        this.hotStatus = hotStatus;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PicBean> getPics() {
        return pics;
    }

    public void setPics(List<PicBean> pics) {
        this.pics = pics;
    }
}
