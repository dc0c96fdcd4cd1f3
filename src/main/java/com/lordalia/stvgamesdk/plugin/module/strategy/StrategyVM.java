/*
 * Sends strategy list, detail and praise requests through Api for the current app and logged-in
 * user, and hands each result to observers through its own LiveData. The list and detail requests
 * share one loading view. It is shown before the request and hidden on every exit: missing login,
 * a thrown exception, the error callback and the response. Each LiveData is created lazily by its
 * getter, but the callbacks post to the fields directly. So an observer must fetch the matching
 * LiveData before starting a request.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

import java.util.List;

public class StrategyVM extends BaseViewModel {
    private static final String TAG = "StrategyVM";
    /**
     * Created from mContext on the first showLoadingView call and reused by both the list and
     * detail requests.
     */
    private LoadingView loadingView;
    private MutableLiveData<List<StrategyBean>> resultMutableLiveData;
    private MutableLiveData<StrategyBean> detailMutableLiveData;
    private MutableLiveData<String> praiseResultMutableLiveData;

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        // The isShowing check lets overlapping requests call this without showing the view twice.
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        // Does nothing if the view was never created or is already hidden, so every exit path can
        // call it without checks.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public MutableLiveData<List<StrategyBean>> getResultMutableLiveData() {
        // Created on the first call, and the same instance is returned afterwards; the list
        // callbacks post into this field.
        if (resultMutableLiveData == null) {
            resultMutableLiveData = new MutableLiveData<List<StrategyBean>>();
        }
        return resultMutableLiveData;
    }

    public MutableLiveData<StrategyBean> getStrategyDetailLiveData() {
        if (detailMutableLiveData == null) {
            detailMutableLiveData = new MutableLiveData<StrategyBean>();
        }
        return detailMutableLiveData;
    }

    public MutableLiveData<String> getPraiseResult() {
        if (praiseResultMutableLiveData == null) {
            praiseResultMutableLiveData = new MutableLiveData<String>();
        }
        return praiseResultMutableLiveData;
    }

    /**
     * Nothing is requested and the loading view is hidden when there is no user login or init
     * info.
     */
    public void getStrategyListInfo(int page, int pageSize) {
        showLoadingView();
        try {
            LOG.i(TAG, "getServeceInfo " + "getStrategyListInfo");
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null && userLogin.getInitInfo() != null) {
                // Page and page size are sent as decimal strings; for example, page 2 and size 10
                // become "2" and "10".
                Api.getStrategyList(String.valueOf(Launcher.mAppId), userLogin.getInitInfo().getXyCloudUserName(),
                        String.valueOf(page), String.valueOf(pageSize),new JsonCallback<List<StrategyBean>>() {
                            @Override
                            public void onError(Exception e) {
                                hideLoadingView();
                                // A failed request posts null, so observers must read null as a
                                // failure rather than as an empty page.
                                resultMutableLiveData.postValue(null);
                            }

                            @Override
                            public void onResponse(List<StrategyBean> data) {
                                LOG.i(TAG, "getServeceInfo " + "getStrategyListInfo" + " onResponse ");
                                hideLoadingView();
                                resultMutableLiveData.postValue(data);
                            }
                        });
            } else {
                hideLoadingView();
            }
        } catch (Exception e) {
            // Reached when building or sending the request throws; hiding the view here keeps it
            // from staying on screen.
            LOG.CC("getServeceInfo " + "-->" + e.getMessage());
            hideLoadingView();
        }
    }

    /**
     * Same login precondition as the list request; without it the loading view is hidden.
     */
    public void getStrategyDetail(String id) {
        showLoadingView();
        try {
            LOG.i(TAG, "getServeceInfo " + "getMessageList");
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null && userLogin.getInitInfo() != null) {
                // Both the success and error paths hide the loading view.
                Api.getStrategyDetail(String.valueOf(Launcher.mAppId), id, new JsonCallback<StrategyBean>() {
                    @Override
                    public void onError(Exception e) {
                        hideLoadingView();
                        // Only a ResultException has its message shown as a toast; any other error
                        // just hides the view.
                        if (e instanceof ResultException) {
                            ResultException resultException = ((ResultException) e);
                            ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                        }
                        // The null goes to the list LiveData, and only if that has already been
                        // created; the detail LiveData gets nothing on failure.
                        if (resultMutableLiveData != null)
                            resultMutableLiveData.postValue(null);
                    }

                    @Override
                    public void onResponse(StrategyBean data) {
                        LOG.i(TAG, "getServeceInfo " + "getMessageList" + " onResponse ");
                        hideLoadingView();
                        // Posts to the detail field directly, so getStrategyDetailLiveData must
                        // have been called before the request.
                        detailMutableLiveData.postValue(data);
                    }
                });
            } else {
                hideLoadingView();
            }
        } catch (Exception e) {
            LOG.CC("getServeceInfo " + "-->" + e.getMessage());
            hideLoadingView();
        }
    }

    /**
     * Unlike the other requests, this shows no loading view, and it sends nothing when login or
     * init info is missing.
     */
    public void praiseOrCancel(String id) {
        try {
            LOG.i(TAG, "getServeceInfo " + "getMessageList");
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null && userLogin.getInitInfo() != null) {
                Api.praiseOrCancel(String.valueOf(Launcher.mAppId), id, new JsonCallback<String>() {
                    // Errors are dropped and nothing is posted, so praise observers see only
                    // successful responses.
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(String data) {
                        LOG.i(TAG, "getServeceInfo " + "getMessageList" + " onResponse ");
                        // The server's string reply is passed on unchanged; getPraiseResult must
                        // already have created this LiveData.
                        praiseResultMutableLiveData.postValue(data);
                    }

                });
            }
        } catch (Exception e) {
            LOG.CC("praiseOrCancel " + "-->" + e.getMessage());
        }
    }
}
