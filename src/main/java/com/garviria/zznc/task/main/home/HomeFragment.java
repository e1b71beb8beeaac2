/*
 * Shows the home article feed as a pull-to-refresh, load-more list: pinned articles use a large
 * header layout, the rest an author-and-time layout. It works with a HomeContract presenter, which
 * this fragment creates and receives back through setPresenter. The fragment asks the presenter
 * for pages and like changes and gets the results through the View callbacks. A refresh replaces
 * the list and a load-more appends to it. Like taps open the login screen when no user is logged
 * in, and login or logout events over EventBus reload the feed from the start.
 */
package com.garviria.zznc.task.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseLoadingFragment;
import com.garviria.zznc.basic.BaseRefreshAdapter;
import com.garviria.zznc.basic.WebViewActivity;
import com.garviria.zznc.bean.event.LoginEvent;
import com.garviria.zznc.bean.event.LogoutEvent;
import com.garviria.zznc.bean.http.resp.HomeArticleGetResp;
import com.garviria.zznc.bean.task.ArticleDetailShareBean;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.http.HttpUrl;
import com.garviria.zznc.task.comment.CommentActivity;
import com.garviria.zznc.task.login.LoginActivity;
import com.garviria.zznc.view.LoadingView;
import com.garviria.zznc.view.refresh.TxRefreshRecyclerView;
import com.garviria.zznc.view.refresh.TxSwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseLoadingFragment implements HomeContract.View {


    /**
     * Holds the article items; the like callbacks find and change items in it by position.
     */
    private Adapter adapter;

    private HomeContract.Presenter mPresenter;



    private TxRefreshRecyclerView recyclerView;

    /**
     * Order matters here: the adapter, EventBus registration and presenter are all set up before
     * the first request at the end, so its response has somewhere to go.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycleview);
        adapter = new Adapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Paired with the unregister in onDestroyView, so each creation of the view registers
        // once; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

        // The new presenter is not kept from this expression. mPresenter is filled only through
        // setPresenter, and every call below depends on it.
        new HomePresenter(this);

        recyclerView.setOnRefreshListener(new TxSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // true: load from the start, and showHomeArticleSuccess replaces the adapter data.
                mPresenter.getHomeArticle(true);
            }

            @Override
            public void onLoadMore() {
                // false: load the next page, and showHomeArticleSuccess appends it.
                mPresenter.getHomeArticle(false);
            }
        });
        mLoadingView.startLoading();//网络查询进度
        // The first load passes false; with an empty adapter, appending gives the same list as
        // replacing.
        mPresenter.getHomeArticle(false);
        mLoadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
            @Override
            public void onReload() {
                mLoadingView.startLoading();//网络查询进度
                // Retries after a failure with false, continuing the same paging as the failed
                // call.
                mPresenter.getHomeArticle(false);
            }
        });
        mLoadingView.setOnEmptyListener(new LoadingView.OnEmptyListener() {
            @Override
            public void onReload() {
                mLoadingView.startLoading();//网络查询进度
                // An empty page has already moved the offset on, so the reload starts over.
                mPresenter.getHomeArticle(true);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * Runs on the main thread because it touches views. Events of any type other than login or
     * logout are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(Object event) {
        if (event instanceof LoginEvent || event instanceof LogoutEvent){

            mLoadingView.startLoading();//网络查询进度
            // After a login or logout the feed is fetched again from the start and the list
            // replaced, so like states come from the new session.
            mPresenter.getHomeArticle(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests once the fragment itself is destroyed, after
        // onDestroyView.
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showHomeArticleSuccess(HomeArticleGetResp homeArticleGetResp,boolean isRefresh) {
        // The total, the spinner and the load-more state are updated on every successful response,
        // whether or not it holds items.
        recyclerView.setTotalCount(homeArticleGetResp.getTotal());
        recyclerView.setRefreshing(false);
        recyclerView.setLoadMoreEnd();
        // An empty or null page switches to the empty view and leaves the adapter as it is, on
        // load-more as well as on refresh.
        if (homeArticleGetResp.getList() == null || homeArticleGetResp.getList().size() == 0){
            mLoadingView.loadingEmpty();
        }else {
            mLoadingView.loadingSuccess();
            if (isRefresh){
                adapter.setData(homeArticleGetResp.getList());
            }else {
                adapter.addData(homeArticleGetResp.getList());
            }
        }
    }

    @Override
    public void showHomeArticleFailed(Throwable e) {
        // Any failure, on the first page or a later one, shows the failed state, whose reload
        // listener above fetches again.
        mLoadingView.loadingFailed();
    }

    @Override
    public void giveThumbsUpSuccess(int position) {
        // Updates the item in place instead of reloading. The count goes up by one, and a non-null
        // Like marks the item as liked; notifyItemChanged rebinds the row, so the icon's selected
        // state follows. Example: 4 likes become 5 and the icon turns selected.
        HomeArticleGetResp.InfoBean infoBean = adapter.getData().get(position);
        infoBean.setLikeCount(infoBean.getLikeCount() + 1);
        infoBean.setLike(new HomeArticleGetResp.InfoBean.Like());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void giveThumbsUpFailed(Throwable e) {
        // Shows the presenter's error message; the item and its like state stay unchanged.
        Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void cancelThumbsUpSuccess(int position) {
        HomeArticleGetResp.InfoBean infoBean = adapter.getData().get(position);
        // Mirror of giveThumbsUpSuccess: 5 likes become 4, and clearing Like makes the rebound
        // icon unselected.
        infoBean.setLikeCount(infoBean.getLikeCount() - 1);
        infoBean.setLike(null);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void cancelThumbsUpFailed(Throwable e) {
        Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
    }

    private class Adapter extends BaseRefreshAdapter<HomeArticleGetResp.InfoBean> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemType(int position) {
            // Pinned articles get view type 0, which uses the header layout; all others get type
            // 1, which uses the content layout.
            return getData().get(position).isPinned() ? 0 : 1;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    View vHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header, null);
                    holder = new MyHeaderViewHolder(vHeaderView);
                    break;
                case 1:
                    View vContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_content, null);
                    holder = new MyContentViewHolder(vContentView);
                    break;
                default:
                    // Only types other than 0 and 1 reach this branch, and they get the content
                    // layout.
                    View vDefaultView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_content, null);
                    holder = new MyContentViewHolder(vDefaultView);
                    break;
            }
            return holder;
        }

        @Override
        protected void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
            // position is the adapter index at bind time; the listeners below capture it and pass
            // it to the presenter, whose callbacks use it to find the item again.
            final HomeArticleGetResp.InfoBean infoBean = getData().get(position);
            if (holder instanceof MyHeaderViewHolder) {
                final MyHeaderViewHolder headerViewHolder = (MyHeaderViewHolder) holder;
                Glide.with(getActivity())
                        .load(infoBean.getImg())
                        .into(headerViewHolder.img_url);
                headerViewHolder.tv_title.setText(infoBean.getTitle());
                // Selected means the current user has liked the item; the click handler reads this
                // state to choose between cancel and give.
                headerViewHolder.img_like_count.setSelected(infoBean.getLike() == null ? false : true);
                headerViewHolder.tv_like_count.setText(String.valueOf(infoBean.getLikeCount()));
                headerViewHolder.tv_comment_count.setText(String.valueOf(infoBean.getCommentCount()));
                headerViewHolder.img_like_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a login the tap opens the login screen and sends no like
                        // request.
                        if (!LoginUser.get().isLogin()){
                            Intent intent = new Intent(HomeFragment.this.getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }else {
                            if (headerViewHolder.img_like_count.isSelected()) {
                                mPresenter.cancelThumbsUp(infoBean.getId(), position);
                            } else {
                                mPresenter.giveThumbsUp(infoBean.getId(), position);
                            }
                        }
                    }
                });
                headerViewHolder.img_comment_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeFragment.this.getActivity(), CommentActivity.class);
                        // The COMMENT_ID extra carries the article id.
                        intent.putExtra(CommentActivity.COMMENT_ID,infoBean.getId());
                        startActivity(intent);
                    }
                });
                headerViewHolder.ll_massage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ArticleDetailShareBean articleDetailShareBean = new ArticleDetailShareBean();
                        articleDetailShareBean.setId(infoBean.getId());
                        articleDetailShareBean.setTitle(infoBean.getTitle());
                        articleDetailShareBean.setSubtitle(infoBean.getSubtitle());
                        articleDetailShareBean.setImg(infoBean.getImg());
                        // The share bean gets the detail URL without a token, while the page
                        // opened below gets one built with the user's token.
                        articleDetailShareBean.setUrl(HttpUrl.getRecommendDetail(String.valueOf(infoBean.getId())));
                        bundle.putSerializable(WebViewActivity.ARTICLE_SHARE,articleDetailShareBean);
                        WebViewActivity.start(HomeFragment.this.getActivity(),HttpUrl.getRecommendDetail(LoginUser.get().getToken(),String.valueOf(infoBean.getId())),bundle);
                    }
                });
            } else if (holder instanceof MyContentViewHolder) {
                final MyContentViewHolder contentViewHolder = (MyContentViewHolder) holder;
                // The author avatar is cropped to a circle; the article image below is loaded
                // uncropped.
                Glide.with(getActivity())
                        .load(infoBean.getAuthor().getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .into(contentViewHolder.img_author_url);
                // Only the first keyword is shown, wrapped in #. A null or empty list clears the
                // text, so a recycled row does not keep an old keyword.
                if (infoBean.getKeywords() != null && infoBean.getKeywords().size() != 0){
                    contentViewHolder.tv_keywords.setText("#"+infoBean.getKeywords().get(0)+"#");
                }else {
                    contentViewHolder.tv_keywords.setText("");
                }
                contentViewHolder.tv_author_nickname.setText(infoBean.getAuthor().getNickname());
                long systemTime = System.currentTimeMillis() / 1000;//当前时间，单位为秒
                // getPublishedTime() must give a decimal string of milliseconds; otherwise parseLong
                // throws NumberFormatException.
                long publishedTime = Long.parseLong(infoBean.getPublishedTime()) / 1000;//将毫秒字符串转成以秒为单位的Long类型以便进行运算
                // Both times are in whole seconds, so sub-second parts do not affect the
                // difference.
                long diffTime = systemTime - publishedTime;//获得当前时间与发布时间之间的秒数
                // Example: 30 s ago gives 30/60 = 0, which is shown as 1分钟前; 1500 s ago gives
                // 25分钟前. Anything over 3540 s, that is 59 minutes, shows the date instead.
                if (diffTime <= 59 * 60) {//计算秒数是否不超过59分钟
                    contentViewHolder.tv_publishedtime.setText((diffTime/60 == 0 ? 1 : diffTime/60)+"分钟前");
                } else {//超过59分钟之后显示具体日期时间
                    // publishedTime was cut to whole seconds, so multiplying by 1000 gives
                    // milliseconds with the sub-second part dropped before formatting.
                    contentViewHolder.tv_publishedtime.setText(stampToDate(String.valueOf(1000 * publishedTime)));
                }
                Glide.with(getActivity())
                        .load(infoBean.getImg())
                        .into(contentViewHolder.img_url);
                contentViewHolder.tv_title.setText(infoBean.getTitle());
                contentViewHolder.img_like_count.setSelected(infoBean.getLike() == null ? false : true);
                contentViewHolder.tv_like_count.setText(String.valueOf(infoBean.getLikeCount()));
                contentViewHolder.tv_comment_count.setText(String.valueOf(infoBean.getCommentCount()));
                contentViewHolder.img_like_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LoginUser.get().isLogin()){
                            Intent intent = new Intent(HomeFragment.this.getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }else {
                            if (contentViewHolder.img_like_count.isSelected()) {
                                // As in the header branch, the like state is chosen from the
                                // icon's selected state set at bind time.
                                mPresenter.cancelThumbsUp(infoBean.getId(), position);
                            } else {
                                mPresenter.giveThumbsUp(infoBean.getId(), position);
                            }
                        }
                    }
                });
                contentViewHolder.img_comment_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeFragment.this.getActivity(), CommentActivity.class);
                        intent.putExtra(CommentActivity.COMMENT_ID,infoBean.getId());
                        startActivity(intent);
                    }
                });
                // Opens the same article detail page with share data as the header branch does.
                contentViewHolder.ll_massage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ArticleDetailShareBean articleDetailShareBean = new ArticleDetailShareBean();
                        articleDetailShareBean.setId(infoBean.getId());
                        articleDetailShareBean.setTitle(infoBean.getTitle());
                        articleDetailShareBean.setSubtitle(infoBean.getSubtitle());
                        articleDetailShareBean.setImg(infoBean.getImg());
                        articleDetailShareBean.setUrl(HttpUrl.getRecommendDetail(String.valueOf(infoBean.getId())));
                        bundle.putSerializable(WebViewActivity.ARTICLE_SHARE,articleDetailShareBean);
                        WebViewActivity.start(HomeFragment.this.getActivity(),HttpUrl.getRecommendDetail(LoginUser.get().getToken(),String.valueOf(infoBean.getId())),bundle);
                    }
                });
            }
        }

        /**
         * Views of the pinned layout: image, title, and like and comment counts; ll_massage is the
         * tap area that opens the article.
         */
        class MyHeaderViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_massage;
            ImageView img_url;
            TextView tv_title;
            ImageView img_like_count;
            TextView tv_like_count;
            ImageView img_comment_count;
            TextView tv_comment_count;

            public MyHeaderViewHolder(View itemView) {
                super(itemView);
                ll_massage = itemView.findViewById(R.id.ll_massage);
                img_url = itemView.findViewById(R.id.img_url);
                tv_title = itemView.findViewById(R.id.tv_title);
                img_like_count = itemView.findViewById(R.id.img_like_count);
                tv_like_count = itemView.findViewById(R.id.tv_like_count);
                img_comment_count = itemView.findViewById(R.id.img_comment_count);
                tv_comment_count = itemView.findViewById(R.id.tv_comment_count);

            }
        }

        /**
         * Views of the ordinary layout, which adds the author's avatar and nickname, the first
         * keyword and the published time to the pinned layout's views.
         */
        class MyContentViewHolder extends RecyclerView.ViewHolder {
            ImageView img_author_url;
            TextView tv_keywords;
            TextView tv_author_nickname;
            TextView tv_publishedtime;
            LinearLayout ll_massage;
            ImageView img_url;
            TextView tv_title;
            ImageView img_like_count;
            TextView tv_like_count;
            ImageView img_comment_count;
            TextView tv_comment_count;

            public MyContentViewHolder(View itemView) {
                super(itemView);
                img_author_url = itemView.findViewById(R.id.img_author_url);
                tv_keywords = itemView.findViewById(R.id.tv_keywords);
                tv_author_nickname = itemView.findViewById(R.id.tv_author_nickname);
                tv_publishedtime = itemView.findViewById(R.id.tv_publishedtime);
                ll_massage = itemView.findViewById(R.id.ll_massage);
                img_url = itemView.findViewById(R.id.img_url);
                tv_title = itemView.findViewById(R.id.tv_title);
                img_like_count = itemView.findViewById(R.id.img_like_count);
                tv_like_count = itemView.findViewById(R.id.tv_like_count);
                img_comment_count = itemView.findViewById(R.id.img_comment_count);
                tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
            }
        }

    }


    /**
     * 时间戳转换成字符串
     */
    private String stampToDate(String s){
        // Formats in the device's default time zone and locale, as month and day followed by
        // 24-hour time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        // Parses a decimal millisecond string and throws NumberFormatException on anything else;
        // the one caller in this class passes String.valueOf of a long.
        long lt = new Long(s);
        return simpleDateFormat.format(new Date(lt));
    }

}
