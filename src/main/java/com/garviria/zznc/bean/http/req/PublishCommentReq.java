/*
 * Holds only the comment text, which is set before the request is sent.
 */
package com.garviria.zznc.bean.http.req;

/**
 * 发布评论
 */
public class PublishCommentReq {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
