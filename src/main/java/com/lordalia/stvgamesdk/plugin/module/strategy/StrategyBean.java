/*
 * Holds one strategy article as public fields that the list and detail pages read directly. Only
 * the view count, like count and like state have setters, so the list can copy a detail page's
 * newer values back into its own item.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

/**
 * One game strategy (guide) article: its title, the H5 page with the content, and the like and
 * view counts (praiseStatus 1 when the user liked it).
 */
public class StrategyBean {
    public String id;
    public String title;
    /**
     * Address of the article's H5 page; it has no getter, so the field is read directly.
     */
    public String raidersUrl;
    public String onlineDate;
    public int praiseNum;
    public int praiseStatus;
    public int viewNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOnlineDate() {
        return onlineDate;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
