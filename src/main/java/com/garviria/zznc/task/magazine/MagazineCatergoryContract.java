/*
 * Declares the two sides of the magazine category screen: the presenter takes a journal id and
 * answers the view with either the category list or the error.
 */
package com.garviria.zznc.task.magazine;

import com.garviria.zznc.basic.BasePresenter;
import com.garviria.zznc.basic.BaseView;
import com.garviria.zznc.bean.http.resp.MagazineCategoryGetResp;

import java.util.List;

public interface MagazineCatergoryContract {

    interface View extends BaseView<Presenter>{

        void showMagazineCategorySuccess(List<MagazineCategoryGetResp> listBeans);

        void showMagazineCategoryFailed(Throwable e);


    }

    interface Presenter extends BasePresenter{

        void getMagazineCategoryList(int journalId);

    }

}
