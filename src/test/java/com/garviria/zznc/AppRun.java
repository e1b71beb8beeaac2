/*
 * Runs the app instead of checking it. It points HttpAPI at a freshly started ApiServer through
 * the base-URL system property, launches SplashActivity, and lets two seconds of main-looper time
 * pass so the splash starts its next activity. It then builds MainActivity from that intent and
 * prints the text of every visible TextView. The finally block stops the server and clears the
 * property whatever happens.
 */
package com.garviria.zznc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviria.zznc.http.HttpAPI;
import com.garviria.zznc.task.SplashActivity;
import com.garviria.zznc.task.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's run. Starts the stand-in API server, then the app from its launcher,
 * and prints what MainActivity shows once the splash has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(HttpAPI.BASE_URL_PROPERTY, server.getUrl());
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ViewGroup home = main.findViewById(R.id.recycleview);
            // The RecyclerView is taken as the second child of the recycleview container, so this
            // cast depends on that layout's child order.
            RecyclerView list = (RecyclerView) home.getChildAt(1);
            Ui.until(() -> list.getChildCount() > 0);
            System.out.println("== " + main.getClass().getSimpleName() + " after the splash:");
            print(main.getWindow().getDecorView());
        } finally {
            server.stop();
            System.clearProperty(HttpAPI.BASE_URL_PROPERTY);
        }
    }

    private static void print(View view) {
        // Views that are hidden, or that have no visible area in the window, are skipped together
        // with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
