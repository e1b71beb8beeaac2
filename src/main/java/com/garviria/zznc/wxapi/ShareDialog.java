/*
 * Shows a dialog at the bottom of the screen for sharing a web link to WeChat friends or Moments.
 * configShareWeb stores the link, title, description and image URL and marks the type. A later
 * button press hides the buttons, shows the loading text and calls shareWeb. shareWeb loads the
 * image with Glide on a background thread and compresses it to under 32 KB. It then sends the
 * request through the app's WeChat API and dismisses the dialog. If the image fails to load, it
 * shows a toast and dismisses instead. One request object is reused for each share.
 */
package com.garviria.zznc.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.garviria.zznc.R;
import com.garviria.zznc.TxApp;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 微信分享对话框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Type tag for web shares; also used as the transaction suffix.
     */
    private static final String SHARE_WEB = "share_web";
    private static final String SHARE_IMAGE = "share_image";

    private LinearLayout ll_share_btn;
    private TextView loading;

    private String type;

    private String linkUrl;
    private String title;
    private String desc;
    private String imageUrl;

    /**
     * Created once per dialog. shareWeb sets its transaction, message and scene before sendReq.
     */
    SendMessageToWX.Req req;


    public ShareDialog(@NonNull Context context) {
        super(context);
        init();
        req = new SendMessageToWX.Req();

    }

    /**
     * Window.requestFeature must be called before any content is set, so it runs ahead of
     * setContentView.
     */
    private void init() {
        if (null != getWindow()) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        setContentView(R.layout.dialog_share);
        loading = findViewById(R.id.tv_loading);
        ll_share_btn = findViewById(R.id.ll_share_btn);
        findViewById(R.id.tv_share_friends).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.btn_share_cancel).setOnClickListener(this);

        // Full width, content height, anchored to the bottom, with a slide animation. The
        // transparent background lets the layout's own background show without the default dialog
        // frame.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottom_in_out;  //添加动画
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 设置分享详情
     */
    public void configShareWeb(String linkUrl, String title, String desc, String imageUrl) {
        // Only stores the values; nothing is sent until a share button is pressed.
        this.linkUrl = linkUrl;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.type = SHARE_WEB;
    }

    /**
     * 分享链接
     *
     * @param shareScene 0 微信好友，1 朋友圈
     */
    private void shareWeb(int shareScene) {
        // The current millis joined with the tag, e.g. millis 1234 gives "1234share_web".
        req.transaction = buildTransaction(SHARE_WEB);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = linkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = desc;
        // submit().get() blocks until the image loads, so it runs on its own executor instead of
        // the UI thread. Each share creates a new single-thread executor, which ends once its task
        // is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                Glide.with(getContext()).asBitmap()
                        .load(Uri.parse(imageUrl))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                ToastUtils.showShort("分享加载失败");
                                dismiss();
                                // Returning false lets Glide go on and fail the future, so get()
                                // throws ExecutionException, which the catch below logs.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // 32 * 1024 = 32768 bytes is the size the thumbnail must stay
                                // under.
                                msg.thumbData = bitmap2Bytes(resource, 32 * 1024);
                                req.message = msg;
                                req.scene = shareScene;
                                TxApp.get().getWXApi().sendReq(req);
                                dismiss();
                                // Returning false lets Glide also complete the future, which
                                // unblocks get() in the executor task.
                                return false;
                            }
                        })
                        .submit()
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        });
        // shutdown does not cancel the task already submitted. It stops new tasks, and the thread
        // ends after the load finishes.
        executor.shutdown();
    }

    /**
     * Starts from lossless PNG, then retries as JPEG at quality 100, 90, and so on down to 20
     * while the output is maxsize bytes or more. Still too large at 20, the image is halved and
     * the qualities are tried again.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxsize) {
        // Example: a PNG of 100 KB is at least 32768, so JPEG is tried at 100, then 90, and so on.
        // If it is still too large at 20, quality is now 10, and an 800x600 image is halved to
        // 400x300 and retried from 100.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int quality = 100;
        while (output.toByteArray().length >= maxsize) {
            // Quality reaches 10 only after the try at 20 has failed. Math.max(1, ...) keeps both
            // sides at least 1 pixel, which createScaledBitmap needs.
            if (quality == 10) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
                quality = 100;
            }
            // Clears the last attempt so the buffer holds only the newest encoding.
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            // Lowered after compressing, so the next loop check sees the quality that was just
            // used.
            quality -= 10;
        }
        return output.toByteArray();
    }

    private String buildTransaction(String text) {
        return System.currentTimeMillis() + text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_friends:
                // The buttons are replaced by the loading text until the dialog is dismissed on
                // send or failure.
                ll_share_btn.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);

                // When configShareWeb was not called, the type is null, so nothing is sent and the
                // dialog stays open with the loading text shown.
                if (SHARE_WEB.equals(type)) {
                    shareWeb(SendMessageToWX.Req.WXSceneSession);
                }
                break;
            case R.id.tv_share_moments:
                ll_share_btn.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                if (SHARE_WEB.equals(type)) {
                    shareWeb(SendMessageToWX.Req.WXSceneTimeline);
                }
                break;
            case R.id.btn_share_cancel:
                // Closes without sending.
                dismiss();
                break;
        }
    }
}
