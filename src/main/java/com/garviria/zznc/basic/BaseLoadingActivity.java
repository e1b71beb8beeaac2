/*
 * Activity base that wraps the subclass layout from getLayoutResId in a LoadingView and sets it as
 * the content view, which subclasses reach through mLoadingView.
 */
package com.garviria.zznc.basic;

import android.os.Bundle;

import com.garviria.zznc.view.LoadingView;

public abstract class BaseLoadingActivity extends BaseActivity {

    protected LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingView = new LoadingView(this, getLayoutResId());
        setContentView(mLoadingView);
    }

    public abstract int getLayoutResId();
}
