/*
 * Runs the WeChat login screen. Tapping the button asks the presenter to start WeChat
 * authorization and spins the button. The WeChat result comes back as an EventBus event rather
 * than a callback. A success event carries a code that the presenter exchanges with the server,
 * and the presenter then calls loginSuccess or loginError here. The presenter reference is set by
 * the LoginPresenter constructor through setPresenter, so it must be created before the button can
 * be tapped.
 */
package com.garviria.zznc.task.login;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseActivity;
import com.garviria.zznc.bean.event.LoginEvent;
import com.garviria.zznc.bean.event.WXLoginCancelEvent;
import com.garviria.zznc.bean.event.WXLoginFailedEvent;
import com.garviria.zznc.bean.event.WXLoginSuccessEvent;
import com.garviria.zznc.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {

    @BindView(R.id.title_login)
    TitleView titleView;
    @BindView(R.id.btn_wechat_login)
    CircularProgressButton loginBtn;

    private LoginContract.Presenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before the listeners below, since titleView and loginBtn stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this);
        new LoginPresenter(this);
        EventBus.getDefault().register(this);
        titleView.setLeftOnClickListener(view -> finish());
        loginBtn.setOnClickListener(view -> {
            loginPresenter.oauth();
            loginBtn.startAnimation();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        loginBtn.dispose();
    }

    /**
     * Takes every posted event type but acts only on the three WeChat ones. The LoginEvent this
     * screen posts itself is also delivered here and matches no branch. Failure and cancel both
     * just stop the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(Object event) {
        if (event instanceof WXLoginSuccessEvent) {
            String code = ((WXLoginSuccessEvent) event).getWechatCode();
            loginPresenter.login(code);
        } else if (event instanceof WXLoginFailedEvent) {
            loginBtn.revertAnimation();
        } else if (event instanceof WXLoginCancelEvent) {
            loginBtn.revertAnimation();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.loginPresenter = presenter;
    }

    @Override
    public void loginSuccess() {
        EventBus.getDefault().post(new LoginEvent());
        loginBtn.doneLoadingAnimation(ContextCompat.getColor(this, R.color.lightGreen),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_done_white_48dp));
        ToastUtils.showShort(getString(R.string.login_success));
        new Handler().postDelayed(() -> finish(), 900);
    }

    @Override
    public void loginError(Throwable t) {
        loginBtn.revertAnimation();
    }
}
