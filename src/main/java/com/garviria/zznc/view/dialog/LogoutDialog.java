/*
 * A title-less confirmation dialog: cancel only dismisses it, while confirm calls the
 * OnLogoutListener, if one is set, and then dismisses.
 */
package com.garviria.zznc.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.garviria.zznc.R;

/**
 * 退出登录确认框
 */
public class LogoutDialog extends Dialog {
    private OnLogoutListener mOnLogoutListener;

    public LogoutDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, since Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout);
        findViewById(R.id.btn_logout_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_logout_confirm).setOnClickListener(v -> {
            if (mOnLogoutListener != null) {
                mOnLogoutListener.logoutListener();
            }
            dismiss();
        });
    }

    public void setOnLogoutListener(OnLogoutListener onLogoutListener) {
        mOnLogoutListener = onLogoutListener;
    }

    public interface OnLogoutListener {
        void logoutListener();
    }
}
