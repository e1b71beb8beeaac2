/*
 * Serializable holder for what sharing an article needs: title, subtitle, image, link and article
 * id. Every field is an int or a String, so default Java serialization covers it with no extra
 * code and it can travel whole in an Intent or Bundle.
 */
package com.garviria.zznc.bean.task;

import java.io.Serializable;

/**
 * 文章详情页分享的内容
 */
public class ArticleDetailShareBean implements Serializable {
    private int id;
    private String title;
    private String subtitle;
    private String img;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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
}
