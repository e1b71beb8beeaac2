/*
 * Checks that @Checker annotations on an activity class decide whether a launch from a DXFragment
 * goes ahead. AccountActivity carries only LoginChecker, which sends a logged-out user to
 * LoginActivity. ClosedActivity also carries Intercepting, which records the request code and
 * returns true, and that stops the launch. The helper launched returns the class that was actually
 * started, or null, and the @After logout keeps a token set by one test from reaching the next.
 */
package com.dx168.framework.activitychecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dx168.framework.app.DXActivity;
import com.dx168.framework.app.DXFragment;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.task.login.LoginActivity;
import com.garviria.zznc.task.login.LoginChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCheckerManagerTest {

    @Checker(LoginChecker.class)
    public static class AccountActivity extends Activity {
    }

    public static class Intercepting implements ActivityChecker {
        /**
         * The field is static so the test can read what the last check received; each test writes
         * it through a launch before reading it.
         */
        static int requestCode;

        @Override
        public boolean doCheck(Context context, ActivityLauncher launcher, Intent intent, int requestCode) {
            Intercepting.requestCode = requestCode;
            return true;
        }
    }

    @Checker({LoginChecker.class, Intercepting.class})
    public static class ClosedActivity extends Activity {
    }

    @After
    public void logout() {
        LoginUser.get().logout();
    }

    private static String launched(Class<? extends Activity> target, int requestCode) {
        DXActivity activity = Robolectric.setupActivity(DXActivity.class);
        DXFragment fragment = new DXFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // A negative code chooses the startActivity overload that takes no request code.
        if (requestCode < 0) {
            fragment.startActivity(target);
        } else {
            fragment.startActivity(target, requestCode);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void loginCheckerSendsALoggedOutUserToLogin() {
        assertEquals(LoginActivity.class.getName(), launched(AccountActivity.class, -1));
        LoginUser.get().setToken("token");
        assertEquals(AccountActivity.class.getName(), launched(AccountActivity.class, -1));
    }

    @Test
    public void aCheckerReturningTrueStopsTheLaunchAndIsHandedTheRequestCode() {
        assertNull(launched(ClosedActivity.class, -1));
        // A launch made without a request code reaches the checkers as -1.
        assertEquals(-1, Intercepting.requestCode);
        assertNull(launched(ClosedActivity.class, 7));
        assertEquals(7, Intercepting.requestCode);
    }
}
