/*
 * Pairs a View, implemented by screens such as GiftFragment, with a Presenter that loads data and
 * answers through the View. In GiftFragment, a screen asks for one list at a time and gets it back
 * through the matching show call, and for a package that needs the app, requestDownloadUrl is
 * followed either by showDownloadLayout with progress, success or failure, or by showQrCodeLayout
 * and showDownloadQrCode.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;

import java.util.List;

/**
 * Gift package screens (the gift dialogs and the user centre's gift tab) and
 * GameGiftPackagePresenter: the gift centre and the user's gifts, and getting the app some gifts
 * need (download on phones, a QR code on TVs).
 */
public interface GameGiftPackageContract {

    interface View {
        void showGiftPackageListData(List<GiftPackageBean> giftPackageBeanList);

        void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> myGiftListBeanList);

        /**
         * @param downType 3 the whole game package, otherwise the app of bitmap's QR code
         */
        void showDownloadQrCode(int downType, Bitmap bitmap);

        void showQrCodeLayout(int downType);

        void showDownloadLayout();

        /**
         * GiftFragment passes percent straight to its ProgressBar.
         */
        void downloadFileProgress(int percent);

        /**
         * path is the downloaded file, which GiftFragment hands to FileUtil.install.
         */
        void fileDownloadSuccess(String path);

        void fileDownloadFailed();

        void getScoreTaskSuccess(ScoreTaskBean bean);

        void getMyScoreSuccess(String result);

        void onError(String errMsg);
    }

    interface Presenter {
        void initGiftPackageCenterListData();

        void initMyGiftPackageListData();

        /**
         * GiftFragment passes the detail dialog's outcome, 1 or 3, as type.
         */
        void requestDownloadUrl(int type);

        void initDownloadQeCode(String downloadUrl);

        void downloadApk();

        /**
         * GiftFragment uses this to choose between opening the app and downloading it, both for
         * the button text and on press.
         */
        boolean isInstallXiaoY();

        void openApk();

        void setTextColor(TextView textView, int firstIndex, int endIndex);

        /**
         * selectTab calls this together with setFunctionItemNormal, one label each, so exactly one
         * tab label looks selected.
         */
        void setFunctionItemSelect(TextView tvFunctionItem);

        void setFunctionItemNormal(TextView tvFunctionItem);

        void getScoreTask();
    }
}
