/*
 * Title bar with a status-bar spacer, a left and a right slot each holding text and an icon, and a
 * centre title with an optional image. The constructor inflates view_title, reads fifteen
 * styleable attributes by index and pushes each through the matching public setter, so XML and
 * code share one path; the same chainable setters, which return this, can be called later. The
 * left and right slots are made visible only when given non-empty text or a non-zero drawable, and
 * no method here hides them again.
 */
package com.garviria.zznc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviria.zznc.R;

public class TitleView extends LinearLayout {

    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private TextView tv_center_title;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView img_title;
    private ImageView img_left;
    private ImageView img_right;
    private Context mContext;
    private View view_bar;


    /**
     * Delegates to the two-argument constructor with no attributes, so every setter runs with its
     * default value.
     */
    public TitleView(Context context) {
        this(context, null);
        mContext = context;
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View.inflate(context, R.layout.view_title, this);
        view_bar = findViewById(R.id.view_bar);
        ll_right = findViewById(R.id.ll_right);
        ll_left = findViewById(R.id.ll_left);
        tv_right = findViewById(R.id.tv_right);
        tv_left = findViewById(R.id.tv_left);
        img_right = findViewById(R.id.iv_right);
        img_left = findViewById(R.id.iv_left);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_title = findViewById(R.id.img_title);

        // Attributes are read by position 0 to 14, so this order must match the declaration order
        // of the TitleView styleable; text sizes default to 17 and colours to colorTitleText.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        setLeftText(ta.getString(0));
        setLeftTextColor(ta.getResourceId(1, R.color.colorTitleText));
        setLeftTextSize(ta.getInteger(2, 17));
        setLeftTextIsBold(ta.getBoolean(3, false));
        setLeftDrawable(ta.getResourceId(4, 0));

        setRightText(ta.getString(5));
        setRightTextColor(ta.getResourceId(6, R.color.colorTitleText));
        setRightTextSize(ta.getInteger(7, 17));
        setRightTextIsBold(ta.getBoolean(8, false));
        setRightDrawable(ta.getResourceId(9, 0));

        setTitleStrings(ta.getString(10));
        setTitleTextColor(ta.getResourceId(11, R.color.colorTitleText));
        setTitleTextSize(ta.getInteger(12, 17));
        setTitleTextIsBold(ta.getBoolean(13, false));
        setTitleDrawable(ta.getResourceId(14, 0));
        ta.recycle();
        // The spacer at the top is as tall as the system status bar, or 0 when that dimension is
        // not found.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getStatusBarHeight());
        view_bar.setLayoutParams(layoutParams);

    }


    public TitleView setLeftText(String title) {
        if (!TextUtils.isEmpty(title)) {
            ll_left.setVisibility(VISIBLE);
            tv_left.setVisibility(VISIBLE);
            tv_left.setText(title);
        }
        return this;
    }

    public TitleView setLeftTextColor(@ColorRes int colorRes) {
        tv_left.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public TitleView setLeftTextSize(int textSize) {
        // The int is passed to TextView.setTextSize(float), which treats it as scaled pixels.
        tv_left.setTextSize(textSize);
        return this;
    }

    public TitleView setLeftTextIsBold(boolean isBold) {
        // Fake bold thickens strokes on the paint itself without switching to a bold typeface.
        tv_left.getPaint().setFakeBoldText(isBold);
        return this;
    }

    public TitleView setLeftDrawable(@DrawableRes int id) {
        if (id != 0) {
            ll_left.setVisibility(VISIBLE);
            img_left.setVisibility(VISIBLE);
            img_left.setImageResource(id);
        }
        return this;
    }

    /**
     * Unlike setLeftText, this always sets the text, so null or empty clears it while leaving the
     * slot's visibility as it was.
     */
    public TitleView setRightText(String title) {
        if (!TextUtils.isEmpty(title)) {
            ll_right.setVisibility(VISIBLE);
            tv_right.setVisibility(VISIBLE);
        }
        tv_right.setText(title);
        return this;
    }

    public TitleView setRightTextColor(@ColorRes int colorRes) {
        tv_right.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public TitleView setRightTextSize(int textSize) {
        tv_right.setTextSize(textSize);
        return this;
    }

    public TitleView setRightTextIsBold(boolean isBold) {
        tv_right.getPaint().setFakeBoldText(isBold);
        return this;
    }

    /**
     * An id of 0 does not show the slot but still goes to setImageResource, clearing any icon
     * already set.
     */
    public TitleView setRightDrawable(@DrawableRes int id) {
        if (id != 0) {
            ll_right.setVisibility(VISIBLE);
            img_right.setVisibility(VISIBLE);
        }
        img_right.setImageResource(id);
        return this;
    }

    public TitleView setTitleStrings(CharSequence title) {

        tv_center_title.setText(title);
        return this;
    }

    public TitleView setTitle(@StringRes int title) {
        tv_center_title.setText(title);
        return this;
    }

    public TitleView setTitleTextColor(@ColorRes int textColor) {
        tv_center_title.setTextColor(ContextCompat.getColor(mContext, textColor));
        return this;
    }

    public TitleView setTitleTextSize(int textSize) {
        tv_center_title.setTextSize(textSize);
        return this;
    }

    public TitleView setTitleTextIsBold(boolean isBold) {
        tv_center_title.getPaint().setFakeBoldText(isBold);
        return this;
    }

    /**
     * Always applied, so the default 0 leaves the title image empty.
     */
    public TitleView setTitleDrawable(@DrawableRes int id) {
        img_title.setImageResource(id);
        return this;
    }

    public TitleView setLeftOnClickListener(OnClickListener leftOnClickListener) {
        ll_left.setOnClickListener(leftOnClickListener);
        return this;
    }

    /**
     * setOnClickListener also makes a view clickable, so call this after setting the listener to
     * turn clicks off.
     */
    public TitleView setLeftClickable(boolean clickable) {
        ll_left.setClickable(clickable);
        return this;
    }

    public TitleView setRightOnClickListener(OnClickListener rightOnClickListener) {
        ll_right.setOnClickListener(rightOnClickListener);
        return this;
    }

    public TitleView setRightClickable(boolean clickable) {
        ll_right.setClickable(clickable);
        return this;
    }

    /**
     * The listener goes on the centre TextView itself, not on the title image.
     */
    public TitleView setTitleOnClickListener(OnClickListener titleOnClickListener) {
        tv_center_title.setOnClickListener(titleOnClickListener);
        return this;
    }

    public TitleView setTitleClickable(boolean clickable) {
        tv_center_title.setClickable(clickable);
        return this;
    }


    public TextView getTv_title() {
        return tv_center_title;
    }
    public ImageView getImg_right() {
        return img_right;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent.
     */
    private int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Keeping the offered height but as an AT_MOST limit lets the bar shrink to wrap its spacer
     * and title row even under match_parent or a fixed height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度保持原尺寸，模式改为AT_MOST
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
    }
}
