/*
 * Backs a gift-package dialog: it loads the gift list, the user's own gifts, score tasks and the
 * score through Api and passes each result to the view. It also offers a companion app in one of
 * two ways. On TV it builds an H5 link and shows it as a QR code. Otherwise it keeps an APK URL
 * for downloadApk. requestDownloadUrl must have stored that URL before downloadApk does anything.
 * Download callbacks post messages to ProgressHandler, which forwards progress, success or failure
 * to the view. isDownload blocks a second download from starting, and removeHandler drops queued
 * messages and cancels the manager.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.DownloadManager;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadStateListener;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.RequestDownloadBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameGiftPackagePresenter extends BasePresenter<GameGiftPackageContract.View> implements GameGiftPackageContract.Presenter {

    private static final String TAG = "GameGiftPackagePresenter";
    /**
     * Package name that isInstallXiaoY looks for among the installed packages; openApk targets the
     * same package through a literal string.
     */
    private static final String Y_APCKAGE_NAME = "com.xy51.xiaoy";
    /**
     * These three codes only need to differ from each other so handleMessage can tell success,
     * failure and progress apart.
     */
    private static final int DOWNLOAD_SUCCESS = 0x23D;
    private static final int DOWNLOAD_FAILED = 0x2FD;
    private static final int DOWNLOAD_PROGRESS = 0x31E;
    /**
     * Created with the presenter, so it is bound to the looper of the thread that builds the
     * presenter.
     */
    private final ProgressHandler handler = new ProgressHandler(this);

    /**
     * Set only in requestDownloadUrl's response on non-TV devices; while it is null or empty,
     * downloadApk does nothing.
     */
    private String apkDownloadUrl;
    private String installPath;
    /**
     * Becomes true when downloadApk starts and is cleared only by stopDownload, which the success
     * callback calls; onError leaves it set.
     */
    private boolean isDownload = false;
    /**
     * Kept in a field so removeHandler can flag the running download for cancellation.
     */
    private DownloadManager manager;


    public GameGiftPackagePresenter() {
        this(null);
    }

    public GameGiftPackagePresenter(BaseMvpDialog context) {
        super(context);
    }


    /**
     * Sets each passed view to GONE so it also gives up its layout space.
     */
    public void dismissLayout(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public void showLayout(View... views) {
        for (View view : views) {
            // Null entries are skipped, so callers may pass views that were never inflated.
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void downloadApk() {
        // A download starts only when none is running and a URL has been received.
        if (!isDownload && !TextUtils.isEmpty(apkDownloadUrl)) {
            isDownload = true;
            String downloadUrl = apkDownloadUrl;
            // Used when the URL does not end in ".apk"; otherwise the last path segment is the
            // name, so ".../files/game.apk" gives "game.apk".
            String fileName = "XiaoY_Wen_Yu.apk";

            if (downloadUrl.endsWith(".apk")) {
                fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            }

            manager = new DownloadManager(mContext, apkDownloadUrl, fileName, new DownloadStateListener() {
                @Override
                public void startDownload() {

                }

                @Override
                public void onProgress(long curLenght, double completed) {
                    LOG.e("sjy", "download progress = " + curLenght);
                    // The long length is narrowed to int to fit arg1, so only values up to
                    // Integer.MAX_VALUE arrive unchanged; the completed fraction is not forwarded.
                    Message msg = handler.obtainMessage(DOWNLOAD_PROGRESS);
                    msg.arg1 = (int) curLenght;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSuccess(File file) {
                    LOG.e("sjy", "download success = " + file.getAbsolutePath());
                    Message msg = handler.obtainMessage(DOWNLOAD_SUCCESS);
                    msg.obj = file;
                    handler.sendMessage(msg);
                    // Clearing the flag after success lets a later downloadApk call start a new
                    // download.
                    stopDownload();
                }

                @Override
                public void onError(Throwable e) {
                    LOG.e("sjy", "download err = " + e.getMessage());
                    // Only the failure message is posted; isDownload stays true, so later
                    // downloadApk calls do nothing.
                    handler.sendEmptyMessage(DOWNLOAD_FAILED);
                }
            });
            manager.work();
        }
    }

    @Override
    public void setTextColor(TextView textView, int firstIndex, int endIndex) {
        //设置一部分字体颜色
        SpannableString ss = new SpannableString(textView.getText().toString());
        //设置颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFE600"));
        // Building the SpannableString from plain text drops any earlier spans. The indices must
        // lie within the text with firstIndex ≤ endIndex, or setSpan throws. For "Get 100 points",
        // indices 4 and 7 colour "100". INCLUSIVE_INCLUSIVE extends the colour to text later
        // inserted at either edge.
        ss.setSpan(span, firstIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss);
    }

    @Override
    public void initDownloadQeCode(final String downloadUrl) {
        // Bitmap creation runs on an io thread; the result or error is delivered on the main
        // thread, where views may be touched.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // The centre image comes from the resource that SubjectManager currently provides
                // and is passed to the QR generator with the URL.
                final Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
                final Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, downloadUrl, logo);
                // A null QR bitmap goes to onError, so the user sees a toast with this message
                // instead of a QR code.
                if (bitmap == null) {
                    subscriber.onError(new Exception("二维码生成失败"));
                } else {
                    subscriber.onNext(getRoundedCornerBitmap(bitmap));
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance(mContext).makeText(e.getMessage());
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The first argument is always 0 here.
                        getView().showDownloadQrCode(0, bitmap);
                    }
                });
    }

    @Override
    public boolean isInstallXiaoY() {
        PackageManager packageManager = mContext.getPackageManager();
        // Lists every installed package with no extra flags and copies the names into a list, so
        // the check is a plain string match on package names.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        // A null list leaves pName empty, so the method returns false.
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                pName.add(packageInfoList.get(i).packageName);
            }
        }
        return pName.contains(Y_APCKAGE_NAME);
    }

    @Override
    public void openApk() {
        LOG.i(TAG, "y game installed");
        Intent intent = new Intent();
        // An explicit component names one activity inside the target package; if no such activity
        // exists, startActivity throws ActivityNotFoundException.
        ComponentName comp = new ComponentName("com.xy51.xiaoy", "com.lordalia.xiaoy.view.activity.GetGpuInfoActivity");
        intent.setComponent(comp);
        mContext.startActivity(intent);
    }

    @Override
    public void requestDownloadUrl(int type) {
        // Type 3 shows the QR layout at once without any request, and the QR image is not
        // regenerated here.
        if (type == 3) {
            getView().showQrCodeLayout(type);
        } else {
            // The request is asynchronous, so the layout switch below runs before this response
            // arrives.
            Api.getDownloadUrl(new JsonCallback<RequestDownloadBean>() {
                @Override
                public void onResponse(RequestDownloadBean requestDownloadBean) {
                    if (requestDownloadBean != null) {
                        String url = requestDownloadBean.getAndroidApkUrl();
                        LOG.i("sjy", "print download url = " + url);
                        if (isTV()) {
                            String h5Url = requestDownloadBean.getH5Url();
                            String xyAccount = PreferenceUitl.getInstance(mContext).getString("xyCloudUserName", "");
                            LOG.i(TAG, "print xyAccount =" + xyAccount);
                            // The link carries the app id, channel, a fixed recordType and the
                            // stored account; with appId 5, channel "a" and account "u" it ends
                            // "?appId=5&channel=a&recordType=sdk&xyAccount=u". The account is an
                            // empty string when the preference is missing.
                            url = h5Url + "?appId=" + Launcher.mAppId + "&channel=" + Launcher.mChannel + "&recordType=sdk&xyAccount=" + xyAccount;
                            LOG.i("sjy", "print download url = " + url);
                            initDownloadQeCode(url);
                        } else {
                            // On phones the URL is only stored; the download waits for an explicit
                            // downloadApk call.
                            GameGiftPackagePresenter.this.apkDownloadUrl = url;
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance(mContext).makeText(e.getMessage());
                }
            });
            // The TV/phone split here matches the one in the response, so the layout shown fits
            // the result that follows.
            if (isTV()) {
                getView().showQrCodeLayout(type);
            } else {
                getView().showDownloadLayout();
            }
        }
    }


    @Override
    public void initGiftPackageCenterListData() {
        LOG.i("sjy", "initGiftPackageCenterListData");
        String userTk = InitInfo.getUserTk(mContext);

        // The user token and app id sent with the request identify which gifts are listed.
        Api.getGiftPackageList(userTk, String.valueOf(Launcher.mAppId), new JsonCallback<List<GiftPackageBean>>() {
            @Override
            public void onResponse(List<GiftPackageBean> giftPackageBeanList) {
                getView().showGiftPackageListData(giftPackageBeanList);
            }

            @Override
            public void onError(Exception e) {
                // On any error the view gets null so it can show an empty state; only a
                // ResultException also shows its message as a toast, and other errors are only
                // logged.
                getView().showGiftPackageListData(null);
                LOG.e(TAG, "get gift package has exception = " + e.getMessage());
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }
        });
    }

    @Override
    public void initMyGiftPackageListData() {
        LOG.i("sjy", "initMyGiftPackageListData");
        String userTk = InitInfo.getUserTk(mContext);

        Api.getMyGiftPackageList(userTk, ApiContext.getInstance(mContext).getHeaders(), new JsonCallback<List<MyGiftPackageBean.IntegGiftListBean>>() {
            @Override
            public void onResponse(List<MyGiftPackageBean.IntegGiftListBean> myGiftPackageBeanList) {
                // A null response is only logged and the view is not updated, unlike the error
                // path, which passes null.
                if (myGiftPackageBeanList != null) {
                    getView().showMyGiftPackageListData(myGiftPackageBeanList);
                } else {
                    LOG.e(TAG, "request my gift package err");
                }

            }

            @Override
            public void onError(Exception e) {
                getView().showMyGiftPackageListData(null);
                LOG.e(TAG, "get my gift package has exception = " + e.getMessage());
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }
        });
    }

    @Override
    public void setFunctionItemSelect(TextView tvFunctionItem) {
        // The selected style depends on orientation: portrait uses black text on coupon_bg_shape,
        // landscape uses score_select_color on bg_choose.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            tvFunctionItem.setTextColor(mContext.getResources().getColor(R.color.Black));
            tvFunctionItem.setBackgroundResource(R.drawable.coupon_bg_shape);
        } else {
            tvFunctionItem.setTextColor(mContext.getResources().getColor(R.color.score_select_color));
            tvFunctionItem.setBackgroundResource(R.drawable.bg_choose);
        }
    }

    @Override
    public void setFunctionItemNormal(TextView tvFunctionItem) {
        // Restores the unselected look; use it on the previously selected item when calling
        // setFunctionItemSelect on the new one.
        tvFunctionItem.setTextColor(mContext.getResources().getColor(R.color.gift_package_item_text_color));
        tvFunctionItem.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void getScoreTask() {
        /**
         * 获取分数任务
         */
        String userTk = InitInfo.getUserTk(mContext);
        // Two independent requests are sent; both report failures through getView().onError, so
        // one call can produce two error callbacks.
        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "get score task has exception = " + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(ScoreTaskBean scoreTaskBean) {
                if (scoreTaskBean != null) {
                    // The view is told only when getEmpty() returns "Y"; a null bean or any other
                    // value leaves the view unchanged.
                    if (scoreTaskBean.getEmpty().equals("Y")) {
                        getView().getScoreTaskSuccess(scoreTaskBean);
                    }
                }
            }
        });

        /*
         * 获取积分
         * */

        Api.getMyScore(userTk, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {

                LOG.i(TAG, "get my score has exception :" + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                LOG.i(TAG, "get my score result = " + s);
                // The score is passed on as the raw response string without parsing.
                getView().getMyScoreSuccess(s);
            }
        });

    }

    /**
     * 生成带圆角的二维码
     *
     * @param logo 二维码图片
     * @return 圆角二维码图片
     */
    private Bitmap getRoundedCornerBitmap(Bitmap logo) {
        // The corner radius is 10 dp converted to pixels for this device.
        int cornerPx = DensityUtil.dip2px(mContext, 10.0F);
        // The output has the same size as the input and uses RGB_565, a format without an alpha
        // channel.
        Bitmap croppedImage = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(croppedImage);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, logo.getWidth(), logo.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, cornerPx, cornerPx, paint);

        // SRC_IN keeps source pixels weighted by the alpha already drawn on the destination, so
        // the rounded rectangle drawn before acts as the shape for the logo.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(logo, rect, rect, paint);

        return croppedImage;
    }

    /**
     * Static and holding the presenter only through a WeakReference, so queued messages do not
     * keep a dismissed presenter in memory.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<GameGiftPackagePresenter> reference;

        ProgressHandler(GameGiftPackagePresenter presenter) {
            reference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            GameGiftPackagePresenter presenter = reference.get();
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    File file = (File) msg.obj;
                    // The view receives the absolute path of the downloaded file, taken from the
                    // File that onSuccess put in msg.obj.
                    presenter.getView().fileDownloadSuccess(file.getAbsolutePath());
                    break;
                case DOWNLOAD_FAILED:
                    presenter.getView().fileDownloadFailed();
                    break;
                case DOWNLOAD_PROGRESS:
                    int progress = msg.arg1;
                    // arg1 carries the length already narrowed to int in onProgress.
                    presenter.getView().downloadFileProgress(progress);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null token removes every pending message and callback, so no queued progress or result
     * reaches the view afterwards; the manager is only flagged to cancel.
     */
    public void removeHandler() {
        handler.removeCallbacksAndMessages(null);
        if (manager != null) {
            manager.setCancelDownload(true);
        }
    }

    private boolean isTV() {
        // Any device that DensityUtil does not report as a phone is treated as TV, which selects
        // the QR path in requestDownloadUrl.
        return !DensityUtil.isPhone(null);
    }

    public void stopDownload() {
        // Public so callers can also reset the flag; the success callback uses it to allow a new
        // download.
        this.isDownload = false;
    }

    public boolean getDownloadState() {
        // Reports whether downloadApk has started a download that has not yet been cleared by
        // stopDownload.
        return this.isDownload;
    }
}
