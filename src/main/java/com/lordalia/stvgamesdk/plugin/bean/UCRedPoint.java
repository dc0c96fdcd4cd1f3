/*
 * Parsed red-point tree: a top entry with its mainCode and updateTime, and ItemsBean children that
 * carry the same pair plus the isShow flag. The class only holds and prints these values;
 * comparing them with earlier ones is up to callers.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * Red-point data of the user centre: update times (mainCode to updateTime) of the entry and its
 * items; an item counts when isShow is "Y".
 */
public class UCRedPoint {
    /**
     * Key of the top-level entry; each item has its own mainCode at its level.
     */
    private String mainCode;
    private int updateTime;
    private List<ItemsBean> items;

    public String getMainCode() {
        return mainCode;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "UCRedPoint{" +
                "mainCode='" + mainCode + '\'' +
                ", updateTime=" + updateTime +
                ", items=" + items +
                '}';
    }

    /**
     * One child entry. The parent's toString embeds each item's toString through the list.
     */
    public static class ItemsBean {
        private String mainCode;
        private int updateTime;
        /**
         * Kept as text, so the "Y" check from the class comment is a string comparison.
         */
        private String isShow;

        public String getMainCode() {
            return mainCode;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public String getIsShow() {
            return isShow;
        }

        @Override
        public String toString() {
            return "ItemsBean{" +
                    "mainCode='" + mainCode + '\'' +
                    ", updateTime=" + updateTime +
                    ", isShow='" + isShow + '\'' +
                    '}';
        }
    }
}
