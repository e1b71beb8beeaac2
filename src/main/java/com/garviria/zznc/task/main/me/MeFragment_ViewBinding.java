/*
 * Wires MeFragment's views and its login click handler, and undoes that wiring. The constructor
 * looks up each required view in source and assigns it to the fragment's field. tv_login also gets
 * a debouncing listener that forwards taps to target.click. unbind then nulls those fields and
 * removes the listener, and it may run only once.
 */
package com.garviria.zznc.task.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviria.zznc.R;
import com.garviria.zznc.view.LoginTextView;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View viewTvLogin;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    // tv_login is fetched as a plain View first so that the same view can be kept in viewTvLogin,
    // letting unbind clear its listener later.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'click'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", LoginTextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvVersionName = null;
    target.tvNickName = null;
    target.tvLogin = null;
    target.rlHead = null;

    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
