/*
 * Checks the start-up work of the app class that Robolectric builds from the manifest: the image
 * loader is initialized, a receiver for ACTION_CLOSE_SYSTEM_DIALOGS is registered, and the app
 * counts as in the foreground. The second test drives HomeWatcher with close-system-dialogs
 * broadcasts and checks which reasons reach its listener.
 */
package com.dx168.framework.app;

import android.content.Intent;

import com.dx168.framework.utils.HomeWatcher;
import com.garviria.zznc.TxApp;
import com.garviria.zznc.Ui;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DXApplicationTest {

    @Test
    public void startConfiguresTheImageLoaderWatchesHomeAndTheAppIsInFront() {
        // The cast to TxApp fails the test if the manifest names another application class.
        DXApplication app = (TxApp) RuntimeEnvironment.getApplication();
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
        assertTrue(app.isAppOnForeground());
    }

    @Test
    public void homeKeyBroadcastsReachTheListener() {
        List<String> pressed = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(RuntimeEnvironment.getApplication());
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressed.add("home");
            }

            @Override
            public void onHomeLongPressed() {
                pressed.add("long");
            }
        });
        watcher.startWatch();
        // homekey should give a press, recentapps a long press and voiceinteraction nothing, in
        // the order the broadcasts are sent.
        for (String reason : new String[]{"homekey", "recentapps", "voiceinteraction"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        Ui.idle(10);
        assertEquals(Arrays.asList("home", "long"), pressed);
    }
}
