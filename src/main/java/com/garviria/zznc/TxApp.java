/*
 * The application object. On create it records itself for get(), initialises the utility library,
 * logs activity lifecycles and registers with the WeChat SDK, whose API object getWXApi then
 * returns.
 */
package com.garviria.zznc;

import com.blankj.utilcode.util.Utils;
import com.dx168.framework.app.DXApplication;
import com.garviria.zznc.basic.LogActivityLifecycleCallbacks;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TxApp extends DXApplication {
    /**
     * The app's id at WeChat's open platform.
     */
    public static final String WX_APP_ID = "wx00zznc00000000";

    private static TxApp sInstance;
    private IWXAPI mWXApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // get() returns null until this line has run, so nothing may call it before onCreate.
        sInstance = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(new LogActivityLifecycleCallbacks());
        mWXApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWXApi.registerApp(WX_APP_ID);
    }

    public static TxApp get() {
        return sInstance;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }
}
