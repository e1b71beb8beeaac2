/*
 * A pull-to-refresh container that holds a header it adds itself plus one content view.
 * onInterceptTouchEvent takes over a gesture only when the content is at its top and the finger
 * has moved down past the touch slop. onTouchEvent then turns the pull into mOffset, which
 * onLayout uses to push the content down with the header sitting just above it. Releasing at or
 * past mTriggerDistance enters the refreshing state and calls onRefresh, while releasing sooner
 * snaps back. While refreshing, both touch methods decline every event until setRefreshing(false)
 * is called.
 */
package com.garviria.zznc.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garviria.zznc.R;

/**
 * 下拉刷新容器：内容可向上滚动时不拦截，下拉超过header高度后松手即刷新
 */
public class TxSwipeRefreshLayout extends ViewGroup {
    /**
     * The content follows the finger at this fraction of the pull.
     */
    private static final float DRAG_RATE = 0.5f;

    protected OnRefreshListener mListener;
    private TxRefreshHeader mHeader;
    /**
     * This is both the header height and the pull needed to refresh: 64dp, for example 192px at
     * density 3.
     */
    private int mTriggerDistance;
    private int mTouchSlop;
    private int mOffset;
    private float mInitialY;
    private boolean mDragging;
    private boolean mRefreshing;

    public TxSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public TxSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mHeader = new TxRefreshHeader(context);
        mHeader.setText(R.string.refresh_pull);
        addView(mHeader);
    }

    /**
     * The header is added in the constructor, ahead of any children inflated from XML, so the
     * content is the first other child; further children are neither measured nor laid out.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTriggerDistance, MeasureSpec.EXACTLY));
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        // The header's bottom edge meets the content's top, so at offset 0 the header sits above
        // the content area.
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        View target = getTarget();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // canScrollVertically(-1) is true while the content can still scroll up, so the list keeps
        // the gesture until it is at its top.
        if (!isEnabled() || mRefreshing || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop starts a drag; upward moves never do.
                if (ev.getY() - mInitialY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // Returning true on DOWN keeps the later events of a gesture that no child took
                // coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is half the finger distance and never negative: a 400px pull gives an
                // offset of 200, which with a 192px trigger shows the release text and a
                // percentage of 1.
                setOffset(Math.max(0, (int) ((ev.getY() - mInitialY) * DRAG_RATE)));
                mHeader.setPercentage(Math.min(1f, mOffset / (float) mTriggerDistance));
                mHeader.setText(mOffset >= mTriggerDistance ? R.string.refresh_release : R.string.refresh_pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mTriggerDistance) {
                    // Refreshing is set before onRefresh, so isRefreshing is already true inside
                    // the listener and the header rests at exactly its full height.
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setOffset(0);
                }
                return true;
        }
        return false;
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows or hides the refreshing header without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            mHeader.setText(R.string.refreshing);
            mHeader.start();
            setOffset(mTriggerDistance);
        } else {
            mHeader.stop();
            mHeader.reset();
            mHeader.setText(R.string.refresh_pull);
            setOffset(0);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
