/*
 * Overlays a page with one of three states, a running loading animation, an empty notice or a
 * failure notice, each held in a ViewStub from view_loading that is inflated only the first time
 * its state is shown. Each of startLoading, loadingSuccess, loadingEmpty and loadingFailed makes
 * at most one state layout visible and hides the others, stopping the animation whenever the
 * loading layout is hidden. Taps on the empty and failure layouts go to whichever listener is set
 * at the time of the tap, so listeners may be set before or after those layouts exist.
 */
package com.garviria.zznc.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garviria.zznc.R;

public class LoadingView extends FrameLayout {
    private ViewStub stubLoading;
    private ViewStub stubLoadingEmpty;
    private ViewStub stubLoadingFailed;
    private View layoutLoading;
    private View layoutLoadingEmpty;
    private View layoutLoadingFailed;
    private ImageView imgLoading;
    private AnimationDrawable animationDrawable;

    public LoadingView(Context context) {
        super(context);
        init();

    }

    /**
     * The caller's layout is inflated before init adds the loading overlay, so in this FrameLayout
     * the overlay is the later child and draws on top of that content.
     */
    public LoadingView(Context context, @LayoutRes int activityLayoutId) {
        super(context);
        LayoutInflater.from(getContext()).inflate(activityLayoutId, this);

        init();

    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }



    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this);

    }

    private OnReloadListener mOnReloadListener;
    private OnEmptyListener mOnEmptyListener;

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        mOnReloadListener = onReloadListener;
    }
    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
        mOnEmptyListener = onEmptyListener;
    }
    public interface OnReloadListener {
        void onReload();
    }
    public interface OnEmptyListener {
        void onReload();
    }

    public void startLoading() {
        // A non-null layout marks the stub as already inflated; a ViewStub can be inflated only
        // once, so this check must stay ahead of inflate().
        if (layoutLoading == null) {
            stubLoading = findViewById(R.id.stub_loading);
            stubLoading.inflate();
            layoutLoading = findViewById(R.id.layout_loading);
            imgLoading = findViewById(R.id.img_loading);
            // The image's drawable must be an AnimationDrawable or this cast throws; it is
            // assigned together with layoutLoading, so the later null checks on layoutLoading also
            // cover animationDrawable.
            animationDrawable = (AnimationDrawable) imgLoading.getDrawable();
        }
        layoutLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();

        if (layoutLoadingEmpty != null)
            layoutLoadingEmpty.setVisibility(View.GONE);
        if (layoutLoadingFailed != null)
            layoutLoadingFailed.setVisibility(View.GONE);
    }

    /**
     * Calling this before any state was shown does nothing, since every state layout is still an
     * uninflated stub.
     */
    public void loadingSuccess() {
        if (layoutLoading != null) {
            animationDrawable.stop();
            layoutLoading.setVisibility(View.GONE);
        }
        if (layoutLoadingEmpty != null)
            layoutLoadingEmpty.setVisibility(View.GONE);
        if (layoutLoadingFailed != null)
            layoutLoadingFailed.setVisibility(View.GONE);
    }

    public void loadingEmpty() {
        if (layoutLoadingEmpty == null) {
            stubLoadingEmpty = findViewById(R.id.stub_loading_empty);
            stubLoadingEmpty.inflate();
            layoutLoadingEmpty = findViewById(R.id.layout_loading_empty);
            // OnEmptyListener's callback is also named onReload; a tap anywhere on the empty
            // layout triggers it.
            layoutLoadingEmpty.setOnClickListener((v) -> {
                if (mOnEmptyListener != null) mOnEmptyListener.onReload();
            });
        }
        layoutLoadingEmpty.setVisibility(View.VISIBLE);

        if (layoutLoading != null) {
            animationDrawable.stop();
            layoutLoading.setVisibility(View.GONE);
        }
        if (layoutLoadingFailed != null)
            layoutLoadingFailed.setVisibility(View.GONE);
    }

    public void loadingFailed() {
        if (layoutLoadingFailed == null) {
            stubLoadingFailed = findViewById(R.id.stub_loading_failed);
            stubLoadingFailed.inflate();
            layoutLoadingFailed = findViewById(R.id.layout_loading_failed);
            layoutLoadingFailed.setOnClickListener((v) -> {
                if (mOnReloadListener != null) mOnReloadListener.onReload();
            });
        }
        layoutLoadingFailed.setVisibility(View.VISIBLE);

        if (layoutLoading != null) {
            animationDrawable.stop();
            layoutLoading.setVisibility(View.GONE);
        }
        if (layoutLoadingEmpty != null)
            layoutLoadingEmpty.setVisibility(View.GONE);
    }

}
