/*
 * Presenter for the score center that loads the user's score tasks and current score for
 * ScoreCenterContract.View. getScoreTask starts both requests at once with the same user token, so
 * their callbacks can reach the view in either order.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle.presenter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ScoreCenterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class ScoreCenterPresenter extends BasePresenter<ScoreCenterContract.View> implements ScoreCenterContract.Presenter {

    /**
     * Taken from the dialog in the constructor and used only to read the user token.
     */
    private final Context context;
    private static final String TAG = "ScoreCenterPresenter";

    public ScoreCenterPresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
        context = baseMvpDialog.getContext();
    }


    @Override
    public void getScoreTask() {
        String userTk = InitInfo.getUserTk(context);
        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "get score task has exception = " + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(ScoreTaskBean scoreTaskBean) {
                // The task bean reaches the view only when it is non-null and getEmpty() is
                // exactly "Y"; any other value leaves the view without a task callback.
                if (scoreTaskBean != null && scoreTaskBean.getEmpty().equals("Y")) {
                    getView().getScoreTaskSuccess(scoreTaskBean);
                }
            }
        });

        // Sent without waiting for the task request; if both requests fail, the view's onError is
        // called twice.
        Api.getMyScore(userTk, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "get my score has exception :" + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(String score) {
                LOG.i(TAG, "get my score result = " + score);
                getView().getMyScoreSuccess(score);
            }
        });
    }
}
