/*
 * Turns a file into JSON event messages and writes received chunks back into files, and maps paths
 * between the device, the cloud instance and a backup folder. buildFileMessages sends a file under
 * SMALL_FILE_LIMIT bytes as one transmitFile. A larger file is Base64-encoded whole, and the text
 * is cut into chunks numbered from 0. receiveBase64File asks a ReceiveHandle for the destination,
 * overwrites the file on index 0 and appends after that, so chunks must arrive in order.
 * getLocalBackupFile and getOriginalPath turn a path into its place under the backup root and
 * back.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves game files between the cloud instance and the local stream app as "transmitFile" (one
 * message, small files) and "transmitBigFile" (Base64 chunks carrying fullPath, value, index,
 * total) events.
 */
public class FileSyncManager {
    private static final String TAG = "FileSyncManager";
    /** Files below this size go as one transmitFile message (see FileUtil.fileToBase64). */
    public static final int SMALL_FILE_LIMIT = 1024;
    /** Raw bytes per transmitBigFile chunk (a multiple of 3, so chunks encode independently). */
    public static final int CHUNK_SIZE = 48 * 1024;
    public static final String BACKUP_DIR = "cloud_backup";

    private static volatile FileSyncManager instance;

    /**
     * Supplied by the receiving caller; returning null drops the chunk without writing anything.
     */
    public interface ReceiveHandle {
        /**
         * Where the file sent as fullPath is written on this side.
         */
        String destFile(String fullPath);
    }

    private FileSyncManager() {
    }

    public static FileSyncManager getInstance() {
        if (instance == null) {
            synchronized (FileSyncManager.class) {
                if (instance == null) {
                    instance = new FileSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes one chunk: the first chunk (index 0) starts the file, later ones append.
     */
    public void receiveBase64File(Map<String, Object> value, ReceiveHandle handle) {
        if (value == null || handle == null) {
            return;
        }
        // A missing fullPath becomes the text "null" through String.valueOf and is passed to the
        // handle like that.
        String fullPath = String.valueOf(value.get("fullPath"));
        Object content = value.get("value");
        // A missing index gives 0, so a transmitFile value, which carries no index, always
        // overwrites.
        int index = toInt(value.get("index"));
        String dest = handle.destFile(fullPath);
        if (dest == null || content == null) {
            return;
        }
        File file = new File(dest);
        // The last argument is false for index 0, which starts the file over, and true for later
        // chunks, which append; each chunk is decoded on its own, which works because chunks are
        // whole Base64 groups.
        FileUtil.base64ToFile(file.getParent(), String.valueOf(content), file.getName(), index > 0);
        LOG.i(TAG, "receive " + fullPath + " chunk " + index + "/" + toInt(value.get("total")));
    }

    /**
     * The path a file of the local device has in this (cloud) instance: a path inside an app
     * data directory ("/data/data/pkg/..." or "/data/user/N/pkg/...") is moved into this app's
     * data directory; any other path is kept.
     */
    public String getCloudFile(String fullPath) {
        Context context = Launcher.activity;
        if (context == null || fullPath == null) {
            return fullPath;
        }
        String rest = null;
        // "/data/data/com.x/files/a.sav" leaves rest "com.x/files/a.sav"; the package name is then
        // dropped, giving dataDir + "/files/a.sav".
        if (fullPath.startsWith("/data/data/")) {
            rest = fullPath.substring("/data/data/".length());
        } else if (fullPath.startsWith("/data/user/")) {
            // "/data/user/0/com.x/files/a" drops the user number and becomes "com.x/files/a"; a
            // path with nothing after the user number stays unchanged.
            String sub = fullPath.substring("/data/user/".length());
            int slash = sub.indexOf('/');
            rest = slash < 0 ? null : sub.substring(slash + 1);
        }
        if (rest == null) {
            return fullPath;
        }
        int slash = rest.indexOf('/');
        // A path that names only a package directory maps to this app's dataDir itself.
        String inside = slash < 0 ? "" : rest.substring(slash);
        return context.getApplicationInfo().dataDir + inside;
    }

    /**
     * Where the local side keeps its copy of a cloud file.
     */
    public File getBackupRoot() {
        // Needs Launcher.activity to be set, unlike getCloudFile, which returns its input when
        // there is no activity.
        return new File(Launcher.activity.getFilesDir(), BACKUP_DIR);
    }

    public String getLocalBackupFile(String fullPath) {
        // "/data/data/com.x/files/a" becomes filesDir/cloud_backup/data/data/com.x/files/a.
        String relative = fullPath.startsWith("/") ? fullPath.substring(1) : fullPath;
        return new File(getBackupRoot(), relative).getAbsolutePath();
    }

    /**
     * The original path of a backed-up file.
     */
    public String getOriginalPath(File backupFile) {
        String root = getBackupRoot().getAbsolutePath();
        String path = backupFile.getAbsolutePath();
        // Cutting off the root keeps the leading "/", which undoes getLocalBackupFile; a file
        // outside the root is returned unchanged.
        return path.startsWith(root) ? path.substring(root.length()) : path;
    }

    /**
     * The messages that carry the file at localPath to the other side as fullPath.
     */
    public List<String> buildFileMessages(String localPath, String fullPath) {
        List<String> messages = new ArrayList<>();
        File file = new File(localPath);
        if (!file.isFile()) {
            return messages;
        }
        // An empty file also goes as a single transmitFile; isSp is the text "false", not a
        // boolean.
        if (file.length() < SMALL_FILE_LIMIT) {
            ApiEventMsg msg = new ApiEventMsg("transmitFile");
            Map<String, Object> value = new HashMap<>();
            value.put("isSp", "false");
            value.put("fullPath", fullPath);
            value.put("value", FileUtil.fileToBase64(localPath));
            msg.setValue(value);
            messages.add(GsonUtil.bean2Json(msg));
            return messages;
        }
        String all = FileUtil.fileToBase64NoLimit(localPath);
        // 49,152 / 3 * 4 = 65,536 characters: exactly the Base64 text of one CHUNK_SIZE block, so
        // every chunk boundary falls between whole groups.
        int chunkChars = CHUNK_SIZE / 3 * 4;
        // Rounds up: 150,000 characters give (150,000 + 65,535) / 65,536 = 3 chunks, and the last
        // one holds 18,928 characters.
        int total = (all.length() + chunkChars - 1) / chunkChars;
        for (int i = 0; i < total; i++) {
            ApiEventMsg msg = new ApiEventMsg("transmitBigFile");
            Map<String, Object> value = new HashMap<>();
            value.put("fullPath", fullPath);
            value.put("value", all.substring(i * chunkChars, Math.min(all.length(), (i + 1) * chunkChars)));
            // index and total go as strings; toInt on the receiving side parses them back.
            value.put("index", String.valueOf(i));
            value.put("total", String.valueOf(total));
            msg.setValue(value);
            messages.add(GsonUtil.bean2Json(msg));
        }
        return messages;
    }

    private static int toInt(Object o) {
        if (o == null) {
            return 0;
        }
        try {
            // Parsed as a double, so "2", "2.0" and a JSON number read as 2.0 all give 2;
            // fractions are cut off.
            return (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
