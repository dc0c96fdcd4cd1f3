/*
 * Static helpers convert files to and from NO_WRAP Base64 text, which has no line breaks. A lazily
 * created singleton gathers the absolute paths of files under given paths into one shared set.
 * base64ToFile is the write side for received content, and the two encoders differ only in a size
 * cap.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import com.xy51.litepal.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class FileUtil {
    private volatile static FileUtil mInstance;
    /**
     * Paths add up across getAll calls and are never cleared here, and the HashSet drops
     * duplicates; getAllBackupFiles hands out this same set.
     */
    private Set<String> files = new HashSet<>();

    private FileUtil() {
    }

    public static String fileToBase64(String filePath) {
        InputStream in = null;
        String data = "";
        try {
            File file = new File(filePath);
            // Only files shorter than 1024 bytes are encoded: 1000 bytes are read, 2048 return "".
            // A missing file also returns "", because opening it throws and the exception is
            // caught.
            if (file.length() < 1024) {
                in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                in.read(bytes);
                data = new String(Base64.encode(bytes, Base64.NO_WRAP), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public static String fileToBase64NoLimit(String filePath) {
        InputStream in = null;
        String data = "";
        try {
            File file = new File(filePath);
            in = new FileInputStream(file);
            // The whole file is held in memory, with the buffer sized from file.length() cast to
            // int.
            byte[] bytes = new byte[(int) file.length()];
            in.read(bytes);
            data = new String(Base64.encode(bytes, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * fullPath names the directory, which is created with its parents if missing. With isAppend
     * true, the decoded bytes go after the existing content. Decoding runs before the file is
     * opened, so a decode error prints and leaves the file untouched.
     */
    public static void base64ToFile(String fullPath, String base64content, String fileName, boolean isAppend) {
        File file = new File(fullPath);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            byte[] bytes = Base64.decode(base64content.getBytes(), Base64.NO_WRAP);
            File myFile = new File(fullPath + "/" + fileName);
            fos = new FileOutputStream(myFile, isAppend);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream flushes it and closes fos too, so the second
                    // close that follows has no effect.
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

    /**
     * Directories are walked recursively and only regular files are recorded. A path that is not a
     * directory, including one that does not exist, is added as given, and an empty or unreadable
     * directory adds nothing.
     */
    public void getAll(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    getAll(f.getAbsolutePath());
                } else {
                    this.files.add(f.getAbsolutePath());
                }
            }
        } else {
            this.files.add(path);
        }

    }

    public Set<String> getAllBackupFiles() {
        return files;
    }


    /**
     * Double-checked lazy creation; volatile lets other threads see the finished instance.
     */
    public static FileUtil getInstance() {
        if (mInstance == null) {
            synchronized (FileUtil.class) {
                if (mInstance == null) {
                    mInstance = new FileUtil();
                }
            }
        }
        return mInstance;
    }

}
