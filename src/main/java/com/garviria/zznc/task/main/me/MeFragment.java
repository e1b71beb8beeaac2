/*
 * Profile tab that shows the app version and either the logged-in user's avatar and nickname or a
 * logged-out placeholder, with one button that toggles between login and logout. ButterKnife binds
 * the views in onCreateView and unbinds them in onDestroyView. initView picks the first look from
 * LoginUser, and onResume switches to the logged-in look when a session exists. Confirming logout
 * in the dialog posts a LogoutEvent, clears the session and resets the views.
 */
package com.garviria.zznc.task.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseFragment;
import com.garviria.zznc.bean.event.LogoutEvent;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.task.login.LoginActivity;
import com.garviria.zznc.view.LoginTextView;
import com.garviria.zznc.view.dialog.LogoutDialog;

import org.greenrobot.eventbus.EventBus;

public class MeFragment extends BaseFragment {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_login)
    LoginTextView tvLogin;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    /**
     * Kept so the views bound in onCreateView can be released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Created once per view in initView and reused for every logout tap.
     */
    private LogoutDialog logoutDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView can run before super because ButterKnife already bound the views in
        // onCreateView.
        initView();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {


        //显示版本
        tvVersionName.setText("V" + AppUtils.getAppVersionName());

        //初始化对话框
        logoutDialog = new LogoutDialog(getContext());
        //注册对话框退出登录点击事件
        logoutDialog.setOnLogoutListener(new LogoutDialog.OnLogoutListener() {
            @Override
            public void logoutListener() {
                //发布退出登录事件，退出登录
                EventBus.getDefault().post(new LogoutEvent());
                // The event is posted first, then the session is cleared and the views switch to
                // the logged-out look.
                LoginUser.get().logout();
                setLogoutView();
            }
        });

        // Chooses the first look from the current session; later changes come from onResume and
        // the logout dialog.
        if (LoginUser.get().isLogin()) {
            setLoginView();
        } else {
            setLogoutView();
        }
    }

    /**
     * 登录后的页面显示
     */
    private void setLoginView() {
        //设置textView为退出登录状态
        tvLogin.setNameLogout();
        //找到用户实体
        LoginUser user = LoginUser.get();
        //获取用户头像url
        String headPath = user.getAvatar();

        //将头像应用到画面中
        Glide.with(getContext())
                .load(headPath)
                .apply(RequestOptions.circleCropTransform())
                .into(ivHead);

        //展示用户名
        tvNickName.setText(user.getNickname());
    }

    /**
     * 退出登录后的页面操作
     */
    private void setLogoutView() {
        //设置textView为登录状态
        tvLogin.setNameLogin();
        //将本地默认头像设置到imageView
        ivHead.setImageResource(R.drawable.head_logout);
        //展示nickName
        tvNickName.setText(getResources().getString(R.string.nickName_logout));
    }

    //找到一键登录控件并设置点击事件
    @OnClick(R.id.tv_login)
    public void click(View v) {
        // The same button does both jobs: when logged in it asks for logout confirmation,
        // otherwise it opens the login screen.
        if (LoginUser.get().isLogin())
            //弹出对话框
            logoutDialog.show();
        else {
            //启动loginActivity
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * 回到页面时，若已登录则刷新用户信息
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginUser.get().isLogin()) {
            // No else branch: the logged-out look is set only by initView and the logout dialog,
            // and returning from LoginActivity logged in switches to the user's details here.
            setLoginView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
