/*
 * Drives the JavaScript bridge that X5WebView gives pages inside WebViewActivity. Calls go
 * straight to the PageBridge interface object, as page script would make them, and answers are
 * read back as the javascript: URL last loaded into the shadow web view. Each test starts from a
 * fresh activity on an app page with an empty token. The login handler opens LoginActivity when
 * logged out, answers the token once the activity resumes logged in, and stays silent after the
 * page moves to another host. Other calls open comments, fall back to a default handler, or run
 * the file chooser.
 */
package com.garviria.zznc.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.garviria.zznc.basic.WebViewActivity;
import com.garviria.zznc.task.comment.CommentActivity;
import com.garviria.zznc.task.login.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * An app article page as opened while logged out, so _token is empty.
     */
    private static final String PAGE = "https://qa-web.app.example/app?_token=#/recommend/7";

    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private X5WebView x5;
    private ShadowWebView web;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", PAGE)).setup();
        activity = controller.get();
        x5 = activity.findViewById(R.id.web_x5);
        web = shadowOf((WebView) x5.getView());
    }

    /**
     * What page script's WebViewJavascriptBridge.callHandler(name, data, callback) reaches.
     */
    private void pageCalls(String name, String data, String callbackId) {
        ((X5WebView.PageBridge) web.getJavascriptInterface(X5WebView.INTERFACE_NAME)).callHandler(name, data, callbackId);
        // Runs the paused main looper for 10 ms, so work the handler posts there takes effect
        // before the test checks.
        Ui.idle(10);
    }

    private static String answer(String json, String callbackId) {
        // Builds the reply script the bridge is expected to load: the JSON is quoted as a JS
        // string literal and followed by the caller's callback id.
        return "javascript:WebViewJavascriptBridge._answer(" + org.json.JSONObject.quote(json) + ",\"" + callbackId + "\");";
    }

    /**
     * What the web view does as a page loads: the page starts, then finishes and is given the bridge script.
     */
    private void pageLoads(String url) {
        web.getWebViewClient().onPageStarted((WebView) x5.getView(), url, null);
        web.getWebViewClient().onPageFinished((WebView) x5.getView(), url);
    }

    @Test
    public void loginOpensLoginWhenLoggedOutAndAnswersTheTokenOnlyToTheAppsPages() {
        pageLoads(PAGE);
        String bridgeScript = web.getLastLoadedUrl();
        pageCalls("login", "", "page_1");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // While logged out no answer is loaded, so the bridge script is still the last loaded URL.
        assertEquals(bridgeScript, web.getLastLoadedUrl());

        String token = api.login().getToken();
        // Pausing and resuming the activity, as on return from LoginActivity, is what makes the
        // pending page_1 call get answered with the new token.
        controller.pause().resume();
        assertEquals(answer("{\"token\":\"" + token + "\"}", "page_1"), web.getLastLoadedUrl());

        pageCalls("login", "", "page_2");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(answer("{\"token\":\"" + token + "\"}", "page_2"), web.getLastLoadedUrl());

        // Once a page on another host has loaded, login calls get no answer, so the token never
        // reaches that page.
        pageLoads("https://elsewhere.example/");
        pageCalls("login", "", "page_3");
        assertEquals(bridgeScript, web.getLastLoadedUrl());
    }

    @Test
    public void viewAllCommentsOpensTheArticlesCommentsAndUnnamedCallsReachTheDefaultHandler() {
        pageCalls("viewAllComments", "{\"articleId\":7}", "");
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(7, comments.getIntExtra(CommentActivity.COMMENT_ID, 0));

        // An empty handler name reaches the default handler, which answers its fixed reply to the
        // given callback id.
        pageCalls("", "hello", "page_3");
        assertEquals(answer("DefaultHandler response data", "page_3"), web.getLastLoadedUrl());
    }

    @Test
    public void fileChooserReturnsThePickedImage() {
        List<Uri> picked = new ArrayList<>();
        x5.getWebChromeClient().openFileChooser(picked::add, "image/*", "");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());

        Uri image = Uri.parse("content://media/external/images/media/1");
        // Delivers the chooser result as onActivityResult would; the Uri in the result Intent's
        // data must reach the page's callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked.get(0));
    }
}
