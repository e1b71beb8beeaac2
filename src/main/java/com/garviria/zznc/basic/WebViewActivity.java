/*
 * Shows a web page: the address from the "url" extra loads into an X5 bridge WebView inside the
 * loading view, which shows loading while a page starts and success when it finishes. Pages can
 * call two bridge handlers: login, answered with the stored token once the user is logged in, and
 * viewAllComments, which opens the comment screen. An optional article extra adds a share button
 * and keeps the page title out of the title bar. Image picking for page file inputs and back
 * navigation through page history are handled here too.
 */
package com.garviria.zznc.basic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.garviria.zznc.R;
import com.garviria.zznc.bean.JSBean;
import com.garviria.zznc.bean.task.ArticleDetailShareBean;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.http.HttpUrl;
import com.garviria.zznc.jsbridge.BridgeWebViewClient;
import com.garviria.zznc.jsbridge.CallBackFunction;
import com.garviria.zznc.jsbridge.DefaultHandler;
import com.garviria.zznc.jsbridge.X5WebView;
import com.garviria.zznc.task.comment.CommentActivity;
import com.garviria.zznc.task.login.LoginActivity;
import com.garviria.zznc.view.TitleView;
import com.garviria.zznc.wxapi.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebViewActivity extends BaseLoadingActivity {
    protected TitleView viewTitle;
    /**
     * Request code for the image picker; onActivityResult matches it to route the result back to
     * the page.
     */
    int REQUEST_CODE = 0;
    /**
     * The page's pending file-input callback, set when a chooser opens and cleared once a result
     * is delivered.
     */
    ValueCallback<Uri> mUploadMessage;
    // The page's login call, answered once the login screen has closed
    private CallBackFunction loginCallback;
    // The address of the page that is showing; the bridge's javascript: calls leave it as it is
    private String pageUrl;
    protected X5WebView webView;
    /**
     * Share details from the intent; null when the screen was opened without them.
     */
    private ArticleDetailShareBean article_share;

    public static final String ARTICLE_SHARE = "article_share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = findViewById(R.id.web_x5);
        viewTitle = findViewById(R.id.view_title);
        article_share = (ArticleDetailShareBean) getIntent().getSerializableExtra(ARTICLE_SHARE);
        if (article_share != null) {
            viewTitle.setLeftText(getResources().getString(R.string.back));
            viewTitle.setRightDrawable(R.drawable.ic_share);
            String url = article_share.getUrl();
            String title = article_share.getTitle();
            String desc = article_share.getSubtitle();
            String imgUrl = article_share.getImg();
            // The share values are read once here, so the dialog always shares the article, not
            // whatever page is showing later.
            viewTitle.setRightOnClickListener(view -> {
                ShareDialog shareDialog = new ShareDialog(WebViewActivity.this);
                shareDialog.configShareWeb(url, title, desc, imgUrl);
                shareDialog.show();
            });
        }
        // The back arrow steps back through page history first and finishes only when there is
        // none, like the back key.
        viewTitle.setLeftDrawable(R.drawable.back_arrow)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Super calls are kept so the bridge client's own page handling still runs before
                // this code.
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
                mLoadingView.startLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoadingView.loadingSuccess();
            }
        });
        initWebView();
    }

    /**
     * 初始化Webview
     */
    protected void initWebView() {
        // Set here as well, so answerLogin has an address to check before onPageStarted first
        // fires; null if the extra is missing.
        pageUrl = getIntent().getStringExtra("url");
        webView.loadUrl(pageUrl);
        // Cookies are cleared every time the screen is created, right after the load is started.
        clearCookiesAndCache(this);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                // All chooser overloads funnel into the one-argument form, which stores the
                // callback and opens the picker.
                openFileChooser(uploadMsg);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

           @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // With an article to share, the title bar is left without the page title.
                if (article_share == null) {
                    viewTitle.setTitleStrings(title);
                }
            }
        });

        //监听登录
        webView.registerHandler("login", (data, function) -> {
            // The callback is kept; if the user is not logged in, the login screen opens and the
            // answer is sent from onResume on return, otherwise it is sent now.
            loginCallback = function;
            if (!LoginUser.get().isLogin()) {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
            } else {
                answerLogin();
            }
        });
        //监听查看更多评论
        webView.registerHandler("viewAllComments", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing articleId yields 0; malformed JSON is only printed and no screen
                // opens.
                int articleId = jsonObject.optInt("articleId");
                //查看更多评论
                Intent intent = new Intent(getBaseContext(), CommentActivity.class);
                intent.putExtra(CommentActivity.COMMENT_ID, articleId);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the answer to a login call left pending while the login screen was open; with no
        // pending call nothing is sent.
        answerLogin();
    }

    /**
     * Hands the token to the page that asked for it, and only to a page of the app's own web address.
     */
    private void answerLogin() {
        // The callback is dropped in every case, so each login call gets at most one answer and a
        // call from a page outside HttpUrl.getWebUrl() gets none.
        if (loginCallback != null && pageUrl != null && pageUrl.startsWith(HttpUrl.getWebUrl())) {
            // Sends whatever token LoginUser holds at this moment, serialized by Gson to a JSON
            // string.
            JSBean jsBean = JSBean.setToken(LoginUser.get().getToken());
            String info = new Gson().toJson(jsBean);
            loginCallback.onCallBack(info);
        }
        loginCallback = null;
    }

    /**
     * 上下文 url
     *
     * @param context
     * @param url
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 上下文 url 及bundle
     */
    public static void start(Context context, String url, Bundle bundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // Bundle extras are added after the url, so a bundle key "url" replaces it; this is how
        // ARTICLE_SHARE can be passed.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    /**
     * 清除cookies
     *
     * @param context
     */
    private void clearCookiesAndCache(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        // API 21 and up uses removeAllCookies with no completion callback; older versions use
        // removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cm.removeAllCookies(null);
        } else {
            cm.removeAllCookie();
        }
    }

    private void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only image types are offered.
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_CODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancel or missing data sends null, so the page's request is still answered.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared so a later result with no open chooser is ignored by the null check above.
            mUploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in page history while there is any; otherwise the default
        // handling finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
