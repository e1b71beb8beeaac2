/*
 * Puts a RecyclerView with a vertical LinearLayoutManager inside the swipe-refresh layout and adds
 * scroll-to-end paging on top of pull-to-refresh. When scrolling stops with the last item visible,
 * no refresh or load running, and totalCount above the shown count, it attaches a spinner footer,
 * sets isLoadingMore and notifies the load-more listener. The caller must then call
 * setLoadMoreEnd, which clears the flag and removes the footer. setAdapter and setTotalCount must
 * be called first, because the listener uses the adapter directly and the default total of -1
 * never triggers a load.
 */
package com.garviria.zznc.view.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garviria.zznc.basic.BaseRefreshAdapter;

public class TxRefreshRecyclerView extends TxSwipeRefreshLayout {
    private Context mContext;
    private RecyclerView recyclerView;

    /**
     * 总数据数量
     */
    private int totalCount = -1;

    /**
     * 加载更多标识
     */
    private boolean isLoadingMore;

    /**
     * The same adapter given to the RecyclerView; the scroll listener adds the footer to it and
     * setLoadMoreEnd removes it.
     */
    private BaseRefreshAdapter adapter;

    public TxRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public TxRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        this.recyclerView = new RecyclerView(mContext);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        this.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        //设置recyclerView的滚动监听事件
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * @param newState 最新滚动是状态
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stays -1 when the layout manager is not a LinearLayoutManager. With zero items
                // the last visible position is also -1 and the item count minus one is -1, so the
                // end check can still pass if totalCount is above 0.
                int lastPosition = -1;
                // No load-more starts while a pull-to-refresh is running.
                if (isRefreshing()) {
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // Example: 20 items are shown and totalCount is 50. Scrolling stops with
                        // position 19 visible, so 19 == 20 - 1 and 50 > 20, and a load starts. If
                        // totalCount is 20, then 20 > 20 fails and nothing happens.
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // 判断需要加载
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1
                            && !isLoadingMore
                            && totalCount > lastPosition + 1) {
                        adapter.setFooterView(getFootView());
                        // Later idle events skip the load until setLoadMoreEnd clears this flag,
                        // so one scroll cannot start several requests.
                        isLoadingMore = true;
                        mListener.onLoadMore();
                    }
                }

            }
        });
    }

    /**
     * 平滑滚动到指定位置
     */
    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * 设置列表数据界数量
     */
    public void setTotalCount(int totalCount) {
        // Compared with the last visible position plus one, so it is the total number of items the
        // server can return.
        this.totalCount = totalCount;
    }

    /**
     * 设置适配器
     */
    public void setAdapter(BaseRefreshAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载更多结束
     */
    public void setLoadMoreEnd() {
        // Clears the flag even when no adapter is set, so paging can start again after the next
        // scroll stop.
        isLoadingMore = false;
        if (null != adapter) {
            adapter.removeFooterView();
        }
    }

    /**
     * 获取底部view
     */
    private View getFootView() {
        // setPadding and LayoutParams take pixels, so 28 and 59 are applied as raw pixel values.
        int footdpSpace = 28;
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(ll_params);
        ll.setGravity(Gravity.CENTER);
        ll.setPadding(0, footdpSpace, 0, footdpSpace);
        // 获取进度条
        int progresBarDpSpace = 59;
        ProgressBar bar = new ProgressBar(mContext);
        LinearLayout.LayoutParams pb_params = new LinearLayout.LayoutParams(progresBarDpSpace, progresBarDpSpace);
        bar.setLayoutParams(pb_params);
        // 添加

        ll.addView(bar);
        // A new footer is built on each load-more trigger, not reused.
        return ll;
    }

}
