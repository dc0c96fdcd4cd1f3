/*
 * Checks the server for a newer game resource package and picks a sub-package that fits the
 * device's free storage. It then downloads that package's resource zips one at a time and extracts
 * each one into the resource directory, reporting progress to registered listeners along the way.
 * Control runs from checkUpdate into the version callback, then to getDownloadRes and
 * downloadResFile, then to unzipResFile, and loops back to getDownloadRes until the queue in
 * resLists is empty, when unzipComplete finishes the run. Each item's download and unzip status is
 * kept in LitePal rows keyed by sub-package id and MD5, and a ResUpgradeCache records whether the
 * last run finished. setResRootPath must be called before init, and init must be called before any
 * other call, because init sets the context, the directory and the listener list.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.GameResVersion;
import com.lordalia.stvgamesdk.plugin.bean.ResListsEntity;
import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;
import com.lordalia.stvgamesdk.plugin.bean.ResUpgradeCache;
import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequest;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequestBuilder;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;
import com.xy51.litepal.LitePal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResUpgradeManager {

    /**
     * 注册距离上限，超过则强制展示升级弹窗。
     */
    public static final int REGISTER_MAX = 300;

    private static final String TAG = "ResUpgrade";

    private static final String TAGR = "ResUpgrade";
    /**
     * Work-mode codes stored in model and sent to listeners through onWorkModelChanged; model
     * starts at -1, meaning no mode has been reported yet.
     */
    public static final int MODEL_DOWNLOADING = 0;
    public static final int MODEL_UNZIPING = 1;
    public static final int MODEL_NOT_ENOUGH_SPACE = 4;
    public static final int MODEL_IS_NEW_VERSION = 6;

    /**
     * Directory that holds res.json, downloaded zips with their .temp partial files, and the
     * extracted resources; init sets it.
     */
    private String apkFilesPath;

    private static final int BUFFER_LEN = 8192;

    private File apkFiles;

    /**
     * Last reported work mode; regisgerResUpgradeListener replays it to each new listener.
     */
    private int model = -1;
    private File zipFile;
    /**
     * Number of entries extracted from the current zip; the finally block in unzipFile and
     * updateCompleteStatus reset it to 0.
     */
    private int currentEntriesIndex;
    private int zipEntriesSizes;
    /**
     * Set true by checkUpdate and cleared by reset(); while true, further checkUpdate calls return
     * at once.
     */
    private boolean isRunning;

    /**
     * Counts delayed download retries; retries continue while it is at most 2, so one cycle gets
     * up to three retries. Only updateCompleteStatus sets it back to 0.
     */
    private int retryTimes;
    private static ResUpgradeManager instance;
    private ResUpgradeWindow resUpgradeWindow;
    /**
     * Value supplied by setRegisterDistance and compared against REGISTER_MAX in checkNewUser.
     */
    private int registerDistance;

    public static final int MODEL_DOWNLOAD_ERROR = 2;
    public static final int MODEL_UNZIP_ERROR = 3;
    public static final int MODEL_UNZIPING_COMPLETE = 5;             //需要重启
    public static final int MODEL_UNZIPING_COMPLETE_NORMAL = 7;      //资源直接合并成功不需要重启
    private CheckVersion mCheckVersion;
    private Activity mContext;
    private ResRootPath resRootPath;
    private ResUpgradeCache resUpgradeCache;
    /**
     * Time of the last progress dispatch, used to limit download progress callbacks to one every
     * 500 ms.
     */
    private long currentTime;
    private List<OnResUpgradeListener> onResUpgradeListeners;
    private OnCheckListener onCheckListener;
    /**
     * Chosen sub-package; its id is the groupid used for every LitePal lookup in this class.
     */
    private SubPackListEntity suitableSubPack = null;
    private GameResVersion resVersion;
    private boolean isForce;
    /**
     * Resource item being downloaded or extracted; getResCache uses its MD5 to find the matching
     * status row.
     */
    private ResListsEntity currentResItem;
    /**
     * Queue of pending resource items, taken from the chosen sub-package and consumed from the
     * head by getDownloadRes.
     */
    private LinkedList<ResListsEntity> resLists;

    /**
     * App id strings that always get the upgrade dialog; they are compared with the appid reported
     * by DatConfigManager.
     */
    private String[] forceShowIds = {"198128"};
    /**
     * needRestart matches these against Launcher.mAppId as a string, which makes completion report
     * MODEL_UNZIPING_COMPLETE instead of calling onComplete.
     */
    private String[] restart = {"198128", "178266", "184894", "120926"};//合并后需要强制重启的游戏

    //定时器==============================================
    private static final String TIMER_KEY = "TimerKey";
    /**
     * Number of persisted timer ticks after which timeOut shows the dialog. The timer ticks every
     * 1000 ms and the count is kept in preferences, so 600 ticks is about ten minutes of run time,
     * summed across launches.
     */
    public static final int COUNT_DOWN_MAX = 600;
    private RunnableScheduledFuture<?> scheduledFuture;
    private int current;
    private LoadingView loadingView;

    private ResUpgradeManager() {

    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static ResUpgradeManager getInstance() {
        if (instance == null) {
            instance = new ResUpgradeManager();
        }
        return instance;
    }

    //设置资源解压目录
    public void init(Activity context) {
        // If resRootPath was set beforehand, its unzip path is used; otherwise the app files
        // directory is used, with an extra per-package subfolder for one specific app id. Calling
        // init again also replaces the listener list, which drops any listeners already
        // registered.
        this.mContext = context;
        if (resRootPath != null) {
            apkFilesPath = resRootPath.getResUnZipToPath();
            apkFiles = new File(apkFilesPath);
        } else {
            if (Launcher.mAppId == 113631) {
                apkFilesPath = context.getFilesDir().getAbsolutePath() + File.separator + "zhidian" + File.separator + context.getPackageName();
            } else {
                apkFilesPath = context.getFilesDir().getAbsolutePath();
            }
            apkFiles = new File(apkFilesPath);
        }
        LOG.i(TAGR, "apkFilesPath:" + apkFilesPath);
        onResUpgradeListeners = new ArrayList<>();
    }

    public void setResRootPath(ResRootPath resRootPath) {
        this.resRootPath = resRootPath;
        LOG.i(TAGR, "resRootPath:" + resRootPath);
    }

    public void setRegisterDistance(int distance) {
        this.registerDistance = distance;
    }

    //检查分包里的资源
    public void checkUpdate() {
        // Stops a second check from starting while a download or extraction is still in progress.
        if (isRunning) {
            LOG.i(TAGR, "updating .....");
            return;
        }
        //从来不升级资源的
        if (CloudUtil.isStreamApp() || CloudUtil.isCloud() || !CloudUtil.isSubPackage()) {
            LOG.i(TAGR, "stream app | cloud or unsubpackage no need check 播流包、云包和非分包不需要升级资源。。。");
            // The check listener is still notified so the caller can continue even though no
            // upgrade runs.
            onCheckComplete();
            return;
        }
        // The loading view stays up until the server answers; both the error path and the response
        // path dismiss it.
        showLoadingView();
        isRunning = true;
        onWorkModelChanged(MODEL_DOWNLOADING);
        resUpgradeCache = ResUpgradeCache.getCache();
        // A saved cache marked incomplete means an earlier run stopped part-way. Deleting res.json
        // makes getCurrentVersion return 0, so the request below reports version 0.
        if (resUpgradeCache != null && !resUpgradeCache.isUpgradeComplete()) {
            //上次更新未完成，删除本地res.json
            File resjson = new File(apkFilesPath, "res.json");
            if (resjson.exists()) {
                resjson.delete();
            }
        } else {//新建一条缓存cache
            resUpgradeCache = new ResUpgradeCache();
        }
        int appId = Launcher.mAppId;
        // Version read from the local res.json, or 0 when the file is missing or cannot be parsed.
        int versionId = getCurrentVersion();
        Map<String, String> maps = new HashMap<>();
        maps.put("appId", String.valueOf(appId));
        maps.put("verInt", String.valueOf(versionId));
        maps.put("channel", Launcher.mChannel);
        maps.put("resType", String.valueOf(5));
        maps.put("resourceVer", String.valueOf(CloudUtil.getResVersion()));
        LOG.i(TAGR, "资源更新参数：" + maps);
        Api.checkNewVersion(maps,  new JsonCallback<CheckVersion>() {

            @Override
            public void onError(Exception error) {
                LOG.i(TAGR, "check res new version error：" + error.getMessage());
                reset();
                onCheckComplete();
                dismissLoadingView();
            }

            @Override
            public void onResponse(CheckVersion checkVersion) {
                LOG.i(TAGR, "resource version info : " + checkVersion);
                dismissLoadingView();
                if (checkVersion != null) {
                    mCheckVersion = checkVersion;
                    // Only the exact string "Y" starts an upgrade; any other value is treated as
                    // already up to date.
                    if ("Y".equals(checkVersion.getIsUpdate())) {
                        //更新版本
                        boolean isShow = false;
                        String url = checkVersion.getUpdateUrl();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                url = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The file name is the text after the last slash. For example,
                            // ".../pack/a.zip" gives "a.zip" with a partial file named
                            // "a.zip.temp".
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            String tempPath = apkFilesPath + File.separator + fileName + ".temp";
                            LOG.i(TAG, "tempPath:" + tempPath);
                            File tempFile = new File(tempPath);
                            File fileOld = new File(apkFilesPath, fileName);
                            LOG.i(TAG, "fileOld path:" + fileOld.getAbsolutePath() + " exit:" + fileOld.exists());
                            // If the full package file is already on disk, isShow skips
                            // sub-package selection, and the single-URL branch below finds the zip
                            // and goes straight to extraction.
                            if (fileOld.exists()) { //更新包文件已存在
                                isShow = true;
                            } else {
                                if (mCheckVersion.getSubPackList() != null && mCheckVersion.getSubPackList().size() > 0) {
                                    //更新包不存在时删除残留的临时文件
                                    if (tempFile.exists()) {
                                        long tempDelete = System.currentTimeMillis();
                                        tempFile.delete();
                                        LOG.i(TAG, "tempDelete:" + (System.currentTimeMillis() - tempDelete));
                                    }
                                }
                            }
                        }
                        final List<SubPackListEntity> subPackList = mCheckVersion.getSubPackList();
                        if (subPackList != null && subPackList.size() > 0 && !isShow) {
                            //按所需最小空间从大到小排序
                            Collections.sort(subPackList, new Comparator<SubPackListEntity>() {
                                @Override
                                public int compare(SubPackListEntity o1, SubPackListEntity o2) {
                                    return -(o1.getMinSpace() - o2.getMinSpace());
                                }
                            });
                            // Picks the first pack, and so the largest, that needs less than the
                            // free space. With 1500 free and the order 2000, 1200, 800, the 1200
                            // pack is chosen.
                            for (SubPackListEntity item : subPackList) {
                                long minSpace = item.getMinSpace();
                                //设备的可用空间
                                long availbaleSpace = DeviceState.getAvailableSpace();
                                LOG.i(TAG, "minSpace :" + minSpace + " availbaleSpace:" + availbaleSpace);
                                if (availbaleSpace > minSpace) {
                                    suitableSubPack = item;
                                    LOG.i(TAG, "找到合适的资源：" + String.valueOf(item));
                                    break;
                                }
                            }
                            if (suitableSubPack == null) {
                                // When nothing fits, the smallest pack is used; isSpaceEnough then
                                // decides whether the run can go ahead.
                                suitableSubPack = subPackList.get(subPackList.size() - 1); //获取最后一条数组
                                LOG.i(TAG, "没有找到合适的资源，取最后一条：" + String.valueOf(suitableSubPack));
                            }
                            if (suitableSubPack != null) {
                                //保存当前分包ID
                                resUpgradeCache.setCurrentId(suitableSubPack.getId());
                                // The cache is marked incomplete before any download starts, so if
                                // the run is interrupted, the next check deletes res.json.
                                resUpgradeCache.setUpgradeComplete(false);
                                ResUpgradeCache.saveCache(resUpgradeCache);
                            }

                            // On failure, isSpaceEnough itself resets the run, reports
                            // MODEL_NOT_ENOUGH_SPACE, completes the check and shows the dialog.
                            if (isSpaceEnough(suitableSubPack)) {
                                // resLists is the pack's own list, so each pollFirst also shortens
                                // suitableSubPack.getResLists(); reportDownload and reportUnzip
                                // rely on this for their counts.
                                resLists = suitableSubPack.getResLists();
                                if (resLists == null || resLists.size() <= 0) {
                                    reset();
                                    onCheckComplete();
                                    onWorkModelChanged(MODEL_DOWNLOAD_ERROR);
                                    return;
                                }
                                // saveAll must run before getDownloadRes, which reads each item's
                                // LitePal row to see whether it is already finished.
                                saveAll();
                                checkNewUser();
                                getDownloadRes();
                            }
                        } else {
                            //老版本升级
                            LOG.i(TAG, "老版本升级");
                            String decodedUrl = null;
                            try {
                                // Single-package path: there is no sub-package list, or the
                                // package file already exists. resLists stays as it was, and
                                // suitableSubPack is kept from earlier, so it may be null.
                                decodedUrl = URLDecoder.decode(checkVersion.getUpdateUrl(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(decodedUrl)) {
                                if (isSpaceEnough(suitableSubPack)) {
                                    checkNewUser();
                                    downloadResFile(decodedUrl);
                                }
                            } else {
                                reset();
                                onCheckComplete();
                                onWorkModelChanged(MODEL_DOWNLOAD_ERROR);
                            }
                        }
                    } else {
                        //已经是最新的
                        updateCompleteStatus(MODEL_IS_NEW_VERSION);
                        onCheckComplete();
                    }
                } else {
                    reset();
                    onCheckComplete();
                    onWorkModelChanged(MODEL_DOWNLOAD_ERROR);
                }
            }
        });

    }

    /**
     * Inserts one row per resource item, with groupid set to the chosen pack id, unless a row with
     * the same groupid and MD5 already exists, which keeps the statuses saved by earlier runs. Any
     * exception ends the loop with no report.
     */
    private void saveAll() {
        try {
            if (resLists != null) {
                for (ResListsEntity item : resLists) {
                    //查询是否已保存
                    ResListsEntity listsEntity = getResByGroupIdAndMd5(suitableSubPack.getId(), item.getResMd5());
                    LOG.i(TAGR, "saveAll:" + listsEntity);
                    if (listsEntity == null) {
                        item.setGroupId(suitableSubPack.getId());
                        item.save();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the stored row for currentResItem in the chosen pack, or null if either is not set
     * or no row matches.
     */
    private ResListsEntity getResCache() {
        if (suitableSubPack != null && currentResItem != null) {
            ResListsEntity resCache = getResByGroupIdAndMd5(suitableSubPack.getId(), currentResItem.getResMd5());
            return resCache;
        }
        return null;
    }

    /**
     * Returns the first row whose groupid and resmd5 match, or null if there are none.
     */
    private ResListsEntity getResByGroupIdAndMd5(int groupid, String resMd5) {
        ResListsEntity resCache = null;
        List<ResListsEntity> resListsEntities = LitePal.where("groupid = ? AND resmd5 = ?", String.valueOf(groupid), resMd5)
                .find(ResListsEntity.class);
        if (resListsEntities != null && resListsEntities.size() > 0) {
            resCache = resListsEntities.get(0);
            LOG.i(TAGR, "getResCache:" + resCache);
        }
        return resCache;
    }

    /**
     * Estimates how much of the pack is already on disk. A finished item (status 2) adds its
     * resSize, for example "120.5MB" adds 120 after the suffix is removed and the value truncated;
     * an unparsable size adds nothing. An item still downloading (status 1) adds the size of its
     * .temp file in whole megabytes.
     */
    private int getDownloadedSize() {
        int downloadedSize = 0;
        if (suitableSubPack != null) {
            List<ResListsEntity> resLists = getResByGroup(suitableSubPack.getId());
            for (ResListsEntity item : resLists) {
                if (item.getDownloadStatus() == 2) {
                    //已经下载完成
                    String resSize = item.getResSize();
                    try {
                        if (resSize.contains("MB")) {
                            resSize = resSize.replace("MB", "");
                        }
                        float sizeNum = Float.valueOf(resSize);
                        downloadedSize += (int) sizeNum;
                    } catch (NumberFormatException e) {

                    }
                }
                //是否存在临时文件
                if (item.getDownloadStatus() == 1) {
                    String downUrl = item.getResUrl();
                    try {
                        downUrl = URLDecoder.decode(downUrl, "UTF-8");
                        String fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1);
                        String tempPath = fileName + ".temp";
                        File fileOld = new File(apkFilesPath, tempPath);
                        if (fileOld.exists()) {
                            // Integer division truncates the size, so a file of 52,428,800 bytes
                            // counts as 50 and anything under 1 MB counts as 0.
                            long fileSize = fileOld.length() / 1024 / 1024;
                            downloadedSize += (int) fileSize;
                            LOG.i(TAGR, "下载中的文件-已经下载的大小:" + fileSize);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        LOG.i(TAGR, "downloadedSize:" + downloadedSize);
        return downloadedSize;
    }

    private List<ResListsEntity> getResByGroup(int id) {
        List<ResListsEntity> resListsEntities = LitePal.where("groupid = ?", String.valueOf(id))
                .find(ResListsEntity.class);
        return resListsEntities;
    }

    /**
     * downloadResFile sets status 1 when a download starts and 2 when it completes; getDownloadRes
     * and getDownloadedSize read these values.
     */
    private void changeResDownloadStatus(int downloadStatus) {
        LOG.i(TAGR, "changeResDownloadStatus:" + downloadStatus);
        ResListsEntity resCache = getResCache();
        if (resCache != null) {
            resCache.setDownloadStatus(downloadStatus);
            resCache.save();
        }
    }

    /**
     * Status 1 is set while extraction runs and 2 after the zip is extracted and deleted;
     * getDownloadRes skips items where both statuses are 2.
     */
    private void changeResUnzipStatus(int unzipStatus) {
        LOG.i(TAGR, "changeResUnzipStatus:" + unzipStatus);
        ResListsEntity resCache = getResCache();
        if (resCache != null) {
            resCache.setUnzipStatus(unzipStatus);
            resCache.save();
        }
    }

    //检测是否是新用户
    private void checkNewUser() {
        // Quiet mode starts the timer, completes the check at once so the game can continue, and
        // keeps downloading in the background. Any other case shows the dialog and marks the run
        // as forced. For example, a distance of 120 for an app in neither list is quiet, while 0
        // or 450 shows the dialog.
        if (registerDistance <= REGISTER_MAX
                && registerDistance != 0
                && !needRestart()
                && !forceShowDialog()) {
            startTimer();
            onCheckComplete();
            LOG.i(TAGR, "new rigister user");
            setForce(false);
        } else {
            showDialog();
            LOG.i(TAGR, "registerDistance: " + registerDistance);
            setForce(true);
        }
    }

    private boolean forceShowDialog() {
        // True when the configured appid is in forceShowIds or the config asks for a forced
        // resource upgrade.
        String appid = DatConfigManager.getInstance().getAppid();
        return Arrays.asList(forceShowIds).contains(appid)
                || DatConfigManager.getInstance().isForceResUpgrade();
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * Called on every path that lets the caller move on: failure, up to date, quiet mode, not
     * enough space, or completion without restart.
     */
    private void onCheckComplete() {
        if (onCheckListener != null) {
            onCheckListener.onComplete();
        }
    }


    /**
     * 检查可用存储空间，不足时展示升级弹窗
     */
    private boolean isSpaceEnough(SubPackListEntity item) {
        // With a pack, the space still needed is its minimum minus what getDownloadedSize finds.
        // For example, 1200 minus 300 already downloaded needs 900, and that remainder is stored
        // back with setDownloadedSize. Without a pack, fixed thresholds chosen by app id are used.
        long avalibaleSpace = DeviceState.getAvailableSpace();
        boolean enough = false;
        if (item != null) {
            int mini = item.getMinSpace() - getDownloadedSize();
            item.setDownloadedSize(mini);
            if (avalibaleSpace > mini) {
                LOG.i(TAGR, "存储空间足够：" + avalibaleSpace);
                enough = true;
            }
        } else {
            if (Launcher.mAppId == 1006) {
                if (avalibaleSpace > 614.4) {
                    enough = true;
                }
            } else if (Launcher.mAppId == 178266) {
                if (avalibaleSpace > 3 * 1024) {
                    enough = true;
                }
            } else if (SubjectManager.getInstance().isYouHao()) {
                // This branch returns its result directly, so the failure handling below does not
                // run for it.
                return avalibaleSpace > 819.2;
            } else {
                if (avalibaleSpace > 614.4) {
                    enough = true;
                }
            }
        }
        if (!enough) {
            reset();
            onWorkModelChanged(MODEL_NOT_ENOUGH_SPACE);
            onCheckComplete();
            showDialog();
        }
        return enough;
    }


    /**
     * Runs a tick immediately and then every 1000 ms on YTSRuntime; each tick increases the
     * persisted counter and checks for timeout.
     */
    private void startTimer() {
        try {
            scheduledFuture = YTSRuntime.getInstance().startTimer(
                    new Runnable() {
                        @Override
                        public void run() {
                            setTimer();
                            timeOut();
                        }
                    },
                    0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void timeOut() {
        // Once the counter reaches the limit while the run is still active, every tick asks for
        // the dialog on the UI thread; showDialog does nothing while a window is already showing.
        if (current >= ResUpgradeManager.COUNT_DOWN_MAX && isRunning) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        }
    }

    private void setTimer() {
        // current holds the value read before the increment, so it is always one behind the stored
        // count.
        current = getTimer();
        PreferenceUitl.getInstance(mContext).saveInt(TIMER_KEY, current + 1);
    }

    private int getTimer() {
        return PreferenceUitl.getInstance(mContext).getInt(TIMER_KEY, 0);
    }

    private void stopTimer() {
        // Cancels the future saved by startTimer; updateCompleteStatus calls this when the run
        // ends.
        YTSRuntime.getInstance().stopTimer(scheduledFuture);
    }

    //=========================定时器 end=======================
    //重新下载
    public void retryDownload() {
        // Starts the whole check again; it does nothing while isRunning is still set.
        checkUpdate();
    }

    public void retryUnzip() {
        // Extracts the zip file remembered from the last download again, without downloading it.
        unzipResFile();
    }

    public SubPackListEntity getSuitableSubPack() {
        return suitableSubPack;
    }

    public boolean isDownloading() {
        return model == MODEL_DOWNLOADING;
    }

    public boolean isUnziping() {
        return model == MODEL_UNZIPING;
    }

    // ================================loading view======================
    private void showLoadingView() {
        if (mContext != null) {
            loadingView = new LoadingView(mContext);
            loadingView.show();
        }
    }

    private void dismissLoadingView() {
        if (loadingView != null) {
            // The view is dismissed only while it is showing and the activity is not finishing.
            if (loadingView.isShowing() && !mContext.isFinishing()) {
                loadingView.dismiss();
            }
        }
    }
    // ================================loading view end======================

    /**
     * 获取当前版本号
     */
    private int getCurrentVersion() {
        // Parses res.json into GameResVersion, keeps it in resVersion and returns its version. A
        // missing file or a parse failure gives 0.
        int currentVersion = 0;
        File resFile = new File(apkFilesPath, "res.json");
        if (!resFile.exists()) {
            return currentVersion;
        }
        try {
            String json = getJson(resFile.getAbsolutePath());
            resVersion = GsonUtil.getInstance().json2Model(json, GameResVersion.class);
            if (resVersion != null) {
                currentVersion = resVersion.getVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    private String getJson(String fileName) {

        // Lines are joined without separators. On an IOException, whatever text was read so far is
        // returned.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    //====================================================
    private void downloadResFile(String url) {
        // If a zip with this name already exists in the directory, it goes straight to extraction.
        // Otherwise a download starts, and the event name depends on whether the run is forced.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        final DownloadRequestBuilder request = PRDownloader.download(url, apkFilesPath, fileName);
        zipFile = new File(apkFilesPath, fileName);
        if (!zipFile.exists()) { //如果zip文件不存在
            LOG.i(TAG, "start download");
            if (isForce()) {
                UMEvent.onEvent(mContext, "force_download_start");
            } else {
                UMEvent.onEvent(mContext, "quite_download_start");
            }
            final DownloadRequest tempRequest = request.build();
            tempRequest.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    long current = progress.currentBytes;
                    long total = progress.totalBytes;
                    // Sends progress to listeners at most once every 500 ms, and always when the
                    // byte count reaches the total.
                    if (System.currentTimeMillis() - currentTime > 500 || current == total) {
                        onDownloadProgress(current, total);
                        currentTime = System.currentTimeMillis();
                        LOG.i(TAG, "progress:" + progress);
                    }
                }
            });
            tempRequest.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    LOG.i(TAG, "onDownloadComplete");
                    if (isForce()) {
                        UMEvent.onEvent(mContext, "force_download_end");
                    } else {
                        UMEvent.onEvent(mContext, "quite_download_end");
                    }
                    // Reports progress first and sets the row to status 2, then extracts, so a
                    // crash during extraction still leaves the download recorded.
                    reportDownload();
                    changeResDownloadStatus(2);
                    unzipResFile();
                }

                @Override
                public void onError(com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error error) {
                    LOG.i(TAG, "onError" + error);
                    reset();
                    error.isConnectionError();
                    error.isServerError();
                    onWorkModelChanged(MODEL_DOWNLOAD_ERROR);
                    if (resUpgradeWindow != null && !resUpgradeWindow.isShowing()) {
                        // A retry is scheduled only when a dialog was created and is no longer
                        // showing. Each retry waits 2 s and downloads the same URL again, and
                        // reset() has already cleared isRunning.
                        if (retryTimes <= 2) {
                            mContext.getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retryTimes++;
                                    downloadResFile(url);
                                }
                            }, 2000);
                        }
                    }
                }
            });
            // These run right after the download is queued, which marks the item as downloading
            // and reports MODEL_DOWNLOADING.
            PreferenceUitl.getInstance(mContext).saveInt("isDownload", 1);
            changeResDownloadStatus(1);
            onWorkModelChanged(MODEL_DOWNLOADING);
        } else {
            unzipResFile();
        }
    }

    /**
     * Takes the next item off the queue. If its stored row shows both download and unzip finished,
     * it skips to the next item, or finishes the run and marks the cache complete if that was the
     * last one. The row must already exist, which saveAll ensures.
     */
    private void getDownloadRes() {
        if (resLists != null && resLists.size() > 0) {
            LOG.i(TAG, "启动下载分包资源");
            currentResItem = resLists.pollFirst(); //移除头部
            // 判断是否已经下载过了
            ResListsEntity resCache = getResByGroupIdAndMd5(suitableSubPack.getId(), currentResItem.getResMd5());
            if (resCache.getDownloadStatus() == 2 && resCache.getUnzipStatus() == 2) {//已经下载和解压完成
                if (resLists.size() == 0) {
                    unzipComplete();
                    if (resUpgradeCache != null) {
                        resUpgradeCache.setUpgradeComplete(true);
                        ResUpgradeCache.saveCache(resUpgradeCache);
                    }
                } else {
                    getDownloadRes();
                }
                return;
            }
            String url = currentResItem.getResUrl();
            try {
                url = URLDecoder.decode(url, "UTF-8");
                LOG.i(TAG, "resUrl:" + url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(url)) {
                downloadResFile(url);
            }

        }
    }

    private void reportDownload() {
        if (suitableSubPack != null) {
            // Sends "done/total", where done is resNum minus the items left in the queue. For
            // example, resNum 5 with 3 left sends "2/5"; the current item counts as done because
            // it was already removed from the queue.
            Api.reportDownloadStatus(suitableSubPack.getResNum() - suitableSubPack.getResLists().size() + "/" + suitableSubPack.getResNum());
        }
    }

    private void reportUnzip() {
        if (suitableSubPack != null) {
            Api.reportUnzipStatus(suitableSubPack.getResNum() - suitableSubPack.getResLists().size() + "/" + suitableSubPack.getResNum());
        }
    }

    private void reset() {
        // Only clears the running flag; the timer, the counters and the model are left unchanged.
        isRunning = false;
    }

    private void unzipResFile() {
        // Runs on YTSRuntime rather than the calling thread. It extracts into apkFiles, deletes
        // the zip, reports, and then either continues with the next item or finishes.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LOG.i(TAG, "unzip：start");
                try {
                    if (zipFile != null && zipFile.exists()) {
                        changeResUnzipStatus(1);
                        onWorkModelChanged(MODEL_UNZIPING);
                        unzipFile(zipFile, apkFiles);
                        zipFile.delete();
                        reportUnzip();
                        changeResUnzipStatus(2);
                        // A null queue means the single-package path, which finishes without
                        // marking the cache complete.
                        if (resLists == null) {
                            unzipComplete();
                        } else if (resLists.size() == 0) {
                            unzipComplete();
                            //更新条目(只在所有数据解压完成，缓存才有效)
                            if (resUpgradeCache != null) {
                                resUpgradeCache.setUpgradeComplete(true);
                                ResUpgradeCache.saveCache(resUpgradeCache);
                            }
                        } else { //继续下载下一个资源
                            getDownloadRes();
                        }

                    }
                } catch (Exception e) {
                    // Any failure during extraction is reported only as MODEL_UNZIP_ERROR; the
                    // item's unzip status stays at 1.
                    onWorkModelChanged(MODEL_UNZIP_ERROR);
                }
                LOG.i(TAG, "unzip：end");
            }
        };
        run(runnable);
    }

    private void unzipComplete() {
        // Apps that need a restart get MODEL_UNZIPING_COMPLETE. All others get
        // MODEL_UNZIPING_COMPLETE_NORMAL, and the check listener is called if login has not
        // finished yet.
        if (needRestart()) {
            updateCompleteStatus(MODEL_UNZIPING_COMPLETE);//合并的状态
            LOG.i(TAGR, "游戏资源更新完成，需要重启");
        } else {
            updateCompleteStatus(MODEL_UNZIPING_COMPLETE_NORMAL); //直接合并成功。
            LOG.i(TAGR, "游戏资源更新完成，调用老用户的登录逻辑");
            //直接调用老用户的登录逻辑
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null) {
                if (!userLogin.isLoginComplete()) {
                    //登录未完成
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCheckComplete();
                        }
                    });
                }
            }
        }
        if (isForce()) {//老用户
            UMEvent.onEvent(mContext, "force_download_unzip");
        } else {//新用户
            UMEvent.onEvent(mContext, "quite_download_unzip");
        }
    }

    //需要强制重启app
    private boolean needRestart() {
        // True only when the current app id is in the restart list.
        boolean mRestart = false;
        if (Arrays.asList(restart).contains(String.valueOf(Launcher.mAppId))) {
            mRestart = true;
        }
        return mRestart;
    }

    /**
     * Copies a fixed file from external storage to target, creating parent directories first. It
     * returns true only if the whole copy succeeded, and closes both streams whatever happens.
     */
    private boolean copySdcardFile(File target) {
        InputStream fosfrom = null;
        OutputStream fosto = null;
        boolean copied = false;
        try {
            File yuanshi = new File(Environment.getExternalStorageDirectory(), "2.27.0.1_30lv");
            fosfrom = new FileInputStream(yuanshi);
            File parentFile = target.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            fosto = new FileOutputStream(target);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c);
            }
            copied = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (Throwable throwable) {
                }
            }
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (Throwable throwable) {

                }
            }
        }

        return copied;
    }

    private void run(Runnable runnable) {
        if (runnable != null) {
            try {
                // If the runtime throws while accepting the task, this is reported as an
                // extraction error.
                YTSRuntime.getInstance().run(runnable);
            } catch (Throwable throwable) {
                onWorkModelChanged(MODEL_UNZIP_ERROR);
                LOG.i(TAGR, "执行任务异常");
            }
        }
    }


    /**
     * @param zip     ZIP源文件
     * @param destDir 解压目录
     */
    private void unzipFile(File zip, File destDir) throws IOException {
        // Makes the zip readable, detects its name encoding, and on API 24 or later opens it with
        // that charset. If detection or opening fails, it falls back to the default ZipFile
        // constructor.
        if (zip == null || destDir == null) return;
        ZipFile zipFile = null;
        try {
            Cmd.chmod("777", zip.getPath());
            String encode = EncodeUtil.getEncode(zip.getAbsolutePath(), true);
            if (Build.VERSION.SDK_INT >= 24) {
                zipFile = new ZipFile(zip, Charset.forName(encode));
            } else {
                zipFile = new ZipFile(zip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            zipFile = new ZipFile(zip);
        }

        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        zipEntriesSizes = zipFile.size();
        LOG.i(TAG, "zip size:" + zipEntriesSizes);
        try {
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Entries whose names contain "../" are skipped and not counted, so the progress
                // total can be larger than the final index.
                if (entryName.contains("../")) {
                    System.err.println("entryName: " + entryName + " is dangerous!");
                    continue;
                }
                unzipChildFile(destDir, zipFile, entry, entryName);
                // Progress counts every entry that was not skipped, including directories and
                // files that were left as they were.
                currentEntriesIndex++;
                onUnzipProgress(currentEntriesIndex, zipEntriesSizes);
            }
        } finally {
            zipFile.close();
            currentEntriesIndex = 0;
        }
    }

    /**
     * Directories are created as needed. Files are written only if createOrExistsFile can create
     * them new, so existing files are kept as they are. res.json is deleted first so the new copy
     * is always written.
     */
    private boolean unzipChildFile(File destDir, ZipFile zipFile, ZipEntry entry, String entryName) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        File file = new File(destDir, entryName);
        if (entry.isDirectory()) {
            return createOrExistsDir(file);
        } else {
            // The check looks at the whole absolute path, so any path containing "res.json" is
            // deleted and written again.
            if (file.getAbsolutePath().contains("res.json")) {
                file.delete();//删除重新解压
            }
            if (!createOrExistsFile(file)) return false;
            try {
                is = new BufferedInputStream(zipFile.getInputStream(entry));
                os = new BufferedOutputStream(new FileOutputStream(file));
                byte buffer[] = new byte[BUFFER_LEN];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
        }
        return true;
    }


    private boolean createOrExistsDir(final File file) {
        // True if the directory already exists or was created; false if the path exists but is a
        // regular file.
        return file != null && (!file.exists() ? (file.mkdirs()) : (file.isDirectory()));
    }

    private boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // 已存在的文件不再覆盖
        if (file.exists()) return false;
        // False is also returned if the parent directory cannot be created.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls listeners directly on the thread that delivers download progress, without posting to
     * the UI thread.
     */
    private void onDownloadProgress(long currentSize, long totalSize) {
        for (OnResUpgradeListener item : onResUpgradeListeners) {
            if (item != null) {
                item.onDownloadProgress(currentSize, totalSize);
            }
        }
    }

    private void onUnzipProgress(final int index, final int zipEntriesSizes) {
        // Posts one UI-thread task for every extracted entry.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnResUpgradeListener item : onResUpgradeListeners) {
                    if (item != null) {
                        item.onUnzipProgress(index, zipEntriesSizes);
                    }
                }
            }
        });
    }

    private void updateCompleteStatus(final int code) {
        // On the UI thread, clears the run state and stops the timer. A restart code goes to
        // listeners through onWorkModelChanged; every other code goes to onComplete.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reset();
                currentEntriesIndex = 0;
                retryTimes = 0;
                stopTimer();
                if (code == MODEL_UNZIPING_COMPLETE) {
                    onWorkModelChanged(MODEL_UNZIPING_COMPLETE); //MODEL_UNZIPING_COMPLETE 需要重启
                } else {
                    for (OnResUpgradeListener item : onResUpgradeListeners) {
                        if (item != null) {
                            item.onComplete(code);
                        }
                    }
                }
            }
        });
    }

    //====================================================
    public void onWorkModelChanged(final int model) {
        // model is set at once on the calling thread, while the listener callbacks are posted to
        // the UI thread.
        this.model = model;
        LOG.i(TAG, "on work model change : " + model);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnResUpgradeListener item : onResUpgradeListeners) {
                    if (item != null) {
                        item.onWorkModelChanged(model);
                    }
                }
            }
        });
    }

    //====================================================
    private void showDialog() {
        // Only one window is shown at a time; each call after a dismissal creates a new
        // ResUpgradeWindow.
        if (resUpgradeWindow != null && resUpgradeWindow.isShowing()) {
            return;
        }
        resUpgradeWindow = new ResUpgradeWindow(mContext);
        resUpgradeWindow.show();
    }

    public void dismissDialog() {
        if (resUpgradeWindow != null && resUpgradeWindow.isShowing()) {
            resUpgradeWindow.dismiss();
        }
    }

    //===设置监听===============
    public void regisgerResUpgradeListener(OnResUpgradeListener onResUpgradeListener) {
        // The current mode is replayed straight away so a new listener can update its state. The
        // list only exists after init.
        onResUpgradeListeners.add(onResUpgradeListener);
        onWorkModelChanged(model);
    }

    public void unregisterResUpdaradeListener(OnResUpgradeListener onResUpgradeListener) {
        onResUpgradeListeners.remove(onResUpgradeListener);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Receives a single signal that the game may continue, sent on any path that lets the caller
     * move on.
     */
    public interface OnCheckListener {
        void onComplete();
    }

    /**
     * Receives completion codes, throttled download progress, per-entry unzip progress and
     * work-mode changes.
     */
    public interface OnResUpgradeListener {
        void onComplete(int code);

        void onDownloadProgress(long currentSize, long totalSize);

        void onUnzipProgress(int index, int zipEntriesSizes);

        void onWorkModelChanged(int model);
    }

    private void isNewUser() {
    }

}
