package com.garviria.zznc.bean.http.resp;

/**
 * 发布评论的结果，成功即可，内容不读
 */
public class PublishCommentResp {
}
