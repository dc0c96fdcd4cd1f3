/*
 * Plain data holder for one history line, filled through its setters and read by
 * ScoreDetailHolder.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

/**
 * One line of the point history: what the points were for, how many (negative when spent) and
 * when.
 */
public class ScoreDetailBean {
    private String integralName;
    /**
     * Kept as text so the sign survives; ScoreDetailHolder decides whether to add a plus sign by
     * looking at its first character.
     */
    private String integral;
    private String createTime;

    public String getIntegralName() {
        return integralName;
    }

    public void setIntegralName(String integralName) {
        this.integralName = integralName;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
