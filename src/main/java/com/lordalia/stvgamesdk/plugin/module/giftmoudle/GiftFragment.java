/*
 * Drives the gift page: creating the view gets the presenter, wires both list adapters and every
 * click and focus listener, and each tab switch goes through selectTab, which hides the side
 * panels, styles the two tab labels and asks the presenter to load that tab's list. The presenter
 * answers through the View callbacks, which fill an adapter or show the empty, download or QR
 * panel, while detail dialogs report back through onReceive. currentTab is the shared state: it
 * decides which list's empty reply shows the empty panel, what cancel returns to and which label
 * takes first focus. onShow reloads the current tab, onHide stops the QR view and onFinish
 * releases the presenter's handler.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventGiftPackage;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.MyGiftPackageListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.GameGiftPackagePresenter;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.List;

/**
 * The user centre's gift page: the gift centre and the user's own gifts as two tabs, on
 * GameGiftPackagePresenter like the gift dialog. A package that needs the app shows its download
 * (phones) or QR code (TVs) panel in place of the lists.
 */
public class GiftFragment extends BaseFragment implements GameGiftPackageContract.View,
        GiftPackageCenterListHolder.OnButtonClick, View.OnClickListener {
    private static final String TAG = "GiftFragment";

    /**
     * Obtained in initView, so it is null until the view has been created; every callback, click
     * and lifecycle method below relies on it.
     */
    private GameGiftPackagePresenter presenter;
    private CustomRelativeLayout rootFocusView;
    private TextView tvGiftPackageCenter, tvMyGiftPackage;
    private ListView lvGiftPackageCenterList, lvMyGiftPackageList;
    /**
     * selectTab shows one of the two list panels and hides the other; the empty panel is shown
     * only when the current tab's list comes back null or empty.
     */
    private View rlGiftPackageListLayout, rlMyGiftPackageLayout, rlGiftEmptyLayout;
    /**
     * Panels shown in place of the lists: showDownloadLayout and showQrCodeLayout hide both list
     * panels before showing theirs, and selectTab hides them again; the progress panel replaces
     * the two download buttons while a download runs.
     */
    private View rlDownloadLayout, rlQrCodeLayout, rlDownloadProgressLayout;
    private Button btuDownload, btuCancel, btuQrCodeCancel;
    private ProgressBar downloadProgress;
    private ImageView ivApkDownloadQrCode;
    /**
     * Started only by showQrCodeLayout for type 3; onHide and both cancel buttons stop it.
     */
    private QrView qrView;
    private GiftPackageCenterListAdapter centerListAdapter;
    private MyGiftPackageListAdapter myListAdapter;
    /**
     * 0 the gift centre tab, 1 the user's gifts.
     */
    private int currentTab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container for its layout parameters but not attached, because the
        // returned view is what gets added.
        View view = inflater.inflate(R.layout.fragment_gift, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // attachView routes the presenter's View callbacks to this fragment, so it has to run
        // before any load is requested.
        presenter = new ViewModelProvider(this).get(GameGiftPackagePresenter.class);
        presenter.attachView(this);

        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvGiftPackageCenter = (TextView) view.findViewById(R.id.tv_gift_package_center);
        tvMyGiftPackage = (TextView) view.findViewById(R.id.tv_my_gift_package);
        lvGiftPackageCenterList = (ListView) view.findViewById(R.id.lv_gift_package_center_list);
        lvMyGiftPackageList = (ListView) view.findViewById(R.id.lv_my_gift_package_list);
        rlGiftPackageListLayout = view.findViewById(R.id.rl_gift_package_list_layout);
        rlMyGiftPackageLayout = view.findViewById(R.id.rl_my_gift_package_layout);
        rlGiftEmptyLayout = view.findViewById(R.id.rl_gift_empty_layout);
        rlDownloadLayout = view.findViewById(R.id.rl_download_layout);
        rlQrCodeLayout = view.findViewById(R.id.rl_qr_code_layout);
        rlDownloadProgressLayout = view.findViewById(R.id.rl_download_progress_layout);
        btuDownload = (Button) view.findViewById(R.id.btu_download);
        btuCancel = (Button) view.findViewById(R.id.btu_cancel);
        btuQrCodeCancel = (Button) view.findViewById(R.id.btu_qr_code_cancel);
        downloadProgress = (ProgressBar) view.findViewById(R.id.pb_download_progress);
        ivApkDownloadQrCode = (ImageView) view.findViewById(R.id.iv_y_app_download_qr_code);
        qrView = (QrView) view.findViewById(R.id.qrcode_layout);

        centerListAdapter = new GiftPackageCenterListAdapter(mContext);
        // Makes detail dialogs opened from gift centre rows report their outcome to onReceive.
        centerListAdapter.setBtuClickListener(this);
        myListAdapter = new MyGiftPackageListAdapter(mContext);
        lvGiftPackageCenterList.setAdapter(centerListAdapter);
        lvMyGiftPackageList.setAdapter(myListAdapter);
        // Lets D-pad focus move into the buttons inside each row instead of stopping on the row
        // itself.
        lvGiftPackageCenterList.setItemsCanFocus(true);
        lvMyGiftPackageList.setItemsCanFocus(true);

        tvGiftPackageCenter.setOnClickListener(this);
        tvMyGiftPackage.setOnClickListener(this);
        btuDownload.setOnClickListener(this);
        btuCancel.setOnClickListener(this);
        btuQrCodeCancel.setOnClickListener(this);
        // Moving focus onto a tab label switches to that tab without a click, and reloads its list
        // each time focus lands; any view other than tvGiftPackageCenter counts as tab 1.
        View.OnFocusChangeListener tabFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectTab(v == tvGiftPackageCenter ? 0 : 1);
                }
            }
        };
        tvGiftPackageCenter.setOnFocusChangeListener(tabFocus);
        tvMyGiftPackage.setOnFocusChangeListener(tabFocus);

        // Rows of the user's gifts open the detail dialog as MY_GIFT_PACKAGE_LIST, and the dialog
        // reports to onReceive just as the centre rows do.
        lvMyGiftPackageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyGiftPackageBean.IntegGiftListBean bean = myListAdapter.getItem(position);
                GameGiftPackageDetailDialog dialog = new GameGiftPackageDetailDialog(mContext, bean.getPackageId(),
                        GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST);
                dialog.setBtuClickCallBack(GiftFragment.this);
                dialog.show();
            }
        });

        // Pressing left on the first tab label, or on a view whose parent is a ListView (a row),
        // hands focus to the view supplied by the next-focus listener; every other direction,
        // view, or a missing listener gives null.
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT && (focused == tvGiftPackageCenter || focused.getParent() instanceof ListView)
                        && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
    }

    @Override
    public void onShow() {
        // Reselecting currentTab reloads its list every time the page is shown, then posts an
        // EventGiftPackage on the RxBus for its subscribers.
        super.onShow();
        selectTab(currentTab);
        RxBus.getDefault().post(new EventGiftPackage("gift_center_list_has_view"));
    }

    @Override
    public void onHide() {
        super.onHide();
        // The QR view is stopped so it does not keep running while the page is hidden.
        qrView.stop();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        presenter.removeHandler();
    }

    private void selectTab(int tab) {
        // Set before the load is requested, because the list callbacks check currentTab when
        // deciding whether to show the empty panel.
        currentTab = tab;
        // Every switch first hides the download, QR and empty panels, so selecting a tab is also
        // how the page leaves those panels, as cancel and onReceive(2) rely on; any tab other than
        // 0 is handled as 1.
        presenter.dismissLayout(rlDownloadLayout, rlQrCodeLayout, rlGiftEmptyLayout);
        if (tab == 0) {
            presenter.setFunctionItemSelect(tvGiftPackageCenter);
            presenter.setFunctionItemNormal(tvMyGiftPackage);
            presenter.showLayout(rlGiftPackageListLayout);
            presenter.dismissLayout(rlMyGiftPackageLayout);
            presenter.initGiftPackageCenterListData();
        } else {
            presenter.setFunctionItemSelect(tvMyGiftPackage);
            presenter.setFunctionItemNormal(tvGiftPackageCenter);
            presenter.showLayout(rlMyGiftPackageLayout);
            presenter.dismissLayout(rlGiftPackageListLayout);
            presenter.initMyGiftPackageListData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_gift_package_center) {
            selectTab(0);
        } else if (id == R.id.tv_my_gift_package) {
            selectTab(1);
        } else if (id == R.id.btu_download) {
            // When the app is already installed the button opens it and returns, leaving the panel
            // as it is; this matches the button text showDownloadLayout chose for the installed
            // case.
            if (presenter.isInstallXiaoY()) {
                presenter.openApk();
                return;
            }
            // Otherwise the download starts and the two buttons give way to the progress panel
            // until fileDownloadSuccess or fileDownloadFailed brings them back.
            presenter.downloadApk();
            presenter.dismissLayout(btuDownload, btuCancel);
            presenter.showLayout(rlDownloadProgressLayout);
        } else if (id == R.id.btu_cancel || id == R.id.btu_qr_code_cancel) {
            // Both cancel buttons stop the QR view and reselect the current tab, which hides the
            // panels and reloads the list; if the centre label then takes focus its focus listener
            // selects tab 0, so cancelling from tab 1 ends on the gift centre.
            qrView.stop();
            selectTab(currentTab);
            tvGiftPackageCenter.requestFocus();
        }
    }

    /**
     * From a detail dialog: 1 and 3 need the app, 2 a package was received.
     */
    @Override
    public void onReceive(int msg) {
        // 1 and 3 are passed on unchanged as the download type; the presenter's reply arrives
        // through showDownloadLayout or showQrCodeLayout and showDownloadQrCode.
        if (msg == 1 || msg == 3) {
            presenter.requestDownloadUrl(msg);
        } else if (msg == 2) {
            // 2 reloads the current tab so the received package shows its new status.
            selectTab(currentTab);
        }
    }

    @Override
    public void showGiftPackageListData(List<GiftPackageBean> giftPackageBeanList) {
        // Cleared first, so a null or empty reply leaves the list empty rather than showing stale
        // rows.
        centerListAdapter.clear();
        if (giftPackageBeanList == null || giftPackageBeanList.isEmpty()) {
            // The empty panel appears only if this list belongs to the tab still selected; a late
            // reply for the other tab just clears its adapter.
            if (currentTab == 0) {
                presenter.showLayout(rlGiftEmptyLayout);
            }
            return;
        }
        // Hides an empty panel left by an earlier empty reply.
        presenter.dismissLayout(rlGiftEmptyLayout);
        centerListAdapter.addAll(giftPackageBeanList);
    }

    @Override
    public void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> myGiftListBeanList) {
        // Same rules as the gift centre list, with tab 1 deciding the empty panel.
        myListAdapter.clear();
        if (myGiftListBeanList == null || myGiftListBeanList.isEmpty()) {
            if (currentTab == 1) {
                presenter.showLayout(rlGiftEmptyLayout);
            }
            return;
        }
        presenter.dismissLayout(rlGiftEmptyLayout);
        myListAdapter.addAll(myGiftListBeanList);
    }

    @Override
    public void showDownloadQrCode(int downType, Bitmap bitmap) {
        // Shows the app's QR image in the QR panel; showQrCodeLayout hides it again when the type
        // is 3.
        ivApkDownloadQrCode.setImageBitmap(bitmap);
        presenter.showLayout(ivApkDownloadQrCode);
    }

    /**
     * Type 3 (the whole game package) shows the running QR view, other types the app's QR image.
     */
    @Override
    public void showQrCodeLayout(int downType) {
        presenter.dismissLayout(rlGiftPackageListLayout, rlMyGiftPackageLayout, rlGiftEmptyLayout, rlDownloadLayout);
        presenter.showLayout(rlQrCodeLayout);
        if (downType == 3) {
            presenter.dismissLayout(ivApkDownloadQrCode);
            presenter.showLayout(qrView);
            // The QR view runs from here until onHide or a cancel button stops it.
            qrView.start(1);
        } else {
            // For other types the visible QR is the image set by showDownloadQrCode; after a type
            // 3 visit that image stays hidden until showDownloadQrCode shows it again.
            presenter.dismissLayout(qrView);
        }
        // Focus goes to cancel so a D-pad user can leave the panel straight away.
        btuQrCodeCancel.requestFocus();
    }

    @Override
    public void showDownloadLayout() {
        // The progress panel is hidden too, so every visit starts with the two buttons even after
        // an interrupted download.
        presenter.dismissLayout(rlGiftPackageListLayout, rlMyGiftPackageLayout, rlGiftEmptyLayout, rlQrCodeLayout, rlDownloadProgressLayout);
        presenter.showLayout(rlDownloadLayout, btuDownload, btuCancel);
        // The label follows the same isInstallXiaoY check that onClick uses to decide between
        // opening and downloading.
        btuDownload.setText(presenter.isInstallXiaoY() ? "打开" : "下载");
        btuDownload.requestFocus();
    }

    @Override
    public void downloadFileProgress(int percent) {
        // The value is passed straight to the bar, so the presenter's scale must match the bar's
        // maximum.
        downloadProgress.setProgress(percent);
    }

    @Override
    public void fileDownloadSuccess(String path) {
        ToastUtil.getInstance(mContext).makeText("下载成功");
        // The installer is started with the downloaded path; the button text switches at once, but
        // onClick still checks isInstallXiaoY at press time, so a press before installation
        // finishes downloads again.
        FileUtil.install(path);
        presenter.dismissLayout(rlDownloadProgressLayout);
        presenter.showLayout(btuDownload, btuCancel);
        btuDownload.setText("打开");
    }

    @Override
    public void fileDownloadFailed() {
        LOG.e(TAG, "download failed");
        // The buttons come back so the user can retry the download or cancel.
        presenter.dismissLayout(rlDownloadProgressLayout);
        presenter.showLayout(btuDownload, btuCancel);
        ToastUtil.getInstance(mContext).makeText("下载失败");
    }

    /**
     * Score results have no views on this page, so both score callbacks do nothing.
     */
    @Override
    public void getScoreTaskSuccess(ScoreTaskBean bean) {
    }

    @Override
    public void getMyScoreSuccess(String result) {
    }

    @Override
    public void onError(String errMsg) {
        // Errors are only logged; the panels stay as they are.
        LOG.i(TAG, "onError:" + errMsg);
    }

    @Override
    public View getFirstFocusView() {
        // First focus follows the selected tab, so returning focus to the page lands on the label
        // that is already active.
        return currentTab == 0 ? tvGiftPackageCenter : tvMyGiftPackage;
    }
}
