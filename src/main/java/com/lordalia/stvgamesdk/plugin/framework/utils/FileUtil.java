/*
 * Static file helpers. createDirs makes a folder tree, and clearDir empties or removes a folder by
 * recursing through deleteFile. install hands an APK file to the system package installer through
 * an ACTION_VIEW intent started from the BaseApplication context.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;

/**
 * File helpers of the framework.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Makes the folder and its missing parents; true when it exists afterwards.
     */
    public static boolean createDirs(File dir) {
        // Short-circuit: mkdirs only runs when nothing exists at the path, and an existing plain
        // file with that name also gives true.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Deletes everything in the folder; the folder itself too when deleteSelf.
     */
    public static void clearDir(String path, boolean deleteSelf) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path), deleteSelf);
    }

    /**
     * Children are always deleted with deleteSelf true, so the flag only decides whether the top
     * folder itself is kept.
     */
    private static void deleteFile(File file, boolean deleteSelf) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the folder cannot be read, and its contents are then
            // left alone.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        if (deleteSelf) {
            // The result of delete is not checked, and delete only removes empty folders, so a
            // folder whose children could not all be removed stays.
            file.delete();
        }
    }

    /**
     * Opens the system installer on the APK file at the path.
     */
    public static void install(String path) {
        // Without an application context or an existing file, the call returns without doing
        // anything.
        Context context = BaseApplication.getApplication();
        File file = new File(path);
        if (context == null || !file.exists()) {
            return;
        }
        // The installer reads the file, so it must be readable by other apps.
        file.setReadable(true, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A file:// URI may only leave the app without the VM's file-URI check.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from an application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
