/*
 * Base for logic units attached to a DXActivity or DXFragment: the host injects itself, then
 * drives init, onResume, onPause and onDestroy in that order.
 */
package com.dx168.framework.app;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dx168.framework.utils.EventEmitter;

/**
 * <p>
 * 辅助Activity及Fragment 用于拆分Controller中的逻辑，减少代码复杂度，并且逻辑功能之间相互隔离，不产生影响
 * <p/>
 */

public abstract class ControllerHelper {
    protected DXActivity mActivity;
    protected DXFragment mFragment;
    protected Handler mHandler = new Handler();

    public void init() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {
        // Dropping pending callbacks and the event registration keeps posted work or events from
        // reaching a destroyed host; an override that skips super leaves both in place.
        mHandler.removeCallbacksAndMessages(null);
        EventEmitter.getDefault().unregister(this);
    }

    public final void setFragment(DXFragment fragment) {
        this.mFragment = fragment;
        // The fragment's host activity is cast to DXActivity, so a fragment hosted by another
        // activity type fails here.
        this.mActivity = (DXActivity) fragment.getActivity();
    }

    public final void setActivity(DXActivity activity) {
        this.mActivity = activity;
    }

    public Context getContext() {
        if (mActivity != null) {
            return mActivity;
        }
        if (mFragment != null) {
            return mFragment.getContext();
        }
        return null;
    }

    /**
     * Searches the fragment's root view when a fragment is set, otherwise the activity's views.
     */
    public View findViewById(int id) {
        return mFragment != null ? mFragment.findViewById(id) : mActivity.findViewById(id);
    }
}
