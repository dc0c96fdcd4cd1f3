/*
 * Presenter for the exchange screen that sends three kinds of requests through Api and passes each
 * outcome to the attached ExchangeContract.View. Each public method starts one asynchronous call.
 * Errors reach the view with the exception message, and successes go to the matching success
 * method.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle.presenter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ExchangeContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class ExchangePresenter extends BasePresenter<ExchangeContract.View> implements ExchangeContract.Presenter {

    private static final String TAG = "ExchangePresenter";

    /**
     * Taken from the dialog once in the constructor and reused for every request.
     */
    private final Context context;

    public ExchangePresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
        context = baseMvpDialog.getContext();
    }


    @Override
    public void getExchangeList() {
        // Rule-list errors go to getExchangeListError, not to the generic onError used by the
        // other two methods.
        Api.getIntegralRuleList(context, new JsonCallback<ExchangeBean>() {
            @Override
            public void onError(Exception e) {
                getView().getExchangeListError(e.getMessage());
            }

            @Override
            public void onResponse(ExchangeBean exchangeBean) {
                getView().getExchangeListSuccess(exchangeBean);
            }
        });
    }

    @Override
    public void exchangeYcoin(String ruleId) {
        Api.integralExchangeYcoin(context, ruleId, new JsonCallback<ExchangeResult>() {
            @Override
            public void onError(Exception e) {
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(ExchangeResult exchangeResult) {
                // Flag 1 reports success, while flags 0 and 2 each send a fixed message to
                // onError. Any other flag gives the view no callback at all.
                if (exchangeResult.getFlag() == 1) {
                    getView().exchangeYCoinSuccess();
                } else if (exchangeResult.getFlag() == 0) {
                    getView().onError("请参与积分任务，再兑换积分");
                } else if (exchangeResult.getFlag() == 2) {
                    getView().onError("剩余积分不足");
                }
            }
        });
    }

    @Override
    public void getTotalScore() {
        // The token is read from InitInfo each time this method runs, not stored when the
        // presenter is built.
        String userToken = InitInfo.getUserTk(context);
        Api.getMyScore(userToken, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "get my score has exception :" + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(String score) {
                LOG.i(TAG, "get my score result = " + score);
                getView().getTotalScoreSuccess(score);
            }
        });
    }
}
