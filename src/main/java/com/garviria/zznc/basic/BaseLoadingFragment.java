/*
 * Fragment base that builds a LoadingView around the layout from getLayoutResId and returns it as
 * the fragment's view, leaving the inflater and container unused.
 */
package com.garviria.zznc.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garviria.zznc.view.LoadingView;

public abstract class BaseLoadingFragment extends BaseFragment {

    protected LoadingView mLoadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView runs after the fragment is attached, so getActivity() has an activity here.
        mLoadingView = new LoadingView(getActivity(), getLayoutResId());
        return mLoadingView;
    }
    public abstract int getLayoutResId();

}
