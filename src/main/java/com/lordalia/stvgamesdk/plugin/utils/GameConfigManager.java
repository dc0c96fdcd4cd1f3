/*
 * Keeps one shared manager that checks a server for a newer resource package, downloads it and
 * unzips it into the app's files directory, then reads gec.json there to run an engine-specific
 * loader. init must run first, because it supplies the Context and the files folder that every
 * other method uses. checkGameConfig starts the check and sends the locally derived version to
 * Api.checkNewVersion. The response goes to downloadConfigFile. Every later path, whether a
 * signature mismatch, a network error, no update or a finished download, ends in checkComplete.
 * checkComplete clears isRunning, reloads the shared gecBean, dispatches on its engine value,
 * pushes device details and queries the record number.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.GecBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.RecordNum;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameConfigManager {

    private static final String TAGG = "GameConfigManager";
    private static GameConfigManager instance;
    private Context mContext;
    private String apkFilesFolder;

    /**
     * The instance is created lazily on the first call, and every later call returns that same
     * object.
     */
    public static GameConfigManager getInstance() {

        if (instance == null) {
            instance = new GameConfigManager();
        }

        return instance;
    }


    /**
     * Sets the default channel for queryRecordNum(null) to Launcher.mChannel.
     */
    public void init(Context context) {
        mContext = context;
        apkFilesFolder = context.getFilesDir().getAbsolutePath();
        recordNumChannel = Launcher.mChannel;
    }

    /**
     * Set to true only after the signature gate passes and just before the network request. Only
     * checkComplete clears it.
     */
    private boolean isRunning;

    /**
     * A second call while a check is in flight only logs and returns. A stream app returns before
     * checkComplete, so no engine loader runs and nothing is pushed.
     */
    public void checkGameConfig() {
        if (isRunning) {
            LOG.i(TAGG, "正在检查配置文件中。。。");
            return;
        }
        if (CloudUtil.isStreamApp()) {
            return;
        }
        List signatureList = SignUtils.getSignInfo(Launcher.activity,
                "MD5");
        // If no signature is reported, the fingerprint comparison is skipped and the check goes
        // ahead.
        if (signatureList.size() > 0) {
            // this app was signed by one developer usually.
            String signV1 = (String) signatureList.get(0);
            LOG.i(TAGG, "signs:" + signV1);
            if (!"4F:FB:D2:81:57:ED:10:6D:7C:FE:79:19:F1:40:E6:03".equalsIgnoreCase(signV1)) {
                LOG.i(TAGG, "Signature mismatch");
                // On a mismatch there is no network call. checkComplete still runs the loader for
                // whatever gec.json is already on disk.
                checkComplete();
                return;
            }
        }
        isRunning = true;
        int appId = Launcher.mAppId;
        // A result of 0 means the local package is missing or incomplete, so the server compares
        // against no resources.
        int currentVersion = getCurrentVersion();
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(appId));
        params.put("verInt", String.valueOf(currentVersion));
        params.put("channel", Launcher.mChannel);
        params.put("resType", String.valueOf(3));
        params.put("resourceVer", String.valueOf(CloudUtil.getResVersion()));

        Api.checkNewVersion(params, new JsonCallback<CheckVersion>() {
            @Override
            public void onError(Exception e) {
                checkComplete();
            }

            @Override
            public void onResponse(CheckVersion checkVersion) {
                LOG.i(TAGG, "" + checkVersion);
                downloadConfigFile(checkVersion);
            }
        });
    }

    /**
     * Shared by getCurrentVersion, checkComplete and getFilePath. getFilePath reads it without a
     * null check, so it relies on checkComplete having confirmed a parsed bean first.
     */
    private GecBean gecBean;//临时存储

    /**
     * Returns 0 when gec.json is absent, fails to parse, or lists any resource path that no longer
     * exists under the files folder. For example, a gec.json with version 5 whose list names two
     * files, one of them deleted, gives 0. With both files present it gives 5.
     */
    public int getCurrentVersion() {
        File gecFile = new File(apkFilesFolder, "gec.json");
        if (!gecFile.exists()) {
            return 0;
        }
        String cachedJson = getJson(gecFile.getAbsolutePath());
        try {
            gecBean = GsonUtil.getInstance().json2Model(cachedJson, GecBean.class);
            if (gecBean != null) {
                boolean isVerChange = false;
                List<GecBean.ResFilesEntity> resFiles = gecBean.getResFiles();
                if (resFiles != null) {
                    for (GecBean.ResFilesEntity resFilesEntity : resFiles) {
                        File file = new File(apkFilesFolder, resFilesEntity.getPath());
                        if (!file.exists()) {
                            isVerChange = true;
                            break;
                        }
                    }
                }
                if (isVerChange) {
                    return 0;
                } else {
                    return gecBean.getVersion();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Joins the lines with no separator, so newlines are dropped. An IOException returns whatever
     * was read so far, which may be an empty string.
     */
    private String getJson(String configPath) {
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream inputStream = new FileInputStream(configPath);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String temp = null;
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Downloads only when isUpdate is exactly "Y". The file name is the text after the last '/' of
     * the decoded URL, so ".../res/pack.zip" is saved as files/pack.zip.
     */
    private void downloadConfigFile(CheckVersion checkVersion) {
        if (checkVersion == null || !"Y".equals(checkVersion.getIsUpdate())) {
            checkComplete();
            return;
        }
        String downloadUrl = null;
        try {
            downloadUrl = URLDecoder.decode(checkVersion.getUpdateUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            checkComplete();
            return;
        }
        final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        final DownloadRequest request = PRDownloader.download(downloadUrl, apkFilesFolder, fileName)
                .build();
        // The progress listener only logs progress. It does not affect the flow.
        request.setOnProgressListener(new OnProgressListener() {
            @Override public void onProgress(Progress progress) {
                long currentBytes = progress.currentBytes;
                long totalBytes = progress.totalBytes;
                LOG.i(TAGG, "progress:" + progress);
            }
        });
        request.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                LOG.i(TAGG, "onDownloadComplete");
                File file = new File(apkFilesFolder, fileName);
                try {
                    // The archive is unzipped twice: into the internal files folder and into the
                    // parent of the external files directory. The replace call removes every
                    // "files" in that path, so ".../Android/data/pkg/files" becomes
                    // ".../Android/data/pkg/".
                    ZipUtils.unzipFile(file, new File(apkFilesFolder));
                    File filesDir = mContext.getExternalFilesDir("");
                    if (filesDir != null) {
                        String absolutePath = filesDir.getAbsolutePath().replace("files", "");
                        if (!TextUtils.isEmpty(absolutePath)) {
                            ZipUtils.unzipFile(file, new File(absolutePath));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs whether or not unzipping threw an exception, so the loader always uses
                // whatever gec.json is now on disk.
                checkComplete();
            }

            @Override
            public void onError(com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error error) {
                LOG.i(TAGG, "onError" + error);
                checkComplete();
            }
        });
    }

    /**
     * Engine value 0 leads to cocosConfig, 1 to jsConfig and 2 to unity3dConfig. Any other value,
     * or an unreadable gec.json, skips loading. The device pushes and the record query run in
     * every case.
     */
    private void checkComplete() {
        isRunning = false;
        File configFile = new File(apkFilesFolder, "gec.json");
        String json = getJson(configFile.getAbsolutePath());
        gecBean = GsonUtil.getInstance().json2Model(json, GecBean.class);
        if (gecBean != null) {
            if (gecBean.getEngine() == 0) {
                cocosConfig();
            } else if (gecBean.getEngine() == 1) {
                jsConfig();
            } else if (gecBean.getEngine() == 2) {
                unity3dConfig();
            }
        }
        PluginMessage.pushScreenSize(mContext);
        LOG.i(TAGG, "推送屏幕宽高");
        PluginMessage.pushSystemSdkVersion();
        PluginMessage.pushCurrentDeviceType();
        queryRecordNum();
    }

    /**
     * Cached result of the last successful record query. It is cleared whenever a new channel is
     * supplied.
     */
    private RecordNum recordNum;
    private String recordNumChannel;

    public void queryRecordNum() {
        queryRecordNum(null);
    }

    /**
     * A non-empty channel replaces the stored one and drops the cache, which forces a request.
     * With no channel and a cached result, the cache is pushed again without a request. A failed
     * request pushes nothing and leaves the cache unchanged.
     */
    public void queryRecordNum(String recordNumChannel) {
        if (!TextUtils.isEmpty(recordNumChannel)) {
            this.recordNumChannel = recordNumChannel;
            this.recordNum = null;
        } else if (this.recordNum != null) {
            PluginMessage.pushRecordNum(this.recordNum);
            return;
        }
        Api.queryRecordNum(this.recordNumChannel, new JsonCallback<RecordNum>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAGG, "error:" + e.getMessage());
            }

            @Override
            public void onResponse(RecordNum recordNum) {
                GameConfigManager.this.recordNum = recordNum;
                LOG.i(TAGG, "onResponse:" + recordNum);
                PluginMessage.pushRecordNum(recordNum);
            }
        });
    }

    /**
     * Picks "TVControl64" or "TVControl" according to VMRuntimeCompat.is64Bit and resolves it
     * through gecBean. It stops silently if there is no entry or the file is missing. It then
     * calls the static loadNativeImpl(String) by reflection. Any Throwable, such as a missing
     * class or a load failure, is only logged, so the check still finishes.
     */
    private void cocosConfig() {
        String fileName = getFilePath(VMRuntimeCompat.is64Bit() ?
                "TVControl64" :
                "TVControl");
        LOG.i(TAGG, "fileName:" + fileName);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }
        try {
            Class<?> ysdkClz = Class.forName("com.lordalia.ysdk.business.SdkHelper");
            Method loadNativeImpl = ysdkClz.getMethod("loadNativeImpl",
                    String.class);
            loadNativeImpl.invoke(null, fileName);
            LOG.i(TAGG, "反射 调用加载成功");
            PluginMessage.pushSoLibsName();
            LOG.i(TAGG, "so 列表");
        } catch (Throwable e) {
            LOG.i(TAGG, "反射 调用加载失败");
            e.printStackTrace();
        }
    }

    private void jsConfig() {

    }

    private void unity3dConfig() {
        GameEngine.getInstance().unitySendMessage("", "YTSUnityLoader", "LoadDll");
    }

    /**
     * Returns the first entry whose name equals libName, as an absolute path under the files
     * folder. It returns null when the list is null or has no match.
     */
    private String getFilePath(String libName) {

        List<GecBean.ResFilesEntity> resFiles = gecBean.getResFiles();
        if (resFiles != null) {
            for (GecBean.ResFilesEntity resFilesEntity : resFiles) {
                if (libName.equals(resFilesEntity.getName())) {
                    return apkFilesFolder + File.separator + resFilesEntity.getPath();
                }
            }
        }
        return null;
    }
}
