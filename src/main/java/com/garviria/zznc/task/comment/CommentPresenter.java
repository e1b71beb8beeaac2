/*
 * Runs the comment screen's network calls on an IO thread and delivers each result to the view on
 * the main thread. The activity creates it, the constructor hands itself back through
 * setPresenter, and unsubscribe cancels everything when the screen is destroyed. Paging state is a
 * single offset shared by refresh and load-more requests. Like and unlike calls carry the adapter
 * row position so the view can update that row when the call completes.
 */
package com.garviria.zznc.task.comment;

import android.support.annotation.NonNull;

import com.garviria.zznc.bean.http.req.PublishCommentReq;
import com.garviria.zznc.bean.http.resp.CommentGetResp;
import com.garviria.zznc.bean.http.resp.PublishCommentResp;
import com.garviria.zznc.http.BaseSubsriber;
import com.garviria.zznc.http.HttpAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Holds one subscription per list and publish request, where a new request cancels the earlier
 * one, and every pending like and unlike request, each of which reports back.
 */
public class CommentPresenter implements CommentContract.Presenter {

    /**
     * Set once in the constructor; every callback below reports to it.
     */
    private CommentContract.View mView;
    // 获取评论列表
    private Subscription commentSubscription;
    // 评论
    private Subscription publishSubscription;
    // 评论点赞
    private final CompositeDisposable giveThumbsUpSubscription = new CompositeDisposable();
    // 取消评论点赞
    private final CompositeDisposable cancelThumbsUpSubscription = new CompositeDisposable();

    // 分页
    private int offset = 0;

    /**
     * Handing itself to the view is how the activity's mPresenter gets assigned.
     */
    public CommentPresenter(@NonNull CommentContract.View mView) {
        if (mView != null) {
            this.mView = mView;
            this.mView.setPresenter(this);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Only the latest list and publish subscriptions need cancelling, since each new request
        // already cancelled its predecessor.
        if (commentSubscription != null) {
            commentSubscription.cancel();
        }
        if (publishSubscription != null) {
            publishSubscription.cancel();
        }
        // A disposed CompositeDisposable also disposes anything added to it later, so like calls
        // started after this are cancelled at once.
        giveThumbsUpSubscription.dispose();
        cancelThumbsUpSubscription.dispose();
    }

    @Override
    public void getCommentList(int articleId, final boolean isRefresh) {
        // Cancelling the previous list request keeps an older page from arriving after a newer
        // one.
        if (commentSubscription != null) {
            commentSubscription.cancel();
        }
        // Page size is 10, and offset is the number of items to skip. A refresh asks for the first
        // page.
        HttpAPI.get().getCommentList(String.valueOf(articleId), isRefresh ? 0 : offset, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<CommentGetResp>() {
                    @Override
                    public void onRequestSubscribe(Subscription s) {
                        // Stored so the next getCommentList or unsubscribe can cancel this
                        // request.
                        commentSubscription = s;
                    }

                    @Override
                    public void onRequestSuccess(CommentGetResp data) {
                        mView.showCommentsSuccess(data, isRefresh);
                        // A refresh restarts paging only once its page has arrived. Advances after
                        // every successful response, for example 0, then 10, then 20.
                        offset = (isRefresh ? 0 : offset) + 10;
                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        // offset is left unchanged, so a retry asks for the same page again.
                        mView.showCommentsFailed(t);
                    }
                });
    }

    @Override
    public void publishComment(int articleId, PublishCommentReq publishCommentReq) {
        // Starting another publish cancels the earlier one, whose result then never reaches the
        // view.
        if (publishSubscription != null) {
            publishSubscription.cancel();
        }
        HttpAPI.get().publishComment(String.valueOf(articleId), publishCommentReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<PublishCommentResp>() {
                    @Override
                    public void onRequestSubscribe(Subscription s) {
                        publishSubscription = s;
                    }

                    @Override
                    public void onRequestSuccess(PublishCommentResp data) {
                        mView.publishSuccess();
                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        mView.publishFailed(t);
                    }
                });
    }

    @Override
    public void giveThumbsUp(int commentId, final int position) {
        // Like requests are not cancelled by newer ones; each is added to the composite and
        // reports its own result.
        HttpAPI.get().commentGiveThumbsUp(String.valueOf(commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<Void>() {
                    @Override
                    public void onRequestSubscribe(Subscription s) {
                        // Wrapping the Subscription as a Disposable lets the composite cancel it
                        // in unsubscribe.
                        giveThumbsUpSubscription.add(Disposables.fromSubscription(s));
                    }

                    // The response carries no body to use; success is reported from onComplete
                    // instead.
                    @Override
                    public void onRequestSuccess(Void data) {
                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        mView.giveThumbsUpFailed(t);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs after the base class's completion handling; the view then raises
                        // the count and selects the icon for that row.
                        mView.giveThumbsUpSuccess(position);
                    }
                });
    }

    @Override
    public void cancelThumbsUp(int commentId, final int position) {
        // Works like giveThumbsUp, but on completion the view lowers the count and clears the Like
        // at the same position.
        HttpAPI.get().commentCancelThumbsUp(String.valueOf(commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<Void>() {
                    @Override
                    public void onRequestSubscribe(Subscription s) {
                        cancelThumbsUpSubscription.add(Disposables.fromSubscription(s));
                    }

                    @Override
                    public void onRequestSuccess(Void data) {
                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        mView.cancelThumbsUpFailed(t);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.cancelThumbsUpSuccess(position);
                    }
                });
    }
}
