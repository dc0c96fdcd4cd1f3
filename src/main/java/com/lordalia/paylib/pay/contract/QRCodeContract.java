/*
 * Declares the two method sets with no behaviour of its own. View exposes the focused view and a
 * name-to-id map. Presenter's setForbid takes a flag, an alpha and any number of layouts.
 */
package com.lordalia.paylib.pay.contract;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.List;
import java.util.Map;

/**
 * TV QR code cashier: the dialogs (landscape and portrait) are the View, QRCodePresenter the
 * Presenter.
 */
public interface QRCodeContract {

    interface View {
        void onError(String msg);

        void getServerInfoSuccess(UCUserInfo ucUserInfo);

        void initUpdateUI(String scanTips, List<Integer> guideImages, PayType payType);

        android.view.View getCurrentFocusView();

        Map<String, Integer> getViewId();
    }

    interface Presenter {
        void showQRImage(String qrCode, String channelType);

        void showWallet();

        /**
         * Varargs: a call with no layouts passes an empty array, not null.
         */
        void setForbid(boolean enable, float alpha, PercentRelativeLayout... percentRelativeLayouts);

        void getServerInfo();

        void updateUI(String channelType, String payTypeStr);
    }
}
