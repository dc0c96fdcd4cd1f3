/*
 * Sends the game's changed files to the other side every PERIOD_MS on the main thread. FileUtil
 * collects paths from two app directories. Each regular file whose modification time differs from
 * the last one sent is turned into messages by FileSyncManager, and those messages go out through
 * IPCServer. The first pass runs one period after init, and each pass then schedules the next.
 * sentVersions lives only in memory, so after a restart every file is sent again.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.FileUtil;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Inside the cloud instance: backs the game's saves (its shared_prefs and files directories) up
 * to the local stream app, which keeps them for the next session. Every {@link #PERIOD_MS} the
 * files changed since the last pass are sent through IPCServer.
 */
public class FileBackupHelper {
    private static final String TAG = "FileBackupHelper";
    public static final long PERIOD_MS = 60 * 1000;

    private static volatile FileBackupHelper instance;
    /**
     * Main looper, so each pass, including reading files and building messages, runs on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Path mapped to the modification time the file had when it was last sent.
     */
    private final Map<String, Long> sentVersions = new HashMap<>();
    /**
     * Not volatile or locked; it only guards against a second init scheduling a second chain of
     * passes.
     */
    private boolean started;

    private final Runnable backupRun = new Runnable() {
        @Override
        public void run() {
            backupChanged();
            // The next pass is scheduled after this one ends, so passes never overlap; nothing
            // removes the callback, so the chain runs for the life of the process.
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    private FileBackupHelper() {
    }

    public static FileBackupHelper getInstance() {
        if (instance == null) {
            synchronized (FileBackupHelper.class) {
                if (instance == null) {
                    instance = new FileBackupHelper();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Without an activity, init does nothing and leaves started false, so a later call can
        // still start the passes.
        if (started || Launcher.activity == null) {
            return;
        }
        started = true;
        handler.postDelayed(backupRun, PERIOD_MS);
    }

    /**
     * Sends every backed-up file whose modification time changed since it was last sent.
     */
    public void backupChanged() {
        String dataDir = Launcher.activity.getApplicationInfo().dataDir;
        FileUtil fileUtil = FileUtil.getInstance();
        // Both directories are passed to getAll before getAllBackupFiles reads the collected list.
        fileUtil.getAll(dataDir + File.separator + "shared_prefs");
        fileUtil.getAll(Launcher.activity.getFilesDir().getAbsolutePath());
        String backupRoot = FileSyncManager.getInstance().getBackupRoot().getAbsolutePath();
        for (String path : fileUtil.getAllBackupFiles()) {
            File file = new File(path);
            // The backup root lies inside the scanned files directory, so copies received from the
            // other side are skipped instead of being sent back.
            if (!file.isFile() || path.startsWith(backupRoot)) {
                continue;
            }
            Long sent = sentVersions.get(path);
            // The unboxed comparison resends a file on any change of time, even to an earlier one.
            if (sent != null && sent == file.lastModified()) {
                continue;
            }
            // The file's own path serves as both local path and fullPath; the receiving side
            // decides where it is written.
            for (String message : FileSyncManager.getInstance().buildFileMessages(path, path)) {
                IPCServer.getInstance().sendMessage(message);
            }
            sentVersions.put(path, file.lastModified());
            LOG.i(TAG, "backup " + path);
        }
    }
}
