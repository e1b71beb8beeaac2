/*
 * Text view that switches between a login label and a logout label read from XML, and reports
 * login state from which of the two labels it currently shows.
 */
package com.garviria.zznc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garviria.zznc.R;

public class LoginTextView extends AppCompatTextView {
    private String nameLogin;
    private String nameLogout;


    public LoginTextView(Context context) {
        super(context);

    }

    public LoginTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 and 1 of the LoadingView styleable supply the two labels; with the
        // one-argument constructor both stay null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        nameLogin = ta.getString(0);//获取要显示的文字
        nameLogout = ta.getString(1);//获取要显示的文字
        ta.recycle();

    }

    public void setNameLogin() {

        this.setText(nameLogin);
    }

    public void setNameLogout() {
        this.setText(nameLogout);

    }

    /**
     * True while the logout label is on screen, for example after setNameLogout.
     */
    public boolean isLogin() {
        return TextUtils.equals(nameLogout, this.getText());
    }

}
