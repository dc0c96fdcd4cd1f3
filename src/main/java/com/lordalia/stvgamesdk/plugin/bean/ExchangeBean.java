/*
 * Wraps the list of point-exchange rules, each ExchangeRule pairing an id with the points it costs
 * and the coins it gives.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The point-exchange rules: each rule turns integral points into ycoin Y coins.
 */
public class ExchangeBean {
    private List<ExchangeRule> ruleList;

    public List<ExchangeRule> getRuleList() {
        return ruleList;
    }

    public static class ExchangeRule {
        private String id;
        /**
         * Points spent by one use of the rule; for example, integral 100 with ycoin 1 turns 100
         * points into 1 Y coin.
         */
        private int integral;
        private int ycoin;

        public String getId() {
            return id;
        }

        public int getIntegral() {
            return integral;
        }

        public int getYcoin() {
            return ycoin;
        }
    }
}
