/*
 * Wraps a ViewPager whose pages shrink toward 85% scale as they move off centre and stay visible
 * beside the current one because clipping is turned off. Page events are passed on to an outside
 * listener and also used to track whether the user is dragging while on the last page. When such a
 * drag sits at zero pixel offset and totalCount exceeds the adapter's count, it asks the load
 * listener for more pages.
 */
package com.garviria.zznc.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garviria.zznc.R;

/**
 * 具有滑动动画缩效果的ViewPager
 */

public class MyViewPager extends LinearLayout {
	private LinearLayout ll;
	private ViewPager viewpager;
	private PagerAdapter adapter;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	private OnLoadListener mOnLoadListener;
	private boolean isLastPage = false;
	private boolean isDragPage = false;
	/**
	 * -1 means unknown; while this stays at or below the adapter's count, onLoadMore is never
	 * requested.
	 */
	private int totalCount = -1;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context,R.layout.view_pager,this);
		ll = findViewById(R.id.ll);
		viewpager = findViewById(R.id.viewpager);
		viewpager.setOffscreenPageLimit(5);
		viewpager.setPageTransformer(true, new ZoomOutPageTransformer());

		viewpager.setClipChildren(false);
		ll.setClipChildren(false);

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mOnPageChangeListener != null)
					mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);

				// Fires only while a drag is in progress and the last page sits exactly in place,
				// e.g. pulling past the last of 10 pages with totalCount 25; mOnLoadListener must
				// be set before this can happen.
				if (isDragPage && positionOffsetPixels == 0 && isLastPage && totalCount > adapter.getCount()) {
					mOnLoadListener.onLoadMore();
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (mOnPageChangeListener != null) mOnPageChangeListener.onPageSelected(position);
				// Updated when a page is selected and when a drag starts; the adapter must be set
				// before any page events arrive.
				isLastPage = position == adapter.getCount() - 1;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mOnPageChangeListener != null)
					mOnPageChangeListener.onPageScrollStateChanged(state);
				isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
				// The first page is never selected, and pages may have been added since a selection.
				isLastPage = viewpager.getCurrentItem() == adapter.getCount() - 1;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = viewpager.getMeasuredWidth();
		// Height is 124% of the measured width with integer division, e.g. 500 px wide gives 620
		// px; the new params take effect on a later layout pass.
		LayoutParams params = new LayoutParams(width, width * 124 / 100);
		viewpager.setLayoutParams(params);
	}


	public void setTotalCount(int count) {
		this.totalCount = count;
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		viewpager.setAdapter(adapter);
	}

	public void setViewpagerOffscreenPageLimit(int count) {
		viewpager.setOffscreenPageLimit(count);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}


	public interface OnLoadListener {
		void onLoadMore();
	}




	private class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.85f;
		private static final float MAX_SCALE = 1.0f;


		@Override
		public void transformPage(View view, float position) {
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setScaleX(MIN_SCALE);
				view.setScaleY(MIN_SCALE);

			} else if (position <= 1) { // [-1,1]
				// Scale falls linearly from 1.0 at the centre to 0.85 one page away, e.g. position
				// 0.5 gives 0.85 + 0.15 × 0.5 = 0.925.
				float scaleFactor = MIN_SCALE
						+ (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setScaleX(MIN_SCALE);
				view.setScaleY(MIN_SCALE);
			}
		}
	}
}
