/*
 * Binds LoginActivity's title view and WeChat login button from its layout by id when created, and
 * clears both on unbind. unbind works once; a second call throws.
 */
package com.garviria.zznc.task.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviria.zznc.R;
import com.garviria.zznc.view.TitleView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_login, "field 'titleView'", TitleView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.btn_wechat_login, "field 'loginBtn'", CircularProgressButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above instead of touching the
    // activity again.
    this.target = null;

    target.titleView = null;
    target.loginBtn = null;
  }
}
