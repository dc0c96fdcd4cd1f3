/*
 * A log backend that only holds a Handler. Its FileWriterHandler runs on the Looper it is given,
 * takes each message's obj as CSV text and appends it to rolling files logs_0.csv, logs_1.csv and
 * so on in one directory. It starts a new file once the latest one reaches the size limit.
 */
package com.cg.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class HandlerLogger implements LogBackend {
    public final Handler handler;

    public HandlerLogger(FileWriterHandler handler) {
        this.handler = Preconditions.requireNonNull(handler);
    }

    public static final class FileWriterHandler extends Handler {
        public final String dir;
        public final int maxBytes;

        public FileWriterHandler(Looper looper, String dir) {
            super(Preconditions.requireNonNull(looper));
            this.dir = Preconditions.requireNonNull(dir);
            this.maxBytes = 500 * 1024;
        }

        @Override
        public final void handleMessage(Message msg) {
            String csvData = (String)msg.obj;
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }

            File newFile = new File(file, String.format("%s_%s.csv", "logs", 0));
            File latestFile = null;
            // Walks up from logs_0 to the first missing index; with logs_0 and logs_1 present,
            // latestFile is logs_1 and newFile is logs_2.
            for(int i=0; newFile.exists(); ++i) {
                latestFile = newFile;
                newFile = new File(file, String.format("%s_%s.csv", "logs", i + 1));
            }

            // keep appending to the last file until it reaches the size limit
            if (latestFile != null && latestFile.length() < maxBytes) {
                // The limit is 500 × 1024 = 512000 bytes; a file at or past it leaves newFile
                // pointing at the next index.
                newFile = latestFile;
            }

            Writer writer = null;
            try {
                writer = new FileWriter(newFile, true);
                Preconditions.requireNonNull(csvData);
                writer.append(csvData);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                try {
                    if (writer != null) {
                        writer.flush();
                        writer.close();
                    }
                } catch (IOException ex) {
                }
            }
        }
    }
}
