/*
 * Reports the soft keyboard appearing or going away by reading the window's visible height on
 * every global layout of the activity's decor view. The first layout only records a baseline.
 * After that, a drop of more than MIN_KEYBOARD_HEIGHT calls keyBoardShow and a rise of more than
 * that calls keyBoardHide, each with the size of the change, and only then does the baseline move.
 */
package com.garviria.zznc.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘弹出收起监听：窗口可见高度变小超过阈值即为弹出，变大即为收起
 */
public class SoftKeyBoardListener {
    /**
     * Height changes under this many pixels (a status or navigation bar) are not the keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private int rootViewVisibleHeight;

    private SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // Zero marks that no baseline has been taken yet.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            // Example: a baseline of 1800 and a visible height of 1000 give 800, so
            // keyBoardShow(800) runs and the baseline becomes 1000; a later 1800 gives -800 and
            // keyBoardHide(800).
            int change = rootViewVisibleHeight - visibleHeight;
            if (change > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardShow(change);
                rootViewVisibleHeight = visibleHeight;
            } else if (-change > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardHide(-change);
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity.getWindow().getDecorView(), listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
