/*
 * Checks WebViewActivity's web page screen under Robolectric. A home-list row starts the activity
 * with a URL that carries the login token. When the page finishes, the bridge script is injected.
 * The right header button opens the share dialog, and the left one goes back in web history before
 * finishing. The activity under test is built from the Intent that MainActivity started, so the
 * URL arrives through the same extras the app uses. ShadowWebView records loads and goBack calls,
 * and the asserts read those instead of a real browser.
 */
package com.garviria.zznc.basic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.garviria.zznc.jsbridge.X5WebView;
import com.garviria.zznc.task.main.MainActivity;
import com.garviria.zznc.wxapi.ShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * The layout holds an X5WebView; its getView() result is cast to the platform WebView so
     * Robolectric's shadow can be looked up for it.
     */
    private static WebView view(WebViewActivity activity) {
        return (WebView) ((X5WebView) activity.findViewById(R.id.web_x5)).getView();
    }

    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf(view(activity));
    }

    @Test
    public void homeRowOpensTheArticleWithTheTokenSharesAndGoesBack() {
        String token = api.login().getToken();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The RecyclerView is child 1 inside the R.id.recycleview group, not the group itself, so
        // the test relies on that child order.
        RecyclerView list = (RecyclerView) ((ViewGroup) main.findViewById(R.id.recycleview)).getChildAt(1);
        // Waits for the first page of ten home rows from the test server before tapping row 0.
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_massage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = web(activity);
        // The URL is the QA web address with the token as the _token query parameter and the
        // article route in the fragment; for row 0 that route is #/recommend/1.
        assertEquals("https://qa-web.app.example/app?_token=" + token + "#/recommend/1", web.getLastLoadedUrl());
        // Robolectric loads no pages, so onPageFinished is called by hand; the bridge script it
        // loads then replaces the article URL as the last loaded one.
        web.getWebViewClient().onPageFinished(view(activity), web.getLastLoadedUrl());
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(web.getLastLoadedUrl().contains("window.WebViewJavascriptBridge = {"));

        activity.findViewById(R.id.ll_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // With history available, back calls goBack once and keeps the activity; with none, the
        // same tap finishes it.
        web.setCanGoBack(true);
        activity.findViewById(R.id.ll_left).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.findViewById(R.id.ll_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageTitleShowsWhenNothingIsShared() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebViewActivity.start(main, "https://qa-web.app.example/app");
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = web(activity);
        web.getWebChromeClient().onReceivedTitle(view(activity), "周末内参");
        assertEquals("周末内参", ((TextView) activity.findViewById(R.id.tv_center_title)).getText().toString());
    }
}
