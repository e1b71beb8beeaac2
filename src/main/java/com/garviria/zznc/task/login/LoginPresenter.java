/*
 * Starts WeChat authorization and, given the returned code, logs in against the server, storing
 * the user and login time before telling the view. Data flows from the WeChat SDK request, through
 * the activity's event handling, back into login, then into the shared LoginUser singleton and the
 * cache.
 */
package com.garviria.zznc.task.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.garviria.zznc.TxApp;
import com.garviria.zznc.bean.http.resp.LoginGetResp;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.http.HttpAPI;
import com.garviria.zznc.http.HttpUrl;
import com.garviria.zznc.utils.ACache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Cache key for the login moment, stored as epoch milliseconds in string form.
     */
    public static final String LOGIN_TIME = "logintime";

    private LoginContract.View view;

    /**
     * Hands itself to the view through setPresenter, which is how the view gets its presenter.
     */
    public LoginPresenter(@NonNull LoginContract.View mView) {
        if (mView != null) {
            view = mView;
            view.setPresenter(this);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void oauth() {
        // Only the request is sent here; the outcome arrives later through the activity's event
        // handler, not from this call.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "zznc_wechat";
        TxApp.get().getWXApi().sendReq(req);
    }

    @Override
    public void login(String code) {
        HttpAPI.get(HttpUrl.getOauthUrl())
                .wechatLogin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginGetResp>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // A Reactive Streams subscriber receives no items until it requests them;
                        // this asks for all of them.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(LoginGetResp loginGetResp) {
                        // Nothing is stored and no view method runs unless both the response and
                        // its user are present.
                        if (loginGetResp != null && loginGetResp.getUser() != null) {
                            LoginUser.get().setTtl(loginGetResp.getTtl());
                            // The response id is kept as the login token.
                            LoginUser.get().setToken(loginGetResp.getId());
                            LoginUser.get().setId(loginGetResp.getUser().getId());
                            LoginUser.get().setAvatar(loginGetResp.getUser().getAvatar());
                            LoginUser.get().setIntro(loginGetResp.getUser().getIntro());
                            // An empty nickname leaves any nickname already held by LoginUser in
                            // place.
                            if (!TextUtils.isEmpty(loginGetResp.getUser().getNickname())) {
                                LoginUser.get().setNickname(loginGetResp.getUser().getNickname());
                            }
                            LoginUser.get().save2local();
                            ACache.get(TxApp.get()).put(LOGIN_TIME, String.valueOf(System.currentTimeMillis()));
                            view.loginSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.loginError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
