/*
 * Shows magazine issues as pages of a view pager that asks for more pages as it nears its end.
 * Setup binds the pager, adapter and header texts, registers for EventBus events, creates the
 * presenter and starts the first load. Results arrive in showMagazineListSuccess, which replaces
 * the adapter data on a refresh and appends it otherwise. Reload taps, empty-state taps and login
 * or logout events all restart loading with a refresh.
 */
package com.garviria.zznc.task.main.magazine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseLoadingFragment;
import com.garviria.zznc.bean.event.LoginEvent;
import com.garviria.zznc.bean.event.LogoutEvent;
import com.garviria.zznc.bean.http.resp.MagazineGetResp;
import com.garviria.zznc.view.LoadingView;
import com.garviria.zznc.view.MyViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MagazineFragment
 * 杂志fragment,继承BaseLoadingFragment
 */

public class MagazineFragment extends BaseLoadingFragment implements MagazineContract.View {


    private MagazineContract.Presenter mPresenter;
    private MagazineAdapter adapter;
    private TextView tv_title;
    private TextView tv_issue;
    private TextView tv_subIssue;
    private MyViewPager myviewpager;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_magazine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //找出myviewpager 设置加载监听
        myviewpager = view.findViewById(R.id.myviewpager);
        myviewpager.setOnLoadListener(new MyViewPager.OnLoadListener() {
            //到达末尾，请求更多数据
            @Override
            public void onLoadMore() {
                mPresenter.getMagazineList(false);
            }
        });
        //viewpager 设置adapter ，将数据添加进adapter
        adapter = new MagazineAdapter(getActivity());
        myviewpager.setAdapter(adapter);
        //设置viewpage 的滑动监听
        myviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //滑动时刷新控件显示的内容
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every scroll callback rewrites the three header texts from the adapter item at
                // the reported position, so the header follows the swipe while it is in progress;
                // the issue text gets a "NO." prefix.
                tv_title.setText(adapter.getData().get(position).getTitle());
                tv_issue.setText("NO." + adapter.getData().get(position).getIssue());
                tv_subIssue.setText(adapter.getData().get(position).getSubIssue());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //找控件render数据
        tv_title = view.findViewById(R.id.tv_title);
        tv_issue = view.findViewById(R.id.tv_issue);
        tv_subIssue = view.findViewById(R.id.tv_subIssue);

        //注册eventbus
        EventBus.getDefault().register(this);

        // The presenter constructor calls setPresenter(this), and that is how mPresenter is set,
        // so this line must run before any getMagazineList call below. The first load passes
        // false, but the offset starts at 0, so it still fetches the first page and appends it to
        // the empty adapter.
        new MagazinePresenter(this);

        //启动加载动画
        mLoadingView.startLoading();
        //拉取 view 的 杂志年月列表数据
        mPresenter.getMagazineList(false);

        mLoadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
            @Override
            public void onReload() {
                mLoadingView.startLoading();
                mPresenter.getMagazineList(true);
            }
        });
        mLoadingView.setOnEmptyListener(new LoadingView.OnEmptyListener() {
            @Override
            public void onReload() {
                mLoadingView.startLoading();
                mPresenter.getMagazineList(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(Object o){
        // Any posted object reaches this method. Only LoginEvent and LogoutEvent restart loading
        // and reload from offset 0.
        if (o instanceof LoginEvent ||(o instanceof LogoutEvent)){
            mLoadingView.startLoading();
            mPresenter.getMagazineList(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onViewCreated, so a recreated view does not
        // register a second time; EventBus throws on a duplicate registration.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 取消订阅
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request so no result arrives after the fragment is destroyed.
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(MagazineContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showMagazineListSuccess(MagazineGetResp resp, boolean isRefresh) {

        //设置总页数
        myviewpager.setTotalCount(resp.getTotal());

        // A null or empty page shows the empty state and leaves the adapter data as it was.
        if (resp.getList() == null || resp.getList().size() == 0) {
            mLoadingView.loadingEmpty();
        } else {
            mLoadingView.loadingSuccess();

            //刷新或者第一次获取
            if (isRefresh) {
                adapter.setData(resp.getList());
            } else {
                adapter.addData(resp.getList());
            }
            //设置预加载页数
            myviewpager.setViewpagerOffscreenPageLimit(adapter.getCount());
        }
    }

    /**
     * 获取杂志年月列表失败
     *
     * @param e
     */
    @Override
    public void showMagazineListFailed(Throwable e) {
        mLoadingView.loadingFailed();
    }
}
