/*
 * Shows the splash layout and opens MainActivity 2000 ms after creation, finishing itself so it
 * leaves the back stack. The delayed jump is posted on mHandler, whose queue onDestroy clears.
 * Back pressed twice within 2000 ms exits the process; a single press only shows the exit toast.
 */
package com.garviria.zznc.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseActivity;
import com.garviria.zznc.task.main.MainActivity;

public class SplashActivity extends BaseActivity {

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        jump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that goes away before the 2000 ms does not open MainActivity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 跳转到MainActivity
     */
    private void jump() {
        mHandler.postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // firstTime holds when the last toast was shown; more than 2000 ms since then starts a
            // new two-press window instead of exiting.
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(this, getResources().getString(R.string.exit),
                        Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
