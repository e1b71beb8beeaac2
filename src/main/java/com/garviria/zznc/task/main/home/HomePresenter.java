/*
 * Loads the home article list in pages of 10 and sends like and unlike requests for single
 * articles, passing each result back to the view on the main thread. Each request runs on the io
 * scheduler. A list request first cancels the one still pending, keeps its Subscription, and moves
 * the paging offset only on success. Like and unlike requests can run side by side and are held in
 * two CompositeDisposables. unsubscribe() cancels all of them together.
 */
package com.garviria.zznc.task.main.home;

import android.support.annotation.NonNull;

import com.garviria.zznc.bean.http.resp.HomeArticleGetResp;
import com.garviria.zznc.http.BaseSubsriber;
import com.garviria.zznc.http.HttpAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Presenter for the home list; it keeps one pending list request, the pending like and unlike
 * requests and a paging offset for the article list.
 */
public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.View mView;

    /**
     * Handle for the latest list request, set in onRequestSubscribe; it is cancelled when a newer
     * list request starts or when unsubscribe() runs.
     */
    private Subscription homeArticleSubscription;

    // Every like and unlike request stays pending until it reports back or the view goes away.
    private final CompositeDisposable giveThumbsUpSubscription = new CompositeDisposable();

    private final CompositeDisposable cancelThumbsUpSubscription = new CompositeDisposable();

    /**
     * Offset of the next page for load-more; it grows by 10 after each successful page.
     */
    private int offset=0;

    public HomePresenter(@NonNull HomeContract.View view){
        if (view!=null){
            this.mView=view;
            mView.setPresenter(this);
        }
    }

    @Override
    public void subscribe() {

    }

    /**
     * Cancels all pending requests so no more callbacks reach mView after the view goes
     * away.
     */
    @Override
    public void unsubscribe() {
        if(homeArticleSubscription!=null){
            homeArticleSubscription.cancel();
        }
        giveThumbsUpSubscription.dispose();
        cancelThumbsUpSubscription.dispose();
    }

    /**
     * @param isRefresh 如果刷新或者第一次获取数据 isRefresh=true,上拉加载，isRefresh=false
     */
    @Override
    public void getHomeArticle(final boolean isRefresh) {

        // Cancelling first means only one list request is live, so an older, slower response
        // cannot reach the view after a newer one.
        if (homeArticleSubscription != null) {
            homeArticleSubscription.cancel();
        }
        // A refresh asks for the first page, and the offset goes back to 0 only once that page has
        // arrived, so a failed refresh leaves paging where it was.
        HttpAPI.get().getHomeArticle(isRefresh ? 0 : offset,10)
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
                        // The offset moves by the page size, not by the number of items returned.
                        // Example: at offset 20, load-more asks for (20,10) and success sets 30; a
                        // refresh asks for (0,10) and success sets 10.
                        offset=(isRefresh ? 0 : offset)+10;
                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        mView.showHomeArticleFailed(t);
                    }
                });
    }

    @Override
    public void giveThumbsUp(int articleId, final int position) {
        // Like requests are never cancelled when another starts, so liking several rows quickly
        // leaves each call pending on its own.
        HttpAPI.get().articleGiveThumbsUp(String.valueOf(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<Void>(){

                    @Override
                    public void onRequestSubscribe(Subscription subscription) {
                        giveThumbsUpSubscription.add(Disposables.fromSubscription(subscription));
                    }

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
                        // Success is reported when the stream completes, with the row position
                        // captured when the call was made, because onRequestSuccess ignores its
                        // Void value.
                        mView.giveThumbsUpSuccess(position);
                    }
                });

    }

    @Override
    public void cancelThumbsUp(int articleId, final int position) {
        HttpAPI.get().articleCancelThumbsUp(String.valueOf(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<Void>(){

                    @Override
                    public void onRequestSubscribe(Subscription subscription) {
                        cancelThumbsUpSubscription.add(Disposables.fromSubscription(subscription));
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
                        // Like the like call, the unlike result is reported from onComplete with
                        // the captured row position.
                        mView.cancelThumbsUpSuccess(position);
                    }
                });
    }

}
