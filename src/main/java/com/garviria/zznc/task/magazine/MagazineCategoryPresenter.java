/*
 * Loads the category list of one journal for a MagazineCatergoryContract view through HttpAPI. The
 * request runs on an IO thread and its result or error is delivered to the view on the main
 * thread. The subscription of the running request is kept in a field, so that a new request or
 * unsubscribe can cancel it.
 */
package com.garviria.zznc.task.magazine;

import android.support.annotation.NonNull;

import com.garviria.zznc.bean.http.resp.MagazineCategoryGetResp;
import com.garviria.zznc.http.BaseSubsriber;
import com.garviria.zznc.http.HttpAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

public class MagazineCategoryPresenter implements MagazineCatergoryContract.Presenter {


    private MagazineCatergoryContract.View mView;

    private Subscription magazineCategorySubscription;

    /**
     * Links the two sides: the view receives this presenter through setPresenter. A null view
     * returns early, leaving mView null and the view without a presenter.
     */
    public MagazineCategoryPresenter(@NonNull MagazineCatergoryContract.View view){
        if(view == null)
            return;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        if(magazineCategorySubscription != null)
            magazineCategorySubscription.cancel();
    }

    @Override
    public void getMagazineCategoryList(int journalId) {
        // Cancelling the previous request first means only the most recently requested journal's
        // categories reach the view.
        if(magazineCategorySubscription != null)
            magazineCategorySubscription.cancel();
        HttpAPI.get().getMagazineCategoryList(String.valueOf(journalId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubsriber<List<MagazineCategoryGetResp>>(){

                @Override
                public void onRequestSubscribe(Subscription s) {
                    // Stored so that the next getMagazineCategoryList or unsubscribe can cancel
                    // this request.
                    magazineCategorySubscription = s;
                }

                @Override
                public void onRequestSuccess(List<MagazineCategoryGetResp> listBeans) {
                    mView.showMagazineCategorySuccess(listBeans);
                }

                @Override
                public void onRequestFailed(Throwable e) {
                    mView.showMagazineCategoryFailed(e);
                }
            });
    }
}
