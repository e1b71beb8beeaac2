package com.garviria.zznc.task.main.me;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garviria.zznc.ApiServerRule;
import com.garviria.zznc.Posted;
import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.garviria.zznc.bean.event.LogoutEvent;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.enumerate.Tab;
import com.garviria.zznc.task.login.LoginActivity;
import com.garviria.zznc.task.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity activity;

    private View openMe() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.img_me_item).performClick();
        return activity.getSupportFragmentManager().findFragmentByTag(Tab.ME.getTag()).getView();
    }

    private static String text(View me, int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheDefaultsAndOpensLogin() {
        View me = openMe();
        assertEquals("V1.0.0", text(me, R.id.tv_version_name));
        assertEquals("未登录", text(me, R.id.tv_nick_name));
        assertEquals("一键登录", text(me, R.id.tv_login));

        me.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheUserAndConfirmedLogoutClearsIt() {
        api.login().save2local();
        Posted posted = Posted.record();
        View me = openMe();
        assertEquals("读者小周", text(me, R.id.tv_nick_name));
        assertEquals("退出登录", text(me, R.id.tv_login));

        me.findViewById(R.id.tv_login).performClick();
        Ui.idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_logout_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, posted.count(LogoutEvent.class));
        assertEquals("未登录", text(me, R.id.tv_nick_name));
        ReflectionHelpers.setStaticField(LoginUser.class, "sInstance", null);
        assertFalse(LoginUser.get().isLogin());
    }
}
