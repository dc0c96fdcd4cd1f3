/*
 * Real-name verification through a web page. initView builds the page address from the cloud user
 * name, channel and app id, and draws it as a QR code with a center image. After eight seconds it
 * swaps the code for a button panel. The back-to-code button shows the code again and restarts the
 * timer. The certificated button asks the server for the stored real-name info; depending on
 * isModify and the check status, it then calls the callback's ok and dismisses, or sends the user
 * back to the code.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

public class H5AddictionDialog extends BaseDialog implements View.OnClickListener {
    private PercentRelativeLayout rlQrcodeLayout, rlBtuLayout;
    private Button btuCertificated;
    /**
     * When true, checkCertificationResult also inspects the check status. When false, any complete
     * name and ID card counts as success.
     */
    boolean isModify = false;

    /**
     * Null when the dialog is built with the one-argument constructor; every use is null-checked.
     */
    private CertificationDialog.CertificationDialogCallback callback;

    public H5AddictionDialog(@NonNull Context context) {
        super(context);
    }

    public H5AddictionDialog(@NonNull Context context, CertificationDialog.CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_h5_addiction;
    }

    @Override
    public void initView(View view) {
        PercentRelativeLayout rlRoot = view.findViewById(R.id.rl_root);
        rlQrcodeLayout = view.findViewById(R.id.rl_qr_code_layout);
        rlBtuLayout = view.findViewById(R.id.rl_btu_layout);
        btuCertificated = view.findViewById(R.id.btu_certificated);
        btuCertificated.setOnClickListener(this);

        Button btuBackCode = view.findViewById(R.id.btu_back_code);
        btuBackCode.setOnClickListener(this);

        Button btuBack = view.findViewById(R.id.btu_back);
        btuBack.setOnClickListener(this);

        setLayoutShape(rlRoot, 12, "#505259");

        String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);

        String h5RealNameUrl;

        // Domain type 1 selects a different host. Both addresses carry the same xyAccount, channel
        // and appId query values, concatenated as they are without encoding.
        if (DatConfigManager.getInstance().getDomainType() == 1) {
            h5RealNameUrl = "http://10.10.1.30:88/hxt/realN/index.html"
                    + "?xyAccount=" + xyCloudUsername
                    + "&channel=" + Launcher.mChannel
                    + "&appId=" + Launcher.mAppId;
        } else {
            h5RealNameUrl = "https://www.portal.example/h5/realN/"
                    + "?xyAccount=" + xyCloudUsername
                    + "&channel=" + Launcher.mChannel
                    + "&appId=" + Launcher.mAppId;
        }

        ImageView ivQrCode = view.findViewById(R.id.iv_qr_code);

        // The center image is loaded from the resource id returned by SubjectManager and drawn
        // into the QR bitmap.
        Bitmap img = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap qrcodeBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, h5RealNameUrl, img);
        ivQrCode.setImageBitmap(qrcodeBitmap);

        // Starts the first eight-second timer, which replaces the code with the buttons.
        changeLayout(false);

    }

    /**
     * dismiss runs after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btu_certificated) {
            checkCertificationResult();
        } else if (v.getId() == R.id.btu_back_code) {
            changeLayout(true);
        } else if (v.getId() == R.id.btu_back) {
            dismiss();
        }
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    /**
     * With true, the code is shown at once and the method calls itself with false. With false, it
     * waits 8000 ms, then shows the buttons and moves focus to the certificated button. Each call
     * posts on a new main-looper Handler, and earlier posts are not removed.
     */
    private void changeLayout(final boolean isChange) {
        int time = 8000;
        if (isChange)
            time = 0;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isChange) {
                    rlBtuLayout.setVisibility(View.GONE);
                    rlQrcodeLayout.setVisibility(View.VISIBLE);
                    changeLayout(false);
                } else {
                    rlBtuLayout.setVisibility(View.VISIBLE);
                    rlQrcodeLayout.setVisibility(View.GONE);
                    btuCertificated.requestFocus();
                }
            }
        }, time);
    }

    /**
     * A missing ID card or name sends the user back to the code. If isModify is false, complete
     * info calls ok and dismisses. If it is true: status -1 goes back to the code; 0 shows a
     * pending toast, calls ok and dismisses; 2 shows a rejection toast and dismisses without ok;
     * any other value, such as 1, shows success, calls ok and dismisses.
     */
    private void checkCertificationResult() {
        Api.getUsernameInfo(new JsonCallback<RealInfo>() {
            @Override
            public void onError(Exception e) {
                // A failed query only shows a toast, and the panel stays on the buttons.
                LOG.i("sjy", "get id card has exception = " + e.getMessage());
                Toast.makeText(mContext, "暂未查询到认证结果，请重新认证！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(RealInfo realInfo) {

                if (realInfo == null || TextUtils.isEmpty(realInfo.getIdcard()) || TextUtils.isEmpty(realInfo.getName())) {
                    Toast.makeText(mContext, "暂未查询到认证结果，请重新认证！", Toast.LENGTH_SHORT).show();
                    changeLayout(true);

                } else {
                    if (isModify) {
                        if (realInfo.getCheckStatus() == -1) {
                            Toast.makeText(mContext, "暂未查询到认证结果，请重新认证！", Toast.LENGTH_SHORT).show();
                            changeLayout(true);
                        } else if (realInfo.getCheckStatus() == 0) {
                            Toast.makeText(mContext, "审核中", Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.ok();
                            }
                            dismiss();
                        } else if (realInfo.getCheckStatus() == 2) {
                            Toast.makeText(mContext, "审核未通过", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.ok();
                            }
                            dismiss();
                        }

                    } else {
                        if (callback != null) {
                            callback.ok();
                        }
                        dismiss();
                    }
                }
            }
        });
    }
}
