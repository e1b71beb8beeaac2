package com.garviria.zznc.task.main.home;

import android.support.annotation.NonNull;

import com.garviria.zznc.bean.http.resp.HomeArticleGetResp;
import com.garviria.zznc.http.BaseSubsriber;
import com.garviria.zznc.http.HttpAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Presenter for the home list; it keeps one pending request per action and a paging offset for the
 * article list.
 */
public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.View mView;

    private Subscription homeArticleSubscription;

    private Subscription giveThumbsUpSubscription;

    private Subscription cancelThumbsUpSubscription;

    /**
     * Start of the next article page. It moves in steps of 10 and goes back to 0 on refresh.
     */
    private int offset=0;

    public HomePresenter(@NonNull HomeContract.View view){
        // Despite @NonNull, a null view is tolerated: mView stays null and the presenter is never
        // attached, so any later request callback would have no view.
        if (view!=null){
            this.mView=view;
            mView.setPresenter(this);
        }
    }

    @Override
    public void subscribe() {

    }

    /**
     * Cancels all three pending requests so no more callbacks reach mView after the view goes
     * away.
     */
    @Override
    public void unsubscribe() {
        if(homeArticleSubscription!=null){
            homeArticleSubscription.cancel();
        }
        if(giveThumbsUpSubscription!=null){
            giveThumbsUpSubscription.cancel();
        }
        if(cancelThumbsUpSubscription!=null){
            cancelThumbsUpSubscription.cancel();
        }
    }

    /**
     * @param isRefresh 如果刷新或者第一次获取数据 isRefresh=true,上拉加载，isRefresh=false
     */
    @Override
    public void getHomeArticle(final boolean isRefresh) {

        // Only the newest list request may update the view and the offset. Otherwise a late reply
        // could advance the offset twice.
        if (homeArticleSubscription != null) {
            homeArticleSubscription.cancel();
        }
        // The offset is reset before the request is sent, so a failed refresh still leaves it at
        // 0.
        if(isRefresh){
            offset=0;
        }
        HttpAPI.get().getHomeArticle(offset,10)
                  .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<HomeArticleGetResp>(){

                    @Override
                    public void onRequestSubscribe(Subscription subscription) {
                        homeArticleSubscription=subscription;
                    }

                    @Override
                    public void onRequestSuccess(HomeArticleGetResp data) {
                        mView.showHomeArticleSuccess(data,isRefresh);
                        // The offset advances by the page size, not by the number of items
                        // returned. Example: after two successful loads the offset is 20, so the
                        // next load-more asks for items 20 to 29.
                        offset+=10;
                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        mView.showHomeArticleFailed(t);
                    }
                });
    }

    @Override
    public void giveThumbsUp(int articleId, final int position) {
        // A second like on any article cancels the pending one, so only the latest position is
        // reported back.
        if(giveThumbsUpSubscription!=null){
            giveThumbsUpSubscription.cancel();
        }

        HttpAPI.get().articleGiveThumbsUp(String.valueOf(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<Void>(){

                    @Override
                    public void onRequestSubscribe(Subscription subscription) {
                        giveThumbsUpSubscription=subscription;
                    }

                    @Override
                    public void onRequestSuccess(Void data) {

                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        mView.giveThumbsUpFailed(t);
                    }

                    // The response carries no body, so success is reported from onComplete and
                    // onRequestSuccess is left empty.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.giveThumbsUpSuccess(position);
                    }
                });

    }

    @Override
    public void cancelThumbsUp(int articleId, final int position) {
        // As with likes, a new cancel request replaces the pending one.
        if(cancelThumbsUpSubscription!=null){
            cancelThumbsUpSubscription.cancel();
        }
        HttpAPI.get().articleCancelThumbsUp(String.valueOf(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<Void>(){

                    @Override
                    public void onRequestSubscribe(Subscription subscription) {
                        cancelThumbsUpSubscription=subscription;
                    }

                    @Override
                    public void onRequestSuccess(Void data) {

                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        mView.cancelThumbsUpFailed(t);
                    }

                    // As in giveThumbsUp, success is reported when the stream completes.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.cancelThumbsUpSuccess(position);
                    }
                });
    }

}
