/*
 * Pairs the login screen with its presenter: the presenter starts WeChat authorization and login,
 * and the view receives success or error.
 */
package com.garviria.zznc.task.login;

import com.garviria.zznc.basic.BasePresenter;
import com.garviria.zznc.basic.BaseView;

public interface LoginContract {
    interface View extends BaseView<Presenter> {
        void loginSuccess();

        void loginError(Throwable t);
    }


    interface Presenter extends BasePresenter {
        void oauth();

        void login(String code);

    }
}
