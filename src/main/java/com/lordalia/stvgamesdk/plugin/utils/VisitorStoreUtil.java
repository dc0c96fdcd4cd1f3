/*
 * Stores the visitor account string in a file at the external storage root and in preferences,
 * through a lazily created singleton. Writing always updates the preference key "xyAccount", and
 * it also writes the file when storage is mounted. Reading prefers the file when storage is
 * mounted and falls back to the preference otherwise. The preference lookups use
 * Launcher.activity, which must be set first.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Environment;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class VisitorStoreUtil {

    /**
     * 外部存储根目录
     **/
    public static File SDCARDPATH = Environment.getExternalStorageDirectory();
    /**
     * File name under the external storage root; the file holds the account text with no line
     * breaks added.
     */
    private static String fileName = "visitor_xyAccount";


    private VisitorStoreUtil() {

    }

    private static VisitorStoreUtil instance = null;

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static VisitorStoreUtil getInstance() {
        if (instance == null) {
            instance = new VisitorStoreUtil();
        }
        return instance;
    }

    /**
     * 判断是否存在sd卡存储功能
     */
    public boolean existSDCard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;

    }

    /**
     * 保存云账号到外部存储目录和SharedPreferences
     *
     * @param XYAccount
     */

    public void saveXyAccount(String XYAccount) {
        LOG.d("gxl", "getXyAccount: 是否存在sd存储功能 == " + existSDCard());
        // The file write is tried only when storage is mounted; a write failure is logged and
        // ignored, and the preference is still updated, so it always holds the latest value.
        if (existSDCard()) {
            File file = new File(SDCARDPATH, fileName);
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                outStream.write(XYAccount.getBytes());
                outStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            PreferenceUitl.getInstance(Launcher.activity).saveString("xyAccount", XYAccount);
        } else {
            PreferenceUitl.getInstance(Launcher.activity).saveString("xyAccount", XYAccount);
        }

    }


    /**
     * 获取设备上绑定的云账号信息
     *
     * @return 返回读取到的xiao云账号信息
     */
    public String getXyAccount() {

        LOG.d("gxl", "getXyAccount: 是否存在sd存储功能 == " + existSDCard());
        // When the file can be read, its lines are joined without separators and returned, even if
        // the result is empty; the preference is not consulted then.
        if (existSDCard()) {
            String readString = "";
            FileInputStream inputStream = null;

            try {
                inputStream = new FileInputStream(new File(SDCARDPATH, fileName));
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String lineContent = "";
                while ((lineContent = reader.readLine()) != null) {
                    readString += lineContent;
                }
                reader.close();
                inputStream.close();
                Log.d("gxl", "getXyAccount: sd卡获取的云账号 = ");
                return readString;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("gxl", "getXyAccount: 未找到存储文件 ");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("gxl", "getXyAccount: 输入流异常 ");
            }
            // If the file is missing or unreadable the preference is used, with "" as the default
            // in this branch.
            return PreferenceUitl.getInstance(Launcher.activity).getString("xyAccount", "");
        } else {
            Log.d("gxl", "getXyAccount:  从sp里面的获取 小y云账号====");
            // Without mounted storage the default is null rather than "", so callers must handle
            // both empty and null when no account was saved.
            return PreferenceUitl.getInstance(Launcher.activity).getString("xyAccount", null);
        }
    }

}
