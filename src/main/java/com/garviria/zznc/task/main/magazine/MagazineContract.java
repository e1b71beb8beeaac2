/*
 * Links the magazine screen to its presenter. The presenter loads the issue list page by page and
 * answers through the view's success or failure method, passing isRefresh back so the view knows
 * whether to replace or append its data.
 */
package com.garviria.zznc.task.main.magazine;

import com.garviria.zznc.basic.BasePresenter;
import com.garviria.zznc.basic.BaseView;
import com.garviria.zznc.bean.http.resp.MagazineGetResp;

public interface MagazineContract {
    interface View extends BaseView<Presenter>{
        /**
         * 获取杂志年月列表成功
         * @param resp
         * @param isRefresh
         */
        void showMagazineListSuccess(MagazineGetResp resp,boolean isRefresh);

        /**
         * 获取杂志年月列表失败
         * @param e
         */
        void showMagazineListFailed(Throwable e);
    }

    interface Presenter extends BasePresenter{
        /**
         * 获取杂志年月列表
         * @param isRefresh 刷新时 isRefresh=true
         */
        void getMagazineList(boolean isRefresh);
    }

}
