/*
 * Unpacks a zip archive into a directory one entry at a time. Directory entries become folders,
 * and file entries are copied into files whose parent folders are made on demand. An entry that
 * would resolve outside the target ends the whole extraction with an IOException.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip extraction.
 */
public class ZipUtils {

    private static final int BUFFER_LEN = 8192;

    private ZipUtils() {
    }

    /**
     * Extracts every entry of the zip under destDir, replacing files of the same name.
     */
    public static void unzipFile(File zipFile, File destDir) throws IOException {
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                // Canonical paths resolve ".." segments and links before the prefix test. The
                // added separator stops a sibling such as "out2" from passing as inside "out".
                String destPath = destDir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = new BufferedInputStream(zip.getInputStream(entry));
                // FileOutputStream truncates an existing file, which is how files of the same name
                // get replaced.
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    byte[] buffer = new byte[BUFFER_LEN];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
        } finally {
            // Closing in finally releases the archive even when an entry is rejected or a copy
            // fails; files already written stay on disk.
            zip.close();
        }
    }
}
