/*
 * The outer class has no fields of its own. It only serves as the enclosing class for
 * MarqueeBeanData, the read-only record of one text together with its display mode and delay.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Marquee entries come as a list of MarqueeBeanData.
 */
public class MarqueeBean {
    /**
     * One marquee text. availableFlag: 1 shown at intervals after the splash, 2 shown after login,
     * 3 shown once cusTime minutes after login.
     */
    public static class MarqueeBeanData {
        private String content;
        /**
         * Other values, including the unset 0, match none of the three modes.
         */
        private int availableFlag;
        /**
         * Used only with availableFlag 3; for example, 5 shows the text once, five minutes after
         * login.
         */
        private int cusTime;

        public String getContent() {
            return content;
        }

        public int getAvailableFlag() {
            return availableFlag;
        }

        public int getCusTime() {
            return cusTime;
        }

        @Override
        public String toString() {
            return "MarqueeBeanData{" +
                    "content='" + content + '\'' +
                    ", availableFlag=" + availableFlag +
                    ", cusTime=" + cusTime +
                    '}';
        }
    }
}
