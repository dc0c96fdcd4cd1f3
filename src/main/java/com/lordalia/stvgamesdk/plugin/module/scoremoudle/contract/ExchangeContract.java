/*
 * Pairs the exchange window with its presenter. ExchangeWindow implements View to receive results,
 * and it calls the Presenter requests when it is shown and after an exchange.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract;

import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;

/**
 * Point exchange: the exchange rules, exchanging points for coins and the user's total points.
 */
public interface ExchangeContract {

    interface View {
        void getExchangeListSuccess(ExchangeBean exchangeBean);

        void getExchangeListError(String errMsg);

        void exchangeYCoinSuccess();

        void getTotalScoreSuccess(String score);

        void onError(String errMsg);
    }

    interface Presenter {
        void getExchangeList();

        /**
         * ExchangeWindow passes the id of the rule on the row whose button was clicked.
         */
        void exchangeYcoin(String ruleId);

        void getTotalScore();
    }
}
