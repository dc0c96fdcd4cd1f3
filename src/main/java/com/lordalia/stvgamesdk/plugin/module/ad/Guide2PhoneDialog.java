/*
 * Dialog for the phone guide, set up by its caller in steps. setShowQr decides whether the QR view
 * is visible and whether setUrl draws anything. setUrl builds the full url through QrViewManager
 * and renders it with the theme logo. setContainerBackground loads the background, then calls
 * onReady. Both buttons dismiss; only not today stores the keys AdControl reads, and each button
 * reports a click event tagged with the position.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.LinkedHashMap;

/**
 * Guide that asks the player to go on with the game on the phone: a background image from the
 * rule and a QR code of the download page. "Not today" keeps it away for 24 hours (AdControl
 * reads the same keys).
 */
public class Guide2PhoneDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "Guide2PhoneDialog";

    /**
     * Label of where the guide was opened; it is used only in the log and as the event label.
     */
    private final String position;
    private AdControl adControl;
    private View rootView;
    private ImageView qrImageView;
    private Button btnClose;
    private Button btnNoShowToday;
    /**
     * Defaults to false, so setUrl draws nothing unless setShowQr(true) was called first.
     */
    private boolean showQr;

    public Guide2PhoneDialog(Activity activity, String position) {
        super(activity);
        this.position = position;
    }

    @Override
    public int getLayout() {
        return R.layout.guide_tophone;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#99000000");
    }

    @Override
    public void initView(View view) {
        rootView = view.findViewById(R.id.rl_root);
        qrImageView = (ImageView) view.findViewById(R.id.qr_iv);
        btnClose = (Button) view.findViewById(R.id.btn_close);
        btnNoShowToday = (Button) view.findViewById(R.id.btn_cancel);
        btnClose.setOnClickListener(this);
        btnNoShowToday.setOnClickListener(this);
        // Starting on close means the default key press dismisses without saving the not-today
        // flag.
        btnClose.requestFocus();
    }

    public void setAdControl(AdControl adControl) {
        this.adControl = adControl;
    }

    /**
     * Loads the background and runs onReady once it is set, or at once when there is no image or
     * it fails to load, so the dialog always gets shown.
     */
    public void setContainerBackground(String backgroundUrl, final Runnable onReady) {
        // A null or empty url skips loading, and onReady then runs before this method returns, on
        // the caller's thread.
        if (TextUtils.isEmpty(backgroundUrl)) {
            onReady.run();
            return;
        }
        // Loading as a bitmap into a SimpleTarget lets the image become the root view's background
        // instead of filling an ImageView.
        Glide.with(mContext.getApplicationContext()).load(backgroundUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                rootView.setBackground(new BitmapDrawable(mContext.getResources(), resource));
                onReady.run();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                LOG.i(TAG, "background load failed: " + (e == null ? "" : e.getMessage()));
                // A failed load keeps the layout's own background and still calls onReady, so a
                // bad url never stops the guide.
                onReady.run();
            }
        });
    }

    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
        qrImageView.setVisibility(showQr ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds the params to the url (keys already in it are kept) and draws it as the QR code.
     */
    public void setUrl(String url, LinkedHashMap<String, String> params) {
        // Returns before any work when the QR is hidden, so the url and params are not even
        // joined.
        if (!showQr || TextUtils.isEmpty(url)) {
            return;
        }
        String fullUrl = QrViewManager.getInstance().getUrl(url, params);
        LOG.i(TAG, "position:" + position + " url:" + fullUrl);
        Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        qrImageView.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, fullUrl, logo));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // Both keys are written together; the stored current time in milliseconds marks when
            // the day off began.
            PreferenceUitl.getInstance(mContext).saveBoolean(AdControl.NO_SHOW_TODAY, true);
            PreferenceUitl.getInstance(mContext).saveLong(AdControl.NO_SHOW_TODAY_TIME, System.currentTimeMillis());
            UMEvent.onEvent(mContext, "G2P_not_today", position);
        } else {
            UMEvent.onEvent(mContext, "G2P_close", position);
        }
        dismiss();
    }

}
