/*
 * Each show requests the detail for packageId with the user token and redraws from it in
 * bindDetail; clicks do nothing until that reply arrives. The list type passed in decides whether
 * the code can show right away. Receiving either reports the download type to the caller's
 * callback or sends the exchange request. On success, the exchange notifies 2, rereads the detail
 * to show the code and copies it through GameGiftPackageDialog. Errors surface as toasts.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Details of one gift package. From the gift centre it can be received: a package that needs the
 * app (downloadType 1, or 3 for the whole game package) reports that type instead, otherwise it is
 * exchanged, its code copied, and 2 reported so the lists reload. From the user's own gifts (or
 * once received) it shows the code to copy.
 */
public class GameGiftPackageDetailDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "GameGiftPackageDetailDialog";

    private final String packageId;
    /**
     * MY_GIFT_PACKAGE_LIST marks the package as already owned, so its code shows whenever the
     * detail has one.
     */
    private final GiftPackageCenterListHolder.LIST_TYPE type;
    /**
     * Optional; notifyReceive does nothing without it.
     */
    private GiftPackageCenterListHolder.OnButtonClick btuClickCallBack;
    /**
     * Null until the first detail reply; onClick and bindDetail do nothing while it is null.
     */
    private GiftPackageDetailBean detailBean;

    private TextView tvName;
    private TextView tvContent;
    private TextView tvCode;
    private View codeLayout;
    private Button btnReceive;
    private Button btnCopy;

    public GameGiftPackageDetailDialog(@NonNull Context context, String packageId, GiftPackageCenterListHolder.LIST_TYPE type) {
        super(context);
        this.packageId = packageId;
        this.type = type;
        // The detail loads on every show, so a dialog shown again reads fresh data.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadDetail();
            }
        });
    }

    public void setBtuClickCallBack(GiftPackageCenterListHolder.OnButtonClick btuClickCallBack) {
        this.btuClickCallBack = btuClickCallBack;
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_game_gift_package_detail_portrait;
        }
        return R.layout.layout_game_gift_package_detail;
    }

    @Override
    public int getBackGroundColor() {
        // Alpha 99 gives a semi-transparent black behind the dialog.
        return Color.parseColor("#99000000");
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_gift_package_layout);
        topBar.setTitleAndAction("礼包详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvName = (TextView) view.findViewById(R.id.tv_gift_package_name);
        tvContent = (TextView) view.findViewById(R.id.tv_gift_package_content);
        tvCode = (TextView) view.findViewById(R.id.tv_gift_package_code);
        codeLayout = view.findViewById(R.id.rl_gift_package_code_layout);
        btnReceive = (Button) view.findViewById(R.id.btn_get_gift);
        btnCopy = (Button) view.findViewById(R.id.btn_copy);
        btnReceive.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
    }

    private void loadDetail() {
        Api.getGiftPackageDetail(InitInfo.getUserTk(mContext), packageId, new JsonCallback<GiftPackageDetailBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "get gift package detail has exception = " + e.getMessage());
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(GiftPackageDetailBean bean) {
                // A null reply is stored too, which clears earlier data; bindDetail then returns
                // and the views keep their old content.
                detailBean = bean;
                bindDetail();
            }
        });
    }

    private void bindDetail() {
        if (detailBean == null) {
            return;
        }
        tvName.setText(detailBean.getPackageName());
        tvContent.setText(detailBean.getPackageContent());
        // Receiving status 1 marks the package as received even when it was opened from the gift
        // centre. For example, from the gift centre with status 1 and a code, the copy button
        // shows.
        boolean received = type == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST
                || "1".equals(detailBean.getReceivingStatus());
        // A received package with an empty code falls through to the receive branch.
        if (received && !TextUtils.isEmpty(detailBean.getPackageCode())) {
            tvCode.setText(detailBean.getPackageCode());
            codeLayout.setVisibility(View.VISIBLE);
            btnCopy.setVisibility(View.VISIBLE);
            btnReceive.setVisibility(View.GONE);
            btnCopy.requestFocus();
        } else {
            codeLayout.setVisibility(View.GONE);
            btnCopy.setVisibility(View.GONE);
            btnReceive.setVisibility(View.VISIBLE);
            // Status 2 disables the button and labels it as all gone; any other status, including
            // 1 with no code, leaves it enabled.
            boolean noneLeft = "2".equals(detailBean.getReceivingStatus());
            btnReceive.setEnabled(!noneLeft);
            btnReceive.setText(noneLeft ? "已领完" : "领取");
            btnReceive.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (detailBean == null) {
            return;
        }
        if (v.getId() == R.id.btn_copy) {
            GameGiftPackageDialog.copeString(mContext, detailBean.getPackageCode());
        } else if (v.getId() == R.id.btn_get_gift) {
            int downloadType = detailBean.getDownloadType();
            // Types 1 and 3 only report to the caller and close; no exchange request is sent for
            // them.
            if (downloadType == 1 || downloadType == 3) {
                notifyReceive(downloadType);
                dismiss();
            } else {
                exchange();
            }
        }
    }

    private void exchange() {
        // Both callbacks hide the loading view before anything else, so it never stays up after a
        // reply.
        showLoadingView();
        Api.exchangeGiftPackage(InitInfo.getUserTk(mContext), packageId, ApiContext.getInstance(mContext).getHeaders(), new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // An exception with no message falls back to the generic failure text.
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "领取失败" : e.getMessage());
            }

            @Override
            public void onResponse(Integer result) {
                hideLoadingView();
                // The null check comes first because comparing a null Integer with 1 would unbox
                // it and throw. Only a reply of exactly 1 counts as success; null or any other
                // value shows the failure toast.
                if (result != null && result == 1) {
                    ToastUtil.show(mContext, "领取成功");
                    // The caller hears 2 right away, before the detail reload below finishes.
                    notifyReceive(2);
                    // The detail is read again so the code of the received package shows.
                    Api.getGiftPackageDetail(InitInfo.getUserTk(mContext), packageId, new JsonCallback<GiftPackageDetailBean>() {
                        @Override
                        public void onError(Exception e) {
                            // A failed reload is only logged; the exchange has already succeeded
                            // and the old detail stays on screen.
                            LOG.e(TAG, "reload gift package detail has exception = " + e.getMessage());
                        }

                        @Override
                        public void onResponse(GiftPackageDetailBean bean) {
                            // Storing the new detail before bindDetail lets the received status
                            // and code drive the copy view.
                            detailBean = bean;
                            bindDetail();
                            // The code is copied only when the reloaded detail has one, so a
                            // successful exchange without a code copies nothing.
                            if (bean != null && !TextUtils.isEmpty(bean.getPackageCode())) {
                                GameGiftPackageDialog.copeString(mContext, bean.getPackageCode());
                            }
                        }
                    });
                } else {
                    ToastUtil.show(mContext, "领取失败");
                }
            }
        });
    }

    /**
     * msg is the download type 1 or 3, or 2 after a successful exchange.
     */
    private void notifyReceive(int msg) {
        if (btuClickCallBack != null) {
            btuClickCallBack.onReceive(msg);
        }
    }
}
