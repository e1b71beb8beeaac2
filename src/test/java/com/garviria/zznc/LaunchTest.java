/*
 * Checks the launch path: the application is TxApp, and one back press on the splash shows the
 * exit toast without finishing it. The splash then starts MainActivity and finishes once two
 * seconds of main-looper time have passed.
 */
package com.garviria.zznc;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.garviria.zznc.task.SplashActivity;
import com.garviria.zznc.task.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainAfterTwoSecondsAndBackOnceShowsTheExitToast() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TxApp);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(splash.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        // A single back press only warns; the splash must stay alive for its timer.
        assertFalse(splash.isFinishing());

        // Idling 1900 ms and then 100 ms brackets the delay: nothing is started at 1.9 s, and
        // MainActivity has been started by 2.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
