package com.garviria.zznc.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.garviria.zznc.TxApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the WeChat app, which is not here: records what the app sends through TxApp's WeChat API,
 * and delivers an answer to WXEntryActivity as WeChat does.
 */
public final class WeChat {
    private static final String APP_PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 0x27000D41;

    /**
     * From now on, the requests sent through TxApp's WeChat API; all calls still reach the SDK.
     */
    public static List<BaseReq> recordRequests() {
        List<BaseReq> requests = new ArrayList<>();
        IWXAPI api = TxApp.get().getWXApi();
        IWXAPI recording = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        requests.add((BaseReq) args[0]);
                    }
                    try {
                        return method.invoke(api, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        ReflectionHelpers.setField(TxApp.get(), "mWXApi", recording);
        return requests;
    }

    public static void answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent()
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", APP_PACKAGE)
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, SDK_VERSION, APP_PACKAGE));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
