/*
 * Runs the APK upgrade as a chain of callbacks. checkUpgrade sends the app id, version code,
 * channel and resType to Api.checkNewVersion. A positive answer opens showUpgradeDialog, its
 * confirm button calls download, and the finished file goes to FileUtil.install. init must run
 * first, since it supplies the activity and the download folder, which the singleton keeps for
 * later calls.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequest;
import com.lordalia.stvgamesdk.plugin.windows.UpgradeTipsDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Upgrade of the host APK: asks the backend whether a newer version exists, offers it in an
 * UpgradeTipsDialog, downloads it with PRDownloader and hands it to the system installer. Every
 * way out (no update, declined, installed, failed) ends in the callback, so startup goes on.
 */
public class ApkUpgradeManager {

    private static final String TAG = "ApkUpgrade";

    /**
     * resType of the version check for the whole APK (3 is the game config, 5 the resources).
     */
    private static final int RES_TYPE_APK = 1;

    /**
     * Created lazily under getInstance's lock.
     */
    private static ApkUpgradeManager instance;

    /**
     * Set by init. Until then checkUpgrade goes straight to onSuccess.
     */
    private Activity mActivity;
    private String apkDir;

    public interface ApkUpgradeCallback {
        void onSuccess();

        void onFailed();
    }

    private ApkUpgradeManager() {
    }

    public static synchronized ApkUpgradeManager getInstance() {
        if (instance == null) {
            instance = new ApkUpgradeManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        // The download folder sits under the app's private files dir, below Utils.DIR_ROOT;
        // PRDownloader writes the APK here.
        this.apkDir = activity.getFilesDir().getAbsolutePath() + Utils.DIR_ROOT + "/sdk/download/apks";
    }

    /**
     * onSuccess when the app is up to date, the user declines or the new APK went to the
     * installer; onFailed when the check or the download fails. Cloud and stream builds are
     * upgraded on the server side and pass straight on.
     */
    public void checkUpgrade(final ApkUpgradeCallback callback) {
        // The callback is called without a null check, so it must not be null.
        if (mActivity == null || CloudUtil.isStreamApp() || CloudUtil.isCloud()) {
            callback.onSuccess();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        // verInt is the running build's version code, which is what the backend compares against.
        params.put("verInt", String.valueOf(Utils.appVersionCode(mActivity)));
        params.put("channel", Launcher.mChannel);
        params.put("resType", String.valueOf(RES_TYPE_APK));
        LOG.i(TAG, "check apk version:" + params);
        Api.checkNewVersion(params, new JsonCallback<CheckVersion>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "check apk version error:" + (e == null ? "" : e.getMessage()));
                callback.onFailed();
            }

            @Override
            public void onResponse(CheckVersion checkVersion) {
                LOG.i(TAG, "apk version:" + checkVersion);
                // The update url is URL-decoded once before use. An answer counts as an update
                // only when isUpdate is exactly "Y" and the decoded url is non-empty; "N", "y" or
                // a null answer all lead to onSuccess.
                String url = checkVersion == null ? null : decode(checkVersion.getUpdateUrl());
                if (checkVersion == null || !"Y".equals(checkVersion.getIsUpdate()) || TextUtils.isEmpty(url)) {
                    callback.onSuccess();
                    return;
                }
                showUpgradeDialog(url, callback);
            }
        });
    }

    /**
     * A null or empty url is returned unchanged. Every Java platform must support UTF-8, so the
     * catch branch is reached only in theory.
     */
    private static String decode(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    private void showUpgradeDialog(final String url, final ApkUpgradeCallback callback) {
        final UpgradeTipsDialog dialog = new UpgradeTipsDialog(mActivity);
        dialog.setAlertMes("发现新版本，是否立即更新？");
        dialog.showCancleBtn();
        dialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onSuccess();
            }
        });
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One download per dialog: the buttons stop answering once it has started.
                dialog.setPositiveButton(null);
                dialog.hideCancleBtn();
                dialog.setAlertMes("正在下载新版本...");
                download(url, dialog, callback);
            }
        });
        dialog.show();
    }

    private void download(String url, final UpgradeTipsDialog dialog, final ApkUpgradeCallback callback) {
        // The file name is the text after the last '/', e.g. ".../v2/game.apk" gives "game.apk". A
        // url without '/' gives lastIndexOf -1, so the whole url becomes the name.
        final String fileName = url.substring(url.lastIndexOf('/') + 1);
        // This is the same directory-plus-name path PRDownloader writes to, so the completion
        // handler can give its path to the installer.
        final File apk = new File(apkDir, fileName);
        DownloadRequest request = PRDownloader.download(url, apkDir, fileName).build();
        request.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Progress is skipped while the total size is unknown (0 or less), which also
                // avoids dividing by zero. Example: 2,500,000 of 10,000,000 bytes shows 25%, and
                // integer division drops any fraction.
                if (progress.totalBytes > 0) {
                    dialog.setAlertMes("正在下载新版本 " + (progress.currentBytes * 100 / progress.totalBytes) + "%");
                }
            }
        });
        request.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                LOG.i(TAG, "apk downloaded:" + apk.getAbsolutePath());
                // The dialog closes before install. onSuccess follows as soon as the installer has
                // been handed the file, not after the user finishes installing.
                dialog.dismiss();
                com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.install(apk.getAbsolutePath());
                callback.onSuccess();
            }

            @Override
            public void onError(Error error) {
                LOG.i(TAG, "apk download error:" + error);
                // A failed download closes the dialog, shows a toast and reports onFailed; no
                // retry is offered.
                dialog.dismiss();
                ToastUtil.show(mActivity, "新版本下载失败");
                callback.onFailed();
            }
        });
    }
}
