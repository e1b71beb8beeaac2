/*
 * Shows an article's comments in a paged pull-to-refresh list, lets a logged-in user post a
 * comment and like or unlike one, and hides the soft keyboard on taps outside the send bar. The
 * activity builds a CommentPresenter, which registers itself back through setPresenter. The
 * activity then forwards list, publish and like requests to it, and results come back through the
 * CommentContract.View callbacks, which update the loading view and the inner adapter. A posted
 * comment is inserted locally at the top before its request is sent. Keyboard visibility and
 * height arrive from SoftKeyBoardListener and feed the touch test in dispatchTouchEvent.
 */
package com.garviria.zznc.task.comment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseLoadingActivity;
import com.garviria.zznc.basic.BaseRefreshAdapter;
import com.garviria.zznc.bean.http.req.PublishCommentReq;
import com.garviria.zznc.bean.http.resp.CommentGetResp;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.task.login.LoginActivity;
import com.garviria.zznc.utils.SoftKeyBoardListener;
import com.garviria.zznc.view.LoadingView;
import com.garviria.zznc.view.TitleView;
import com.garviria.zznc.view.refresh.TxRefreshRecyclerView;
import com.garviria.zznc.view.refresh.TxSwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 评论
 */
public class CommentActivity extends BaseLoadingActivity implements CommentContract.View, TextWatcher, View.OnClickListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Intent extra key for the article whose comments are listed and posted to. If the extra is
     * absent, articleId is 0.
     */
    public static final String COMMENT_ID = "comment_id";

    private TitleView view_title;
    private TxRefreshRecyclerView recyclerView;
    private LinearLayout ll_send;
    private TextView tv_send;
    private EditText et_message;

    /**
     * Holds the rows; the like callbacks index into its data by the row position passed along from
     * binding.
     */
    private Adapter adapter;
    /**
     * Read from the intent extra in onCreate; every list and publish request uses it.
     */
    private int articleId;
    private CommentContract.Presenter mPresenter;
    /**
     * Set by keyBoardShow and keyBoardHide and read only by isShouldHideKeyboard to shift the send
     * bar's hit box.
     */
    private int softKeyBoardHeight;
    private boolean softKeyBoardShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view_title = findViewById(R.id.view_title);
        view_title.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycleview);
        adapter = new Adapter(this);
        recyclerView.setAdapter(adapter);
        ll_send = findViewById(R.id.ll_send);
        tv_send = findViewById(R.id.tv_send);
        et_message = findViewById(R.id.et_message);
        et_message.addTextChangedListener(this);
        tv_send.setOnClickListener(this);
        articleId = getIntent().getIntExtra(COMMENT_ID, 0);

        // The constructor calls setPresenter, which assigns mPresenter; this must run before the
        // first load below or any listener uses mPresenter.
        new CommentPresenter(this);
        recyclerView.setOnRefreshListener(new TxSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the first page, and showCommentsSuccess then replaces the
                // adapter data.
                mPresenter.getCommentList(articleId, true);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page at the presenter's current offset, and the result is
                // appended.
                mPresenter.getCommentList(articleId, false);
            }
        });
        // The first load is not a refresh, so it uses the offset, which is 0 in a new presenter.
        mLoadingView.startLoading();
        mPresenter.getCommentList(articleId, false);
        mLoadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
            @Override
            public void onReload() {
                mLoadingView.startLoading();
                // A retry after a failure reuses the current offset, since a failed request does
                // not advance it.
                mPresenter.getCommentList(articleId, false);
            }
        });
        mLoadingView.setOnEmptyListener(new LoadingView.OnEmptyListener() {
            @Override
            public void onReload() {
                mLoadingView.startLoading();
                // An empty page has already moved the offset on, so the reload starts over.
                mPresenter.getCommentList(articleId, true);
            }
        });
        // Keeps softKeyBoardHeight and softKeyBoardShow current for the touch test.
        SoftKeyBoardListener.setListener(this, this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending list and publish requests and disposes like and unlike requests, so no
        // callback reaches this destroyed view.
        mPresenter.unsubscribe();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send label takes the active color only at 10 or more characters, matching the length
        // check in onClick; for example 9 characters stay gray.
        if (s.toString().length() <= 9) {
            tv_send.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tv_send.setTextColor(getResources().getColor(R.color.tv_comment_send));
        }
    }

    @Override
    public void keyBoardShow(int height) {
        softKeyBoardHeight = height;
        softKeyBoardShow = true;
    }

    @Override
    public void keyBoardHide(int height) {
        softKeyBoardHeight = height;
        softKeyBoardShow = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Logged-out users are sent to the login screen and nothing is posted.
                if (!LoginUser.get().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (et_message.getText().toString().length() <= 9) {
                        Toast.makeText(this, "评论至少10个字哦", Toast.LENGTH_SHORT).show();
                    } else {
                        // Inserts the comment at the top right away, before the server answers;
                        // publishSuccess only shows a toast and does not reload the list.
                        publishComment(et_message.getText().toString());
                        hideKeyboard(et_message.getWindowToken());

                        PublishCommentReq publishCommentReq = new PublishCommentReq();
                        // The text is read again here, so et_message must not be cleared until
                        // after this line.
                        publishCommentReq.setContent(et_message.getText().toString());
                        mPresenter.publishComment(articleId, publishCommentReq);
                        et_message.setText("");
                        // Switches the loading view to content, so the inserted row shows even
                        // when the list was in its empty or failed state.
                        mLoadingView.loadingSuccess();
                    }
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void publishComment(String content) {
        CommentGetResp.CommentDetail model = new CommentGetResp.CommentDetail();
        // -1 marks the locally built row, which has no server id.
        model.setId(-1);
        CommentGetResp.CommentDetail.Author author = new CommentGetResp.CommentDetail.Author();
        author.setAvatar(LoginUser.get().getAvatar());
        author.setNickname(LoginUser.get().getNickname());
        model.setAuthor(author);
        // createTime is stored as epoch milliseconds text, the form onBindHolder parses, so the
        // new row shows as one minute ago.
        model.setCreateTime(String.valueOf(System.currentTimeMillis()));
        model.setContent(content);
        // Position 0 puts it above all loaded comments, and the scroll brings it into view.
        adapter.addDataPosition(model, 0);
        recyclerView.smoothScrollToPosition(0);
    }

    private class Adapter extends BaseRefreshAdapter<CommentGetResp.CommentDetail> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemType(int position) {
            // Every row uses the single view_comment layout.
            return 0;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        protected void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
            final CommentGetResp.CommentDetail model = getData().get(position);

            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            Glide.with(CommentActivity.this).load(model.getAuthor().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myViewHolder.img_user_url);
            myViewHolder.tv_nickname.setText(model.getAuthor().getNickname());
            // Both times are reduced to seconds. Under an hour shows minutes, with anything under
            // a minute shown as one minute; under a day shows whole hours; older shows month, day
            // and time. For example a difference of 150 s gives 2 minutes and 7300 s gives 2
            // hours.
            long systemTime = System.currentTimeMillis() / 1000;
            long createTime = Long.parseLong(model.getCreateTime()) / 1000;
            long diffTime = systemTime - createTime;
            if (diffTime < 3600) {
                myViewHolder.tv_createtime.setText(diffTime / 60 == 0 ? "1分钟前" : String.valueOf(diffTime / 60) + "分钟前");
            } else if (diffTime < 24 * 60 * 60) {
                myViewHolder.tv_createtime.setText(String.valueOf(diffTime / 60 / 60) + "小时前");
            } else {
                // Multiplying back by 1000 gives milliseconds with the sub-second part dropped.
                myViewHolder.tv_createtime.setText(stampToDate(String.valueOf(createTime * 1000)));
            }
            myViewHolder.tv_content.setText(model.getContent());
            // The icon's selected state mirrors whether the comment carries a Like object; the
            // click handler below reads that state to choose between like and unlike.
            myViewHolder.img_like_count.setSelected(model.getLike() != null);
            myViewHolder.tv_like_count.setText(String.valueOf(model.getLikeCount()));
            //评论点赞
            myViewHolder.img_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUser.get().isLogin()) {
                        Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (myViewHolder.img_like_count.isSelected()) {
                            // The bound position is passed through the presenter so the success
                            // callback updates this same row.
                            mPresenter.cancelThumbsUp(model.getId(), position);
                        } else {
                            mPresenter.giveThumbsUp(model.getId(), position);
                        }
                    }
                }
            });
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * These lookups run as field initializers, after super(itemView) has set itemView.
             */
            ImageView img_user_url = itemView.findViewById(R.id.img_user_url);
            TextView tv_nickname = itemView.findViewById(R.id.tv_nickname);
            TextView tv_createtime = itemView.findViewById(R.id.tv_createtime);
            TextView tv_content = itemView.findViewById(R.id.tv_content);
            ImageView img_like_count = itemView.findViewById(R.id.img_like_count);
            TextView tv_like_count = itemView.findViewById(R.id.tv_like_count);

            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void setPresenter(CommentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showCommentsSuccess(CommentGetResp commentGetResp, boolean isRefresh) {
        // Stops the refresh spinner and the load-more state for every response, then chooses
        // between the empty view and the content.
        recyclerView.setTotalCount(commentGetResp.getTotal());
        recyclerView.setRefreshing(false);
        recyclerView.setLoadMoreEnd();
        // Any empty page, including a load-more page, switches to the empty view.
        if (commentGetResp == null || commentGetResp.getList().size() == 0) {
            //空布局
            mLoadingView.loadingEmpty();
        } else {
            mLoadingView.loadingSuccess();
            if (isRefresh) {
                // A refresh replaces the rows; a load-more or the first load appends them.
                adapter.setData(commentGetResp.getList());
            } else {
                adapter.addData(commentGetResp.getList());
            }
        }
    }

    @Override
    public void showCommentsFailed(Throwable t) {
        // The adapter data is left as it was, and the retry view calls the onReload listener set
        // in onCreate.
        mLoadingView.loadingFailed();
    }

    @Override
    public void publishSuccess() {
        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void publishFailed(Throwable t) {
        // The locally inserted row stays in the list when publishing fails.
        Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void giveThumbsUpSuccess(int position) {
        CommentGetResp.CommentDetail commentDetail = adapter.getData().get(position);
        commentDetail.setLikeCount(commentDetail.getLikeCount() + 1);
        // Any non-null Like makes onBindHolder select the icon, and notifyItemChanged rebinds the
        // row.
        commentDetail.setLike(new CommentGetResp.CommentDetail.Like());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void giveThumbsUpFailed(Throwable t) {
        Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancelThumbsUpSuccess(int position) {
        CommentGetResp.CommentDetail commentDetail = adapter.getData().get(position);
        commentDetail.setLikeCount(commentDetail.getLikeCount() - 1);
        // A null Like deselects the icon on rebind, so the next tap sends a like again.
        commentDetail.setLike(null);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void cancelThumbsUpFailed(Throwable t) {
        Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private boolean hideKeyboard(IBinder token) {
        // A null token returns false without touching the input method manager.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked. When focus is in an EditText and the touch falls
        // outside the send bar, the keyboard is hidden, and if that succeeds the touch is consumed
        // so it does not also reach the view under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                if (hideKeyboard(v.getWindowToken())) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断是否隐藏软键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Any other focused view, or no focus at all, leaves the keyboard alone.
        if (v != null && (v instanceof EditText)) {
            int l[] = new int[2];
            ll_send.getLocationInWindow(l);
            int left = l[0],
                    top = l[1];

            // 如果当前键盘显示
            if (softKeyBoardShow) {
                // While the keyboard is shown the box moves down by its height; for example a bar
                // at top 1200 with a keyboard height of 800 is tested as starting at 2000.
                top += softKeyBoardHeight;
            }


            int bottom = top + ll_send.getHeight(),
                    right = left + ll_send.getWidth();

            // The bounds are strict, so a touch exactly on an edge counts as outside and hides the
            // keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private String stampToDate(String s) {
        // Formats in the device's default time zone and locale, giving text such as 03月05日 14:07.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        long lt = new Long(s);
        return simpleDateFormat.format(new Date(lt));
    }
}
