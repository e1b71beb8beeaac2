package com.garviria.zznc.http;

import com.garviria.zznc.bean.http.req.PublishCommentReq;
import com.garviria.zznc.bean.http.resp.CommentGetResp;
import com.garviria.zznc.bean.http.resp.HomeArticleGetResp;
import com.garviria.zznc.bean.http.resp.LoginGetResp;
import com.garviria.zznc.bean.http.resp.MagazineCategoryGetResp;
import com.garviria.zznc.bean.http.resp.MagazineGetResp;
import com.garviria.zznc.bean.http.resp.PublishCommentResp;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface where every call returns a Flowable, so no request is sent until it is
 * subscribed. Paths are relative to the base URL the Retrofit instance is built with. Like and
 * unlike calls share a path and differ only by POST versus DELETE, and they return Flowable<Void>
 * with no body. Paged lists take offset and limit as query parameters. getMagazineCategoryList
 * returns a plain list rather than a wrapper response.
 */
public interface HttpService {
    /**
     * 微信登录
     *
     * @return
     */
    @GET("client-callback/wechat/zznc-app")
    Flowable<LoginGetResp> wechatLogin(@Query("code") String code);

    /**
     * 杂志列表
     *
     * @param offset
     * @param limit
     * @return
     */
    @GET("journals")
    Flowable<MagazineGetResp> getMagazineList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 查找当前杂志问章列表
     *
     * @param id 当期杂志ID
     * @return
     */
    @GET("journals/{id}/catalog-entries")
    Flowable<List<MagazineCategoryGetResp>> getMagazineCategoryList(@Path("id") String id);

    /**
     * 查询首页文章列表
     *
     * @param offset
     * @param limit
     * @return
     */
    @GET("articles/home")
    Flowable<HomeArticleGetResp> getHomeArticle(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 点赞文章
     *
     * @param id 文章ID
     * @return
     */
    @POST("articles/{id}/likes")
    Flowable<Void> articleGiveThumbsUp(@Path("id") String id);

    /**
     * 取消点赞文章
     *
     * @param id 文章ID
     * @return
     */
    @DELETE("articles/{id}/likes")
    Flowable<Void> articleCancelThumbsUp(@Path("id") String id);

    /**
     * @param articleID
     * @param offset    分页开始
     * @param limit     每页数量
     * @return
     */
    @GET("articles/{id}/comments")
    Flowable<CommentGetResp> getCommentList(@Path("id") String articleID, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 点赞评论
     *
     * @param commentID 评论ID
     * @return
     */
    @POST("comments/{comment-id}/likes")
    Flowable<Void> commentGiveThumbsUp(@Path("comment-id") String commentID);

    /**
     * 取消点赞评论
     *
     * @param commentID 评论ID
     * @return
     */
    @DELETE("comments/{comment-id}/likes")
    Flowable<Void> commentCancelThumbsUp(@Path("comment-id") String commentID);

    /**
     * 发布评论
     *
     * @param articleID      文章ID
     * @param requestContent 发布内容
     * @return
     */
    @POST("articles/{id}/comments")
    Flowable<PublishCommentResp> publishComment(@Path("id") String articleID, @Body PublishCommentReq requestContent);

}
