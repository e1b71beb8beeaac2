/*
 * Stores string values as files in an ACache folder under the app's cache directory. get creates
 * the folder, and put writes the value as UTF-8 to a file named after key.hashCode(), replacing
 * any earlier content, so keys with equal hash codes share one file.
 */
package com.garviria.zznc.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件缓存：每个键一个文件，放在应用的缓存目录
 */
public class ACache {
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File cacheDir = new File(context.getCacheDir(), "ACache");
        cacheDir.mkdirs();
        return new ACache(cacheDir);
    }

    public void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(new File(mCacheDir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
