package com.garviria.zznc.task.comment;

import com.garviria.zznc.basic.BasePresenter;
import com.garviria.zznc.basic.BaseView;
import com.garviria.zznc.bean.http.req.PublishCommentReq;
import com.garviria.zznc.bean.http.resp.CommentGetResp;

/**
 * MVP contract between CommentActivity and CommentPresenter.
 */
public interface CommentContract {

    /**
     * The presenter observes on the main thread, so these callbacks can touch views directly.
     */
    interface View extends BaseView<Presenter> {
        //展示评论列表
        void showCommentsSuccess(CommentGetResp commentGetResp, boolean isRefresh);

        //展示评论列表失败
        void showCommentsFailed(Throwable t);

        //评论成功
        void publishSuccess();

        //评论失败
        void publishFailed(Throwable t);

        //评论点赞成功
        void giveThumbsUpSuccess(int position);

        //评论点赞失败
        void giveThumbsUpFailed(Throwable t);

        //评论取消点赞成功
        void cancelThumbsUpSuccess(int position);

        //评论取消点赞失败
        void cancelThumbsUpFailed(Throwable t);
    }

    /**
     * articleId is the article whose comments are listed and posted to; commentId in the thumbs-up
     * calls is the single comment's id. position is the adapter row to update.
     */
    interface Presenter extends BasePresenter {
        // 获取评论列表
        void getCommentList(int articleId, boolean isRefresh);

        // 评论
        void publishComment(int articleId, PublishCommentReq publishCommentReq);

        // 评论点赞
        void giveThumbsUp(int commentId, int position);

        // 取消评论点赞
        void cancelThumbsUp(int commentId, int position);

    }

}
