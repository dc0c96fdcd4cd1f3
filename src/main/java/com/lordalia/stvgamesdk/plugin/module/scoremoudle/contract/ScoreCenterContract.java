/*
 * Pairs the point centre with its logic. ScoreCenterFragment implements View and fills it from its
 * own Api calls.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract;

import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;

/**
 * Point centre: the point task and the user's total points.
 */
public interface ScoreCenterContract {

    interface View {
        void getScoreTaskSuccess(ScoreTaskBean bean);

        void getMyScoreSuccess(String score);

        void onError(String errMsg);
    }

    interface Presenter {
        void getScoreTask();
    }
}
