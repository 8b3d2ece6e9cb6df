package com.ms.cps.common.io;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Paths and streams of the SDK's files, inside the app's own storage.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static String joinPath(String parent, String child) {
        return new File(parent, child).getPath();
    }

    /**
     * The app's private files folder.
     */
    public static String getBaseDir(Context context) {
        return context.getFilesDir().getPath();
    }

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * True when the folder exists afterwards.
     */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
