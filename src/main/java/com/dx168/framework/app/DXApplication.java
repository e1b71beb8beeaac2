/*
 * Application base that, on startup, configures the global image loader and starts a HomeWatcher
 * whose home-press callbacks come back to this class. It also offers a hard process exit.
 * Foreground state is read from that watcher, so it is only valid after onCreate.
 */
package com.dx168.framework.app;

import android.app.Application;
import android.os.Build;
import android.os.Handler;

import com.dx168.framework.utils.HomeWatcher;
import com.dx168.framework.utils.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.lang.reflect.Method;

public class DXApplication extends Application implements HomeWatcher.OnHomePressedListener {
    private HomeWatcher mHomeWatcher;
    private Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();

        initImageLoader();
        initHomeWatcher();
    }

    private void initHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(this);
        mHomeWatcher.startWatch();
    }

    protected void initImageLoader() {
        // Cache limits are set here: 50 MB and at most 100 files on disk with MD5-hashed names,
        // and 2 MB in memory. The newest requests load first (LIFO), and downloads use 10-second
        // connect and read timeouts.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCacheSize(2 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(new BaseImageDownloader(this, 10 * 1000, 10 * 1000)).build();
        ImageLoader.getInstance().init(configuration);
    }

    @Override
    public void onHomePressed() {

    }

    @Override
    public void onHomeLongPressed() {

    }

    public void exit() {
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        try {
            // killProcessGroup is a hidden method reached by reflection; if the lookup or call
            // fails, the error is only printed and the exit continues.
            Method mdt = android.os.Process.class.getDeclaredMethod("killProcessGroup", new Class[]{int.class, int.class});
            mdt.setAccessible(true);
            mdt.invoke(null, uid, pid);
            Logger.d("killProcessGroup: uid: " + uid + " pid: " + pid + " " + Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Killing the current process and exiting the VM run whether or not the group kill
        // succeeded.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public boolean isAppOnForeground() {
        return mHomeWatcher.isAppOnForeground();
    }
}
