/*
 * Reads the bridge script asset once in the constructor and keeps it ready to run. Each finished
 * page load then runs it again, so reloads and pages reached by navigation also get the bridge.
 */
package com.garviria.zznc.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Joins the page side of the bridge (assets/WebViewJavascriptBridge.js) to each page once it has
 * loaded.
 */
public class BridgeWebViewClient extends WebViewClient {
    private static final String BRIDGE_SCRIPT = "WebViewJavascriptBridge.js";

    private final String bridgeScript;

    public BridgeWebViewClient(X5WebView webView) {
        // try-with-resources closes the asset stream whether the read succeeds or throws.
        try (InputStream in = webView.getContext().getAssets().open(BRIDGE_SCRIPT)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The javascript: prefix makes loadUrl run the text as script in the current page
            // instead of navigating to it.
            bridgeScript = "javascript:" + out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset fails construction, because no page could get the
            // bridge without it.
            throw new IllegalStateException("Missing asset " + BRIDGE_SCRIPT, e);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after the superclass hook on every finished load, so the script is loaded again
        // after each reload.
        view.loadUrl(bridgeScript);
    }
}
