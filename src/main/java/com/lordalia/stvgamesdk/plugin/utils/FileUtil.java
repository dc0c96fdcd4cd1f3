/*
 * Handles the plug-in's file I/O: Java serialization of objects into the app's private files
 * folder, stream copies of assets and raw resources to a destination, and lookup of the current
 * CSV log file. Failures are logged and returned as null or false rather than thrown. copy takes
 * ownership of the input stream it is given and closes it along with the output. The close helper
 * swallows errors so it can be used in finally blocks.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.log.CsvFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Files of the plug-in: saved account maps, copies of assets and raw resources, the log file.
 */
public class FileUtil {

    /**
     * File (in the app's files folder) of the saved account-login accounts.
     */
    public static final String ACCOUNT_FILE_NAME = "xy_account_map";
    /**
     * File (in the app's files folder) of the saved phone-login accounts.
     */
    public static final String PHACCOUNT_FILE_NAME = "xy_phone_account_map";

    private static final String TAG = "FileUtil";
    private static final int BUFFER_LEN = 8192;

    private FileUtil() {
    }

    /**
     * Writes the object (it must be Serializable) to the named file of the app's files folder.
     */
    public static void saveObjectToFile(Context context, Object object, String fileName) {
        // Overwrites any existing file of that name. A non-serializable object throws
        // NotSerializableException, an IOException, which is logged like any other write error.
        File file = new File(context.getFilesDir(), fileName);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } catch (IOException e) {
            LOG.e(TAG, "saveObjectToFile " + fileName + ": " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * Reads back an object saved by saveObjectToFile; null when the file is missing or unreadable.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObjectFromFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The cast is unchecked, so a file holding another type fails with ClassCastException
            // only where the caller uses the result as T.
            return (T) in.readObject();
        } catch (Exception e) {
            LOG.e(TAG, "getObjectFromFile " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Copies an asset to the given file path, creating its folder.
     */
    public static boolean copyFileFromAssets(Context context, String assetName, String destPath) {
        try {
            // The asset stream opened here is closed by copy. A missing asset throws IOException
            // from open, and the method returns false.
            return copy(context.getAssets().open(assetName), new File(destPath));
        } catch (IOException e) {
            LOG.e(TAG, "copyFileFromAssets " + assetName + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies a raw resource to destDir/fileName, creating the folder.
     */
    public static boolean copyFilesFromRaw(Context context, int resId, String fileName, String destDir) {
        try {
            // The catch is broader here because an unknown resource id raises
            // Resources.NotFoundException, a RuntimeException, which also ends as false.
            return copy(context.getResources().openRawResource(resId), new File(destDir, fileName));
        } catch (Exception e) {
            LOG.e(TAG, "copyFilesFromRaw " + fileName + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * The log file being written (the newest "logs_N.csv" of the log folder); null when there is
     * none.
     */
    public static File getLogFile() {
        File folder = new File(CsvFormatStrategy.getLogFolder());
        File newest = null;
        // Files are probed from logs_0 upward, and the last one before the first gap is returned.
        // With logs_0, logs_1 and logs_3 present, the result is logs_1. A missing folder means
        // logs_0 does not exist, which gives null.
        for (int i = 0; ; i++) {
            File file = new File(folder, "logs_" + i + ".csv");
            if (!file.exists()) {
                break;
            }
            newest = file;
        }
        return newest;
    }

    private static boolean copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        // The mkdirs result is not checked. If the folder cannot be created, opening the output
        // throws IOException, and the callers turn that into false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[BUFFER_LEN];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // True only after the input is read to its end. A read or write error propagates as
            // IOException once both streams are closed.
            return true;
        } finally {
            close(out);
            close(in);
        }
    }

    /**
     * Accepts null so that finally blocks can call it even when opening a stream failed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
