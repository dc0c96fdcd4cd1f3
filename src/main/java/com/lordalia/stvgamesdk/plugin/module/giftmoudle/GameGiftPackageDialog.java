/*
 * A dialog with two gift-package lists, the gift center and the user's own gifts, plus panels for
 * downloading an app and for showing QR codes. The dialog only shows and hides panels. Loading
 * data, switching panels and downloading all go through the presenter, which reports back through
 * the contract callbacks further down. Nothing loads until the dialog is shown: the show listener
 * calls initData, which builds the adapters and asks for the center list. Button clicks coming
 * back from the list and detail dialogs arrive in onReceive with codes 1 to 3. dismiss nulls the
 * presenter, and the null checks in the handlers then turn late events into no-ops.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.InvokeProxyHandler;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.MyGiftPackageListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.GameGiftPackagePresenter;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏礼包
 */
public class GameGiftPackageDialog extends BaseMvpDialog<GameGiftPackageContract.View, GameGiftPackagePresenter>
        implements View.OnClickListener, GiftPackageCenterListHolder.OnButtonClick, GameGiftPackageContract.View,
        View.OnFocusChangeListener, CopyBoardDialog.CloseListener {

    private static final String TAG = "GameGiftPackageDialog";
    /**
     * Panel that holds the gift center list. The center tab, both cancel buttons and a finished
     * download bring it back.
     */
    private PercentRelativeLayout rlGiftPackageListLayout;
    /* 父布局 */
    private PercentRelativeLayout rlDownloadLayout;
    private PercentRelativeLayout rlQrCodeLayout;
    private PercentRelativeLayout rlMyGiftPackageLayout;
    /**
     * Shown while downloadApk runs. fileDownloadSuccess and fileDownloadFailed hide it again.
     */
    private PercentRelativeLayout rlDownloadProgressLayout;
    /**
     * Shown in place of the lists when a loaded list is empty. Most other panel switches hide it.
     */
    private PercentRelativeLayout rlGiftEmptyLayout;

    /* 礼包列表 */
    private ListView lvGiftPackageCenterList;
    private ListView lvMyGiftPackageList;
    /**
     * Both adapters are built in initData, not initView, so they exist only after the first show.
     */
    private GiftPackageCenterListAdapter giftPackageCenterListAdapter;
    private MyGiftPackageListAdapter myGiftPackageListAdapter;

    /* 功能topbar 我的游戏礼包 */
    private TextView tvGiftPackageCenter, tvMyGiftPackage;

    /* 二维码图像 */
    private QrView qrView;
    private TextView tvDownloadQrCodeTips;
    private Button btuCancel, btuDownload, btuQrCodeCancel;
    private ProgressBar downloadProgress;
    private PercentRelativeLayout rlApkDownloadQrCodeLayout;
    private ImageView ivApkDownloadQrCode;

    public static int dialogType = 0;
    /**
     * Static, so it is shared by every instance of this dialog. onReceive clears it, so the next
     * focus change on a tab header only restyles the headers and does not reload a list.
     * onFocusChange sets it back to true at the end of every call, and the download-panel cancel
     * button does the same.
     */
    private static volatile boolean itemHasFocus = true;

    /**
     * Registers this dialog through the static CopyBoardDialog.setOnCloseListener. The close()
     * callback at the bottom then dismisses this dialog if it is still showing.
     */
    public GameGiftPackageDialog(@NonNull Context context) {
        super(context);
        CopyBoardDialog.setOnCloseListener(this);
    }

    @Override
    protected GameGiftPackagePresenter createPresenter() {
        return new GameGiftPackagePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package;
    }

    /**
     * Binds every view and wires the tab headers and buttons to this class's click and focus
     * handlers. Text colouring and initData are deferred to the show listener, because both need
     * the presenter and the views to be ready.
     */
    @Override
    public void initView(View view) {
        rlDownloadLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_download_layout);
        rlQrCodeLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_qr_code_layout);
        rlMyGiftPackageLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_my_gift_package_layout);
        rlGiftPackageListLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_gift_package_list_layout);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_gift_package_layout);
        rlDownloadProgressLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_download_progress_layout);
        rlGiftEmptyLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_gift_empty_layout);

        lvGiftPackageCenterList = (ListView) view.findViewById(R.id.lv_gift_package_center_list);
        lvMyGiftPackageList = (ListView) view.findViewById(R.id.lv_my_gift_package_list);

        tvMyGiftPackage = (TextView) view.findViewById(R.id.tv_my_gift_package);
        tvGiftPackageCenter = (TextView) view.findViewById(R.id.tv_gift_package_center);
        qrView = (QrView) view.findViewById(R.id.qrcode_layout);

        tvGiftPackageCenter.setOnFocusChangeListener(this);
        tvMyGiftPackage.setOnFocusChangeListener(this);

        //下载二维码
        tvDownloadQrCodeTips = (TextView) view.findViewById(R.id.tv_download_qr_code_tips);
        TextView tvDownloadQrCodeTips2 = (TextView) view.findViewById(R.id.tv_download_qr_code_tips_2);

        TextView tvDownloadTips = (TextView) view.findViewById(R.id.tv_download_tips);
        //下载进度条
        downloadProgress = (ProgressBar) view.findViewById(R.id.pb_download_progress);
        ivApkDownloadQrCode = (ImageView) view.findViewById(R.id.iv_y_app_download_qr_code);
        rlApkDownloadQrCodeLayout =
                (PercentRelativeLayout) view.findViewById(R.id.rl_iv_y_app_download_qr_code_layout);
        setLayoutShape(rlApkDownloadQrCodeLayout, 8, "#ffffff");
        btuCancel = (Button) view.findViewById(R.id.btu_cancel);
        btuDownload = (Button) view.findViewById(R.id.btu_download);
        btuQrCodeCancel = (Button) view.findViewById(R.id.btu_qr_code_cancel);

        tvMyGiftPackage.setOnClickListener(this);
        tvGiftPackageCenter.setOnClickListener(this);
        btuCancel.setOnClickListener(this);
        btuDownload.setOnClickListener(this);
        btuQrCodeCancel.setOnClickListener(this);

        setLayoutShape(rlDownloadLayout, 12, "#FF2E2F40");
        setLayoutShape(rlQrCodeLayout, 12, "#FF2E2F40");

        //topbar
        topBarLayout.setTitleAndAction("游戏礼包", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameGiftPackageDialog.this.dismiss();
            }
        });

        // Runs on each show until dismiss clears this listener. The check is needed because
        // dismiss sets presenter to null.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (GameGiftPackageDialog.this.presenter != null) {
                    GameGiftPackageDialog.this.presenter.setTextColor(tvDownloadTips, 3, 12);
                    GameGiftPackageDialog.this.presenter.
                            setTextColor(GameGiftPackageDialog.this.tvDownloadQrCodeTips, 10, 17);
                    GameGiftPackageDialog.this.presenter.setTextColor(tvDownloadQrCodeTips2, 2, 6);
                }
                initData();
            }
        });

    }

    /**
     * The download button is relabelled when the presenter reports the app as installed. The
     * adapters are created before the center list is requested, because showGiftPackageListData
     * clears and fills that adapter.
     */
    private void initData() {
        if (presenter.isInstallXiaoY()) {
            btuDownload.setText(R.string.open_y_game_apk);
        }
        //默认选中 礼包中心
        presenter.setFunctionItemSelect(tvGiftPackageCenter);

        //初始化两个list适配器
        giftPackageCenterListAdapter = new GiftPackageCenterListAdapter(mContext);
        myGiftPackageListAdapter = new MyGiftPackageListAdapter(mContext);

        //设置按钮监听接口回调
        giftPackageCenterListAdapter.setBtuClickListener(this);

        //初始化礼包中心列表数据
        presenter.initGiftPackageCenterListData();

        // Opens the detail dialog for the tapped center item. A receivingStatus of "1" opens it in
        // MY_GIFT_PACKAGE_LIST mode; any other value, null included, keeps center mode. For
        // example, status "0" gives GIFT_PACKAGE_CENTER_LIST, and status "1" gives
        // MY_GIFT_PACKAGE_LIST.
        lvGiftPackageCenterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "item click position = " + position);
                GiftPackageCenterListHolder.LIST_TYPE type;
                type = GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_CENTER_LIST;

                // A null item ends the click with no dialog.
                GiftPackageBean bean = giftPackageCenterListAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                if ("1".equals(bean.getReceivingStatus())) {
                    type = GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST;
                }
                GameGiftPackageDetailDialog dialog =
                        new GameGiftPackageDetailDialog(mContext, bean.getPackageId(), type);
                // The detail dialog reports its button presses back to this dialog.
                dialog.setBtuClickCallBack(GameGiftPackageDialog.this);
                dialog.show();
            }
        });

        // Items in the my-gift list always open the detail dialog in MY_GIFT_PACKAGE_LIST mode,
        // whatever their status.
        lvMyGiftPackageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myGiftPackageListAdapter == null) {
                    return;
                }
                MyGiftPackageBean.IntegGiftListBean bean = myGiftPackageListAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                GameGiftPackageDetailDialog dialog =
                        new GameGiftPackageDetailDialog(mContext, bean.getPackageId(),
                                GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST);  //判断是我的礼包还是礼包中心进来
                dialog.setBtuClickCallBack(GameGiftPackageDialog.this);
                dialog.show();
            }
        });

        // The QR view is started in showQrCodeLayout, so it is stopped here whenever the dialog
        // goes away.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (GameGiftPackageDialog.this.qrView != null) {
                    GameGiftPackageDialog.this.qrView.stop();
                }
            }
        });
    }

    /**
     * While true, BACK still reaches super.onKeyDown but this method does not dismiss. The
     * progress callback sets it true, and the success and failure callbacks set it false.
     */
    private boolean startDownloadTask = false;

    /**
     * Only a BACK key-down dismisses. Other keys and key-up events go to super without any action
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (!startDownloadTask && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        // The alpha byte is zero, so the window background is fully transparent.
        return Color.parseColor("#00000000");
    }

    /**
     * Each tab header shows its own panel, hides the others, swaps the header styles and reloads
     * its list. The result arrives later through showGiftPackageListData or
     * showMyGiftPackageListData, which may then swap in the empty panel.
     */
    @Override
    public void onClick(View view) {
        if (presenter == null) {
            return;
        }
        if (view.getId() == R.id.tv_gift_package_center) {

            presenter.showLayout(rlGiftPackageListLayout);
            presenter.dismissLayout(rlDownloadLayout, rlMyGiftPackageLayout, rlQrCodeLayout, rlGiftEmptyLayout);

            presenter.setFunctionItemSelect(tvGiftPackageCenter);
            presenter.setFunctionItemNormal(tvMyGiftPackage);

            //初始化礼包列表数据
            presenter.initGiftPackageCenterListData();

        } else if (view.getId() == R.id.tv_my_gift_package) {

            presenter.showLayout(rlMyGiftPackageLayout);
            presenter.dismissLayout(rlGiftPackageListLayout, rlQrCodeLayout, rlDownloadLayout);

            //初始化礼包列表数据
            presenter.initMyGiftPackageListData();

            presenter.setFunctionItemSelect(tvMyGiftPackage);
            presenter.setFunctionItemNormal(tvGiftPackageCenter);

        } else if (view.getId() == R.id.btu_cancel) {
            // Clearing the suppression makes the next focus change on a header reload its list
            // again.
            itemHasFocus = true;
            presenter.showLayout(rlGiftPackageListLayout);
            presenter.dismissLayout(rlDownloadLayout, rlGiftEmptyLayout);
        } else if (view.getId() == R.id.btu_download) {
            // If the app is already installed, the button opens it instead of downloading, and the
            // panels stay unchanged.
            if (presenter.isInstallXiaoY()) {
                presenter.openApk();
                return;
            }
            presenter.downloadApk();
            // Both buttons stay hidden until the success or failure callback restores them, so no
            // second download can be started from this panel meanwhile.
            presenter.dismissLayout(btuDownload, btuCancel, rlGiftEmptyLayout);
            presenter.showLayout(rlDownloadProgressLayout);

        } else if (view.getId() == R.id.btu_qr_code_cancel) {
            presenter.dismissLayout(rlQrCodeLayout, rlGiftEmptyLayout);
            presenter.showLayout(rlGiftPackageListLayout);
        }
    }

    /**
     * The focus flag is cleared before the presenter check, so it changes even after dismiss. Code
     * 1 asks for the download URL and relabels the button when the app is installed. Code 2
     * reloads the center list after a successful exchange. Code 3 asks for the URL with type 3,
     * which leads to the whole-package QR code. Any other code only clears the flag.
     */
    @Override
    public void onReceive(int msg) {
        itemHasFocus = false;
        if (presenter == null) {
            return;
        }
        if (msg == 1) {
            if (presenter.isInstallXiaoY()) {
                btuDownload.setText("打开");
            }
            presenter.requestDownloadUrl(msg);
        } else if (msg == 2) {
            //兑换成功后刷新数据
            presenter.initGiftPackageCenterListData();
        } else if (msg == 3) {
            presenter.requestDownloadUrl(msg);
        }
    }

    /**
     * Uses dialog type 0.
     */
    public static void copeString(Context context, String msg) {
        copeString(context, msg, 0);
    }

    /**
     * Shows the code in a CopyBoardDialog and puts it on the clipboard. It then forwards the code,
     * but only when the clipboard service exists. In stream-app mode it sends a "gamePackageCode"
     * event with the map {code: msg} through InvokeProxyHandler. In cloud mode nothing more
     * happens. Otherwise the JSON {"gamePackageCode": msg} goes to Launcher.onPluginMessage, so
     * msg "ABC" becomes {"gamePackageCode":"ABC"}.
     */
    public static void copeString(Context context, String msg, int type) {
        CopyBoardDialog dialog = new CopyBoardDialog(context, msg);
        dialog.setDialogType(type);
        dialog.show();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData myClip = ClipData.newPlainText("sjy", msg);
            cm.setPrimaryClip(myClip);
            if (CloudUtil.isStreamApp()) {//向云桌面分发内容
                ApiEventMsg apiEventMsg = new ApiEventMsg("gamePackageCode");
                Map<String, Object> map = new HashMap<>();
                map.put("code", msg);
                apiEventMsg.setValue(map);
                InvokeProxyHandler.getInstance().sendFileValue2Cloud(GsonUtil.bean2Json(apiEventMsg));
            } else if (CloudUtil.isCloud()) {
                //云栈无需其他操作
                LOG.d("sjy", "nothing");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("gamePackageCode", msg);
                    Launcher.getInstance().onPluginMessage(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Score callbacks from the shared contract view. This dialog leaves them empty.
     */
    @Override
    public void getMyScoreSuccess(String result) {

    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean bean) {

    }

    @Override
    public void onError(String errMsg) {

    }

    /**
     * After the window closes, the presenter's handler is removed and the presenter is dropped, so
     * the guarded handlers do nothing from here on. Clearing the show listener means a later
     * show() does not run initData again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.presenter != null) {
            this.presenter.removeHandler();
        }
        this.presenter = null;
        this.setOnShowListener(null);
    }

    /**
     * Every progress update marks a download as running, which stops BACK from dismissing the
     * dialog.
     */
    @Override
    public void downloadFileProgress(int percent) {
        startDownloadTask = true;
        downloadProgress.setProgress(percent);
    }

    /**
     * Installs the downloaded file from path, then restores the default view: the center list and
     * both download buttons, with every other panel and the progress bar hidden.
     */
    @Override
    public void fileDownloadSuccess(String path) {
        startDownloadTask = false;
        ToastUtil.getInstance(mContext).makeText("下载成功");
        //安装
        FileUtil.install(path);
        //重置默认视图
        presenter.showLayout(rlGiftPackageListLayout, btuDownload, btuCancel);
        presenter.dismissLayout(rlDownloadLayout, rlMyGiftPackageLayout,
                rlQrCodeLayout, rlDownloadProgressLayout, rlGiftEmptyLayout);
    }

    /**
     * Stays on the download panel but swaps the progress bar back for the two buttons, so the user
     * can retry or cancel.
     */
    @Override
    public void fileDownloadFailed() {
        startDownloadTask = false;
        LOG.e(TAG, "download failed");
        presenter.showLayout(btuCancel, btuDownload);
        presenter.dismissLayout(rlDownloadProgressLayout, rlGiftEmptyLayout);
        ToastUtil.getInstance(mContext).makeText("下载失败");
    }

    /**
     * Type 3 shows the whole-package image layout, hides the animated QR view and ignores mBitmap.
     * Any other type loads mBitmap into the image and colours the tip from character 11 to its
     * end. For example, a tip 20 characters long gets the range 11 to 20.
     */
    @Override
    public void showDownloadQrCode(int down2WholeApp, Bitmap mBitmap) {
        if (down2WholeApp == 3) {
            LOG.i(TAG, "show download whole package qr code");
            presenter.showLayout(rlApkDownloadQrCodeLayout);
            presenter.dismissLayout(qrView);
            tvDownloadQrCodeTips.setText(getContext().getString(R.string.whole_app));
        } else {
            ivApkDownloadQrCode.setImageBitmap(mBitmap);
            tvDownloadQrCodeTips.setText(getContext().getString(R.string.yfans_app));
            presenter.setTextColor(tvDownloadQrCodeTips, 11, tvDownloadQrCodeTips.getText().toString().length());
        }
    }

    /**
     * Type 3 shows the animated QR view, starts it, and hides the static image. Any other type
     * shows the static image layout and hides the QR view. In both cases the list, my-gift,
     * download and empty panels are hidden.
     */
    @Override
    public void showQrCodeLayout(int downType) {
        if (downType == 3) {    //下载整包类型整包
            presenter.showLayout(rlQrCodeLayout, qrView);
            presenter.dismissLayout(rlMyGiftPackageLayout, rlApkDownloadQrCodeLayout, rlGiftPackageListLayout,
                    rlDownloadLayout, rlGiftEmptyLayout);
            qrView.start(1);
            tvDownloadQrCodeTips.setText(getContext().getString(R.string.whole_app));
        } else {  //下载盒子
            presenter.showLayout(rlQrCodeLayout, rlApkDownloadQrCodeLayout);
            presenter.dismissLayout(rlMyGiftPackageLayout, rlGiftPackageListLayout, rlDownloadLayout, qrView,
                    rlGiftEmptyLayout);
            tvDownloadQrCodeTips.setText(getContext().getString(R.string.yfans_app));
        }

        // Focus moves to the QR panel's cancel button, so the focus no longer rests in a list that
        // is now hidden.
        btuQrCodeCancel.requestFocus();
    }

    /**
     * Moves focus to the download panel's cancel button, then swaps that panel in for the list,
     * QR, my-gift and empty panels.
     */
    @Override
    public void showDownloadLayout() {
        btuCancel.requestFocus();
        presenter.showLayout(rlDownloadLayout);
        presenter.dismissLayout(rlGiftPackageListLayout, rlQrCodeLayout, rlMyGiftPackageLayout,
                rlGiftEmptyLayout);
    }

    /**
     * Expects a non-null list. An empty list clears the adapter, hides every content panel and
     * shows the empty panel. Otherwise the adapter is refilled and attached to the list view
     * again.
     */
    @Override
    public void showGiftPackageListData(List<GiftPackageBean> receiveGiftPackageBean) {
        if (presenter == null) {
            return;
        }
        LOG.i("sjy", "print gift center list size = " + receiveGiftPackageBean.isEmpty());
        if (receiveGiftPackageBean.isEmpty()) {
            giftPackageCenterListAdapter.clear();
            presenter.dismissLayout(rlMyGiftPackageLayout, rlDownloadProgressLayout,
                    rlQrCodeLayout, rlGiftPackageListLayout, rlDownloadLayout);
            presenter.showLayout(rlGiftEmptyLayout);
        } else {
            presenter.dismissLayout(rlGiftEmptyLayout);
            //初始化列表数据
            giftPackageCenterListAdapter.clear();
            giftPackageCenterListAdapter.addAll(receiveGiftPackageBean);
            lvGiftPackageCenterList.setAdapter(giftPackageCenterListAdapter);
        }
    }

    @Override
    public void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> myGiftListBeanList) {
        if (presenter == null) {
            return;
        }
        if (myGiftListBeanList == null || myGiftListBeanList.isEmpty()) {
            myGiftPackageListAdapter.clear();
            presenter.dismissLayout(rlMyGiftPackageLayout, rlDownloadProgressLayout, rlQrCodeLayout,
                    rlGiftPackageListLayout, rlDownloadLayout);
            presenter.showLayout(rlGiftEmptyLayout);
        } else {
            presenter.dismissLayout(rlGiftEmptyLayout);
            //初始化列表数据
            myGiftPackageListAdapter.clear();
            myGiftPackageListAdapter.addAll(myGiftListBeanList);
            lvMyGiftPackageList.setAdapter(myGiftPackageListAdapter);
        }
    }

    /**
     * When a header gains focus, the headers are always restyled, but the list reloads only while
     * itemHasFocus is true. The flag is reset on every call, including focus loss, so each
     * onReceive suppresses exactly one reload. For example: onReceive clears the flag; focus
     * returns to the center header, which only restyles and sets the flag to true; the next focus
     * on the my-gift header reloads that list.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (presenter == null) {
            return;
        }
        if (view.getId() == R.id.tv_gift_package_center && hasFocus) {
            presenter.setFunctionItemSelect(tvGiftPackageCenter);
            presenter.setFunctionItemNormal(tvMyGiftPackage);
            if (itemHasFocus) {
                LOG.i("sjy", "onFocusChange tv_gift_package_center");
                presenter.showLayout(rlGiftPackageListLayout);
                presenter.dismissLayout(rlDownloadLayout, rlMyGiftPackageLayout, rlQrCodeLayout,
                        rlGiftEmptyLayout);
                presenter.initGiftPackageCenterListData();
            }
        } else if (view.getId() == R.id.tv_my_gift_package && hasFocus) {
            presenter.setFunctionItemSelect(tvMyGiftPackage);
            presenter.setFunctionItemNormal(tvGiftPackageCenter);
            if (itemHasFocus) {
                LOG.i("sjy", "onFocusChange tv_my_gift_package");

                presenter.showLayout(rlMyGiftPackageLayout);
                presenter.dismissLayout(rlGiftPackageListLayout, rlQrCodeLayout, rlDownloadLayout);
                presenter.initMyGiftPackageListData();
            }
        }
        itemHasFocus = true;
    }

    /**
     * Guarded so that a close from CopyBoardDialog does not dismiss a dialog that is already
     * closed.
     */
    @Override
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
