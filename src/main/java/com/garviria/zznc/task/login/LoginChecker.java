/*
 * Before an activity launch, retargets the intent to LoginActivity when no user is logged in and
 * leaves it unchanged otherwise. The result is false in both cases.
 */
package com.garviria.zznc.task.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dx168.framework.activitychecker.ActivityChecker;
import com.dx168.framework.activitychecker.ActivityLauncher;
import com.garviria.zznc.bean.task.LoginUser;

public class LoginChecker implements ActivityChecker {
    @Override
    public boolean doCheck(Context context, ActivityLauncher launcher, Intent intent, int requestCode) {
        if (!LoginUser.get().isLogin()) {
            intent.setComponent(new ComponentName(context.getPackageName(), LoginActivity.class.getName()));
        }
        return false;
    }
}
