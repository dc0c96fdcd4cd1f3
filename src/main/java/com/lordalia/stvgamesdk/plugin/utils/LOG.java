package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.AppProperty;
import com.lordalia.stvgamesdk.plugin.BuildConfig;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.log.AndroidLogAdapter;
import com.lordalia.stvgamesdk.plugin.log.CsvFormatStrategy;
import com.lordalia.stvgamesdk.plugin.log.DiskLogAdapter;
import com.lordalia.stvgamesdk.plugin.log.Logger;
import com.lordalia.stvgamesdk.plugin.log.PrettyFormatStrategy;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;

public class LOG {

    /**
     * This is the build-time default, which initLog replaces.
     */
    public static boolean DEBUG = BuildConfig.TVDEBUG ;

    private static boolean isLoginOpen = false;
    private static boolean isCloud=false;
    private static String datlog="0";


    private LOG() {

    }

    public static void initLog(Context context) {
        datlog=AppProperty.initDatLogPro();
        isLoginOpen = LogWindow.isLogOpen(context)||"1".equals(datlog);
        isCloud=CloudUtil.isCloud();
        // Logging is on when the log window is open, when datlog is "1", or for any channel other
        // than "tcl".
        DEBUG = isLoginOpen||!"tcl".equals(Launcher.mChannel);

        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // Whether to show thread info or not
                .methodCount(1)         // How many method lines to show
                .methodOffset(1)        // Hides internal method calls up to offset
                .tag("YTS")          // Global tag for every log
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        String path = CsvFormatStrategy.getLogFolder();
        Log.i("LOG", "logRoot:" + path);
        // Old log files are cleared before the disk adapter starts writing, so each init starts a
        // fresh log folder.
        com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.clearDir(path, false);

        CsvFormatStrategy csvFormatStrategy = CsvFormatStrategy.newBuilder()
                .build();
        Logger.addLogAdapter(new DiskLogAdapter(csvFormatStrategy));
    }


    public static void all(String allChannel) {
        Logger.t("allChannel").i(allChannel);
    }

    public static void i(String msg) {
        CC(msg);
    }

    /**
     * Always logs at warn level under the fixed tag "STV_SDK", whatever the method name suggests.
     */
    public static void CC(String msg) {
        if (DEBUG) {
            Logger.t("STV_SDK").w(msg);
        }
    }

    public static void i(String tag, String msg) {

        if (DEBUG) {
            Logger.t(tag).i(msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Logger.t(tag).v(msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Logger.t(tag).d(msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Logger.t(tag).w(msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Logger.t(tag).e(msg);
        }
    }

    public static void json(String json) {
        if(DEBUG){
            Logger.t("json").json(json);
        }
    }
    /**
     * Always false, whatever the arguments.
     */
    public static boolean isLoggable(String TAG, int debug) {
        return false;
    }
}
