/*
 * Checks WeChat login in LoginActivity. Tapping the button disables it and sends an auth request
 * through the WeChat class, which the test records. The answer is fed back with WeChat.answer, and
 * a good code is exchanged with the test server for a logged-in user. Posted records events posted
 * during the test, so LoginEvent posts can be counted. Cancellation, denial and a rejected code
 * must each re-enable the button and restore its label.
 */
package com.garviria.zznc.task.login;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.Posted;
import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.garviria.zznc.bean.event.LoginEvent;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.wxapi.WeChat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    private CircularProgressButton button;

    /**
     * Builds a fresh activity each time; the button must be disabled straight after the tap, while
     * the request is out.
     */
    private void tapLogin() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        button = activity.findViewById(R.id.btn_wechat_login);
        button.performClick();
        assertFalse(button.isEnabled());
    }

    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "zznc_wechat";
        return resp;
    }

    @Test
    public void weChatsCodeLogsTheUserInAndKeepsThem() {
        Posted posted = Posted.record();
        List<BaseReq> sent = WeChat.recordRequests();
        tapLogin();
        SendAuth.Req req = (SendAuth.Req) sent.get(0);
        assertEquals("snsapi_userinfo", req.scope);

        WeChat.answer(auth(BaseResp.ErrCode.ERR_OK, "wx-code-reader"));
        Ui.until(() -> LoginUser.get().isLogin());
        assertEquals("读者小周", LoginUser.get().getNickname());
        assertEquals(1, posted.count(LoginEvent.class));
        // After success the label is empty, and the activity finishes only after a further 900 ms
        // idle.
        assertEquals("", button.getText().toString());
        Ui.idle(900);
        assertTrue(activity.isFinishing());

        // Clearing the singleton makes LoginUser load again, and the nickname is still there, so
        // the login outlived the in-memory instance.
        ReflectionHelpers.setStaticField(LoginUser.class, "sInstance", null);
        assertEquals("读者小周", LoginUser.get().getNickname());

        // A second login on a new activity, after logout, must post exactly one more LoginEvent,
        // for a count of 2. The extra 100 ms idle gives any duplicate post time to show up.
        controller.destroy();
        LoginUser.get().logout();
        tapLogin();
        WeChat.answer(auth(BaseResp.ErrCode.ERR_OK, "wx-code-reader"));
        Ui.until(() -> LoginUser.get().isLogin());
        Ui.idle(100);
        assertEquals(2, posted.count(LoginEvent.class));
    }

    @Test
    public void cancelDenialAndAFailedExchangeRevertTheButton() {
        tapLogin();
        WeChat.answer(auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        Ui.idle(10);
        assertTrue(button.isEnabled());

        button.performClick();
        WeChat.answer(auth(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        Ui.idle(10);
        assertTrue(button.isEnabled());

        button.performClick();
        // A code the server does not accept re-enables the button with its original label, leaves
        // the user logged out and keeps the screen open.
        WeChat.answer(auth(BaseResp.ErrCode.ERR_OK, "wx-code-nobody"));
        Ui.until(() -> button.isEnabled());
        assertEquals(activity.getString(R.string.wechat_login), button.getText().toString());
        assertFalse(LoginUser.get().isLogin());
        assertFalse(activity.isFinishing());
    }
}
