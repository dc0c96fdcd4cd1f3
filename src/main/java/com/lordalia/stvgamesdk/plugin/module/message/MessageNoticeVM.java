/*
 * Loads notice message pages and reports read messages for the message screen, publishing the
 * outcomes through two live data streams. getServeceInfo shows a loading view, sends the page
 * request with the app id and the logged-in user's name, and posts whatever result comes back.
 * messageReport sends a read report. On success it broadcasts a red-point action and refreshes the
 * float menu's notice state. On any failure it posts the id, position and isRead 0, so the caller
 * can undo its local read mark. Both methods post to the live data fields directly, so their
 * getters must be called first.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import android.content.Intent;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageReportResult;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

public class MessageNoticeVM extends BaseViewModel {

    /**
     * Created lazily by its getter; it carries each page result, or null when loading fails.
     */
    private MutableLiveData<NoticeMessageResult> resultMutableLiveData;

    /**
     * Carries only failed read reports; a successful report is not posted.
     */
    private MutableLiveData<NoticeMessageReportResult> reportResult;

    /**
     * A single loading view, reused across requests.
     */
    private LoadingView loadingView;

    private static final String TAG = "MessageNoticeVM";


    public MutableLiveData<NoticeMessageResult> getResultMutableLiveData() {
        if (resultMutableLiveData == null) {
            resultMutableLiveData = new MutableLiveData<>();
        }
        return resultMutableLiveData;
    }

    public MutableLiveData<NoticeMessageReportResult> getReportResult() {
        if (reportResult == null) {
            reportResult = new MutableLiveData<>();
        }
        return reportResult;
    }

    /**
     * The loading view is shown before the login check. If there is no login or init info, the
     * method hides it, posts null and returns.
     */
    public void getServeceInfo(int pageNumber, int pageSize) {
        showLoadingView();
        try {
            LOG.i(TAG, "getServeceInfo getMessageList");
            UserLogin login = Launcher.getInstance().getUserLogin();
            if (login == null || login.getInitInfo() == null) {
                hideLoadingView();
                resultMutableLiveData.postValue(null);
                return;
            }
            // Page number and size go to the API as strings. Both callbacks hide the loading view
            // before posting.
            Api.getNoticeMessageList(String.valueOf(Launcher.mAppId), login.getInitInfo().getXyCloudUserName(),
                    String.valueOf(pageNumber), String.valueOf(pageSize), new JsonCallback<NoticeMessageResult>() {
                        @Override
                        public void onError(Exception e) {
                            hideLoadingView();
                            resultMutableLiveData.postValue(null);
                        }

                        @Override
                        public void onResponse(NoticeMessageResult ucActivityResult) {
                            LOG.i(TAG, "getServeceInfo getMessageList onResponse ");
                            hideLoadingView();
                            resultMutableLiveData.postValue(ucActivityResult);
                        }
                    });
        } catch (Exception e) {
            LOG.CC("getServeceInfo -->" + e.getMessage());
        }
    }

    /**
     * Creates the view on first use and shows it only if it is hidden, so repeated requests do not
     * stack dialogs.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);

        }

        if (!loadingView.isShowing()) {
            loadingView.show();
        }

    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public void messageReport(String id, int position) {
        // Empty ids are not reported, so nothing is posted and the message stays marked read
        // locally.
        if (TextUtils.isEmpty(id)) return;
        final NoticeMessageReportResult reportResultBean = new NoticeMessageReportResult();
        reportResultBean.setId(id);
        reportResultBean.setPosition(position);
        Api.noticeMessageReport(id, new JsonCallback<NoticeMessageResult>() {
            @Override
            public void onError(Exception e) {
                reportResultBean.setIsRead(0);
                reportResult.postValue(reportResultBean);
            }

            @Override
            public void onResponse(NoticeMessageResult messageResult) {
                if (messageResult != null) {
                    // A read value of 1 means the server accepted the report. Any other value, or
                    // a null body, is treated as a failure.
                    if (messageResult.read == 1) {
                        LOG.i(TAG, "消息上报成功:" + id);
                        reportResultBean.setIsRead(1);
                        Intent intent = new Intent();
                        intent.setAction("com.lordalia.stvgamesdk.plugin.RED_POINT");
                        mContext.sendBroadcast(intent);
                        FloatMenuBtnWindow.checkNoticeMessage(mContext);
                    } else {
                        reportResultBean.setIsRead(0);
                        reportResult.postValue(reportResultBean);
                    }
                } else {
                    reportResultBean.setIsRead(0);
                    reportResult.postValue(reportResultBean);
                }
            }
        });
    }

}
