/*
 * Checks how DXFragment ties helpers and Rx subscribers to its lifecycle, and how it shows toasts
 * and a progress dialog. PageFragment inflates a real layout so the fragment has a view, and
 * Recorder logs each ControllerHelper callback it gets. The first test registers a helper and a
 * subscriber before the fragment is attached, then drives the hosting activity from resumed to
 * destroyed. The second attaches a fragment to a resumed activity and calls the toast and progress
 * methods.
 */
package com.dx168.framework.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garviria.zznc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DXFragmentTest {

    public static class PageFragment extends DXFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return obtainContentView(R.layout.activity_splash);
        }
    }

    static class Recorder extends ControllerHelper {
        final List<String> calls = new ArrayList<>();

        @Override
        public void init() {
            // Records whether mActivity was already set when init ran, so the test shows the
            // helper has its activity by then.
            calls.add("init:" + (mActivity != null));
        }

        @Override
        public void onResume() {
            calls.add("onResume");
        }

        @Override
        public void onPause() {
            calls.add("onPause");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            calls.add("onDestroy");
        }
    }

    @Test
    public void helpersFollowTheFragmentAndSubscribersEndWithItsView() {
        ActivityController<DXActivity> controller = Robolectric.buildActivity(DXActivity.class).setup();
        PageFragment fragment = new PageFragment();
        Recorder helper = new Recorder();
        fragment.addControllerHelper(helper);
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        };
        // The subscriber is tied to onDestroyView, so it should be unsubscribed once destroying
        // the activity takes the fragment's view down.
        fragment.addSubscriber(subscriber, FragmentLifecycle.onDestroyView);
        // commitNow attaches the fragment to the already resumed activity at once, so init and
        // onResume are recorded before the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(Arrays.asList("init:true", "onResume"), helper.calls);

        controller.pause();
        controller.destroy();
        assertEquals(Arrays.asList("init:true", "onResume", "onPause", "onDestroy"), helper.calls);
        assertTrue(subscriber.isUnsubscribed());
    }

    @Test
    public void toastsAndProgressGoThroughTheActivity() {
        DXActivity activity = Robolectric.setupActivity(DXActivity.class);
        PageFragment fragment = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.showShortToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // An empty message shows no toast: the count stays at the single toast from
        // showShortToast.
        fragment.showLongToast("");
        assertEquals(1, ShadowToast.shownToastCount());

        fragment.showProgress();
        // showProgress is expected to show a ProgressDialog, which is found as the latest dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        fragment.hideProgress();
        assertFalse(progress.isShowing());
    }
}
