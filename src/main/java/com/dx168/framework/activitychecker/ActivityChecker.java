/*
 * Check hook for an activity launch, given the intent and request code.
 */
package com.dx168.framework.activitychecker;

import android.content.Context;
import android.content.Intent;

public interface ActivityChecker 
{
    public boolean doCheck(Context context, ActivityLauncher launcher, Intent intent, int requestCode);
}
