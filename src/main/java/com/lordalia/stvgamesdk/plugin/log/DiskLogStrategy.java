/*
 * Moves file writes off the caller's thread: log only queues the text as a Handler message, and
 * WriteHandler appends each message on the looper it was given. For every message WriteHandler
 * finds the current file again by probing logs_0.csv, logs_1.csv and so on. It also opens and
 * closes a writer for each line.
 */
package com.lordalia.stvgamesdk.plugin.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each line to the newest "logs_N.csv" of a folder, on its own thread. A file that has
 * reached the size limit is left and the next number is started.
 */
class DiskLogStrategy implements LogStrategy {

    private final Handler handler;

    DiskLogStrategy(Handler handler) {
        this.handler = Utils.checkNotNull(handler);
    }

    @Override
    public void log(int level, String tag, String message) {
        Utils.checkNotNull(message);
        // The level becomes msg.what, which the writer ignores; only msg.obj, the text, is
        // written.
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    static class WriteHandler extends Handler {

        private final String folder;
        private final int maxFileSize;

        WriteHandler(Looper looper, String folder, int maxFileSize) {
            super(Utils.checkNotNull(looper));
            this.folder = Utils.checkNotNull(folder);
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            FileWriter fileWriter = null;
            try {
                File logFile = getLogFile(folder, "logs");
                // true opens the file for appending, and the writer is closed after each message,
                // so nothing stays open between lines.
                fileWriter = new FileWriter(logFile, true);
                fileWriter.append(content);
                fileWriter.flush();
            } catch (IOException e) {
                // the line is lost; the next one tries again
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        // nothing more to do
                    }
                }
            }
        }

        private File getLogFile(String folderName, String fileName) {
            File folder = new File(folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            int newFileCount = 0;
            File newFile;
            File existingFile = null;

            // Finds the first missing number, so the file just before it is the newest. E.g. with
            // logs_0 and logs_1 present, existingFile is logs_1 and newFile is logs_2; if logs_1
            // holds 512000 bytes or more, logs_2 is used.
            newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount));
            while (newFile.exists()) {
                existingFile = newFile;
                newFileCount++;
                newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount));
            }

            if (existingFile != null) {
                if (existingFile.length() >= maxFileSize) {
                    return newFile;
                }
                return existingFile;
            }
            // No file exists yet, so the writer creates logs_0.csv.
            return newFile;
        }
    }
}
