/*
 * Acts as the callback activity for WeChat SDK results. It hands its intent to the app's API
 * object with itself as the handler and finishes at once. Only authorization responses are
 * handled: success posts a WXLoginSuccessEvent carrying the returned code, a user cancel posts
 * WXLoginCancelEvent, and any other error code posts WXLoginFailedEvent, all on the default
 * EventBus. Other response types and all requests are ignored.
 */
package com.garviria.zznc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.garviria.zznc.TxApp;
import com.garviria.zznc.bean.event.WXLoginCancelEvent;
import com.garviria.zznc.bean.event.WXLoginFailedEvent;
import com.garviria.zznc.bean.event.WXLoginSuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调：登录授权的结果以事件发出，分享的结果直接关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TxApp.get().getWXApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXLoginSuccessEvent event = new WXLoginSuccessEvent();
            // The cast holds because the type check above lets only SendAuth responses through.
            event.setWechatCode(((SendAuth.Resp) baseResp).code);
            EventBus.getDefault().post(event);
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            EventBus.getDefault().post(new WXLoginCancelEvent());
        } else {
            EventBus.getDefault().post(new WXLoginFailedEvent());
        }
    }
}
