/*
 * Shows the pull-to-refresh list at work: it binds a TxRefreshRecyclerView, fills a test adapter
 * with two string items, and answers refresh and load-more requests 3000 ms later with generated
 * data. Refresh replaces the adapter's list and stops the refreshing indicator, while load more
 * appends two items and ends the load-more round. The adapter reports a single view type and
 * renders each item as a fixed-height tinted TextView.
 */
package com.garviria.zznc.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseRefreshAdapter;
import com.garviria.zznc.view.refresh.TxRefreshRecyclerView;
import com.garviria.zznc.view.refresh.TxSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RefreshSampleActivity extends Activity{

    @BindView(R.id.tx_recycleview)
    TxRefreshRecyclerView txRecycleview;
    TestAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_sample);
        // Binding must follow setContentView so the view with tx_recycleview exists; txRecycleview
        // stays null until this call.
        ButterKnife.bind(this);
        adapter  = new TestAdapter(this);
        txRecycleview.setAdapter(adapter);
        // The total passed is 4, while the start data and each load-more page hold two items each.
        txRecycleview.setTotalCount(4);
        List<String> list = new ArrayList<>();
        for (int i = 0;i<2;i++){
            list.add(genStr(i));
        }
        adapter.setData(list);

        txRecycleview.setOnRefreshListener(new TxSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // postDelayed runs the update on the view's UI thread 3000 ms later, so the
                // adapter is only changed from the main thread.
                txRecycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> list = new ArrayList<>();
                        for (int i = 0;i<2;i++){
                            list.add(genStr(i));
                        }
                        adapter.setData(list);
                        // Without this the refresh indicator keeps showing after the data has been
                        // replaced.
                        txRecycleview.setRefreshing(false);
                    }
                },3000);
            }

            @Override
            public void onLoadMore() {
                txRecycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> list = new ArrayList<>();
                        // genStr restarts at 0, so each page appends item:0 and item:1 again after
                        // the rows already shown.
                        for (int i = 0;i<2;i++){
                            list.add(genStr(i));
                        }
                        adapter.addData(list);
                        // Ends this load-more round once the new items are in the adapter.
                        txRecycleview.setLoadMoreEnd();
                    }
                },3000);
            }
        });

    }
    private String genStr(int i){
        return "item:"+i;
    }
    class TestAdapter extends BaseRefreshAdapter<String> {

        public TestAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (viewType == 0){
                TextView textView = new TextView(mContext);
                // The row height is 72 dp converted to pixels; the colour string is ARGB, giving a
                // translucent red.
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(72)));
                textView.setBackgroundColor(Color.parseColor("#3aff0000"));
                return new TestViewHolder(textView);
            }else{
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(72)));
                textView.setBackgroundColor(Color.parseColor("#3aff0000"));
                return new TestViewHolder(textView);
            }
        }

        @Override
        protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
            // The instanceof check guards the cast, and the text comes from getData() at the same
            // position, so position must fall within the adapter's list.
            if (holder instanceof TestViewHolder){
                TestViewHolder testViewHolder= (TestViewHolder) holder;
                testViewHolder.textView.setText(getData().get(position));
            }
        }

        class TestViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public TestViewHolder(View itemView) {
                super(itemView);
                textView= (TextView) itemView;
            }
        }
    }
}
