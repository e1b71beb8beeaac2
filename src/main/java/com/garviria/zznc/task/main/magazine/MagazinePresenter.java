/*
 * Loads the magazine issue list in pages of 10 and hands each page to the view on the main thread.
 * Only one request is live at a time: a new call cancels the stored Subscription of the previous
 * one. The offset moves only when a page arrives, so a failed request leaves paging unchanged.
 */
package com.garviria.zznc.task.main.magazine;

import android.support.annotation.NonNull;

import com.garviria.zznc.bean.http.resp.MagazineGetResp;
import com.garviria.zznc.http.BaseSubsriber;
import com.garviria.zznc.http.HttpAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 *MagazinePresenter
 *MagazineFragment的presenter
*/

public class MagazinePresenter implements MagazineContract.Presenter {

    private MagazineContract.View mView;
    /**
     * Handle of the current list request, stored in onRequestSubscribe and cancelled by the next
     * request or by unsubscribe().
     */
    private Subscription magazineSubscription;
    //默认请求数据的偏移量为0
    private int offset=0;

    public MagazinePresenter (@NonNull MagazineContract.View view){
        if (view!=null){
            this.mView=view;
            mView.setPresenter(this);
        }
    }

    /**
     * 订阅
     */
    @Override
    public void subscribe() {

    }

    /**
     * 取消订阅
     */
    @Override
    public void unsubscribe() {
        if (magazineSubscription!=null){
            //取消magazineSubscription订阅
            magazineSubscription.cancel();
        }
    }

    /**
     * 请求杂志年月列表数据
     * @param isRefresh 刷新时 isRefresh=true
     */
    @Override
    public void getMagazineList(final boolean isRefresh) {
        //解除订阅
        if (magazineSubscription!=null){
            // Stops an older request so its late response cannot reach the view after this one.
            magazineSubscription.cancel();
        }

        //HttpAPI.get().getMagazineList(offset,10) ==>获取Observable<MagazineGetResp>，MagazineGetResp封装返回数据
        //1.如果是刷新从偏移量0开始请求
        //2.订阅在io线程,获取数据；发送在主线程处理数据
        HttpAPI.get().getMagazineList(isRefresh ? 0 : offset,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsriber<MagazineGetResp>() {
                    @Override
                    public void onRequestSubscribe(Subscription subscription) {
                        magazineSubscription = subscription;
                    }

                    @Override
                    public void onRequestSuccess(MagazineGetResp data) {
                        // The offset moves by the page size, not by the item count. Example: after
                        // the first load the offset is 10; load-more asks for (10,10) and moves it
                        // to 20; a refresh asks for (0,10) and sets it back to 10.
                        mView.showMagazineListSuccess(data,isRefresh);
                        //刷新成功后偏移量从0开始，再增加10
                        offset=(isRefresh ? 0 : offset)+10;
                    }

                    @Override
                    public void onRequestFailed(Throwable t) {
                        mView.showMagazineListFailed(t);
                    }
                });
    }


}
