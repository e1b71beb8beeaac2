/*
 * One magazine issue as read from the server: read-only, and Serializable so it can travel in an
 * Intent; issue and subIssue stay the server's strings.
 */
package com.garviria.zznc.bean.task;

import java.io.Serializable;

/**
 * 一期杂志
 */
public class MagazineBean implements Serializable {
    private int id;
    private String title;
    private String img;
    private String issue;
    private String subIssue;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getIssue() {
        return issue;
    }

    public String getSubIssue() {
        return subIssue;
    }
}
