package com.dx168.framework.activitychecker;

import android.content.Intent;

/**
 * Handed to each checker so it can start an activity itself, past the checks.
 */
public interface ActivityLauncher {
    void startActivityForResult(Intent intent, int requestCode);
}
