/*
 * Builds a vertically stacked, centered refresh header holding a 30-pixel spinner above a small
 * gray text label. Both constructors call init, so the children exist before setText is used. The
 * running flag is set by start and cleared by stop, and only the startRunable task reads it.
 */
package com.garviria.zznc.view.refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garviria.zznc.R;

/**
 * 自定义刷新header
 */

public class TxRefreshHeader extends LinearLayout {
    /**
     * Created in init; setText writes to it directly, so init must have run first, which both
     * constructors ensure.
     */
    private TextView mTextView;

    /**
     * Checked in onWindowFocusChanged together with the focus flag.
     */
    private boolean hasInit;
    private boolean running;

    private Runnable startRunable = new Runnable() {
        @Override
        public void run() {
            if (running) {
            }
        }
    };

    public TxRefreshHeader(Context context) {
        super(context);
        init();
    }

    public TxRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * LayoutParams and setMargins take pixel values, so the 30-pixel spinner and the 15-pixel top
     * margin do not scale with screen density.
     */
    void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        int viewSize = 30;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewSize, viewSize);
        params.gravity = Gravity.CENTER;
        ProgressBar progressBar = new ProgressBar(getContext());
        this.addView(progressBar, params);
        mTextView = new TextView(getContext());
        LinearLayout.LayoutParams tvParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParmas.setMargins(0, 15, 0, 0);
        mTextView.setLayoutParams(tvParmas);
        // TextView.setTextSize(float) reads the value as sp, so the label scales with the user's
        // font setting.
        mTextView.setTextSize(8);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
        addView(mTextView);
    }

    void start() {
        this.running = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && !hasInit) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    void reset() {
    }

    void stop() {
        this.running = false;
    }

    /**
     * Takes a string resource id, not literal text.
     */
    void setText(@StringRes int resourceId) {
        mTextView.setText(resourceId);
    }

    public void setPercentage(float p) {

    }


}
