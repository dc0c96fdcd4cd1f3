/*
 * Shows a QR code for the phone version, driven by the QrViewManager singleton. start() registers
 * this view with the manager, which calls back showQrCodePic, the progress methods and the loading
 * methods. In sync mode it also watches logouts, and a logout ends the flow through
 * CloudQRCallback. The picture is drawn on an IO thread and set on the main thread. Call
 * setShowPosition and setSyncOpen before start(), since stop() undoes only what the current
 * syncOpen says start() did.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The QR code that takes the player to the phone version. {@link QrViewManager} supplies the
 * address; with setSyncOpen the code also carries a sync event, so scanning it with the phone
 * version moves the account there. When that happens the account is logged out here and the
 * CloudQRCallback is told the flow is over.
 */
public class QrView extends PercentRelativeLayout implements QrViewManager.QrViewManagerListener, UserLogout {
    private static final String TAG = "QrView";
    private ImageView ivQrCode;
    private LoadingViewSmall loading;
    private ProgressBar pbProgress;
    private TextView tvTips;
    /**
     * Put into the code's address as the position parameter; 0 unless set.
     */
    private int showPosition;
    /**
     * Never reset once set, so a view stays in sync mode for the rest of its life.
     */
    private boolean syncOpen;
    /**
     * Guards start and stop so repeated calls neither register twice with the manager and the
     * logout observable nor unregister something never registered.
     */
    private boolean started;
    private CloudQRCallback cloudQRCallback;

    public QrView(Context context) {
        this(context, null);
    }

    public QrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_qr_view, this, true);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        loading = (LoadingViewSmall) findViewById(R.id.loading_small);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        tvTips = (TextView) findViewById(R.id.tv_qr_tips);
        pbProgress.setVisibility(GONE);
    }

    /**
     * @param showPosition where this code is shown; it goes into the code's address
     */
    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    /**
     * Makes the code carry an account sync event.
     */
    public void setSyncOpen() {
        this.syncOpen = true;
    }

    public void setCloudQRCallback(CloudQRCallback cloudQRCallback) {
        this.cloudQRCallback = cloudQRCallback;
    }

    public void start() {
        // Scene 0 is what a plain start passes to the manager.
        start(0);
    }

    /**
     * @param sceneType the scene handed to QrViewManager for the sync event
     */
    public void start(int sceneType) {
        if (started) {
            return;
        }
        started = true;
        showLoading();
        if (syncOpen) {
            // Registered before the manager starts, so a logout caused by a sync is never missed.
            UserLogoutObservable.getInstance().registerObserver(this);
            QrViewManager.getInstance().start(sceneType, this);
        } else {
            // Without sync mode the manager is only asked for a code, with no sync event behind
            // it.
            QrViewManager.getInstance().onlyGenerateQrCode(this);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (syncOpen) {
            UserLogoutObservable.getInstance().unregisterObserver(this);
        }
        // Unlike registration, the manager is always told to stop, whichever mode start() used.
        QrViewManager.getInstance().stop(this);
        hideLoading();
    }

    /**
     * Shows only the picture of the code, without the tips around it.
     */
    public void onlyShowQrCode() {
        tvTips.setVisibility(GONE);
        pbProgress.setVisibility(GONE);
        // Does not go through start(), so the started flag and logout registration stay as they
        // are.
        QrViewManager.getInstance().onlyGenerateQrCode(this);
    }

    @Override
    public void showQrCodePic(String url, String eventId) {
        // With no address yet the call does nothing, and the loading animation shown by start
        // keeps running until a later call brings one.
        if (TextUtils.isEmpty(url)) {
            LOG.i(TAG, "no qr url yet");
            return;
        }
        // A LinkedHashMap keeps the parameters in insertion order in the built address; with
        // showPosition 2 it adds position=2.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("position", String.valueOf(showPosition));
        final String content = QrViewManager.makeQrUrl(QrViewManager.getInstance().getUrl(url, params), eventId);
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Decoding the centre logo and building the code are slow, so both run on the IO
                // scheduler; only setting the image happens on the main thread.
                Bitmap logo = BitmapFactory.decodeResource(getResources(), SubjectManager.getInstance().getQrCenterImg());
                subscriber.onNext(QRCodeUtil.generateQrCodeBitmap(getContext(), content, logo));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // The loading animation stops when a result arrives, even when no picture was
                // made; a null bitmap leaves the previous image in place.
                hideLoading();
                if (bitmap != null) {
                    ivQrCode.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void setProgressDrawable(int nowProgress) {
        // Both progress callbacks from the manager set the same bar value.
        pbProgress.setProgress(nowProgress);
    }

    @Override
    public void setProgressByManager(int nowProgress) {
        pbProgress.setProgress(nowProgress);
    }

    @Override
    public void showProgress() {
        pbProgress.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        pbProgress.setVisibility(GONE);
    }

    @Override
    public void showLoading() {
        loading.start();
    }

    @Override
    public void hideLoading() {
        loading.stop();
    }

    /**
     * The account was synced to the phone and logged out here: the flow of this code is over.
     */
    @Override
    public void userLogout() {
        // Without a callback a logout in sync mode changes nothing on this view.
        if (cloudQRCallback != null) {
            cloudQRCallback.onFinish();
        }
    }
}
