/*
 * A plain holder for the two ints of a watched-video answer. The getters and setters do no checks,
 * and toString prints both, for example "AddPointBean{tips=1, value=5}".
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

/**
 * Answer to a watched ad video. tips: 1 points added, 2 video already watched, 3 daily limit
 * reached, 4 no such video; value is the number of points added.
 */
public class AddPointBean {
    private int tips;
    private int value;

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AddPointBean{tips=" + tips + ", value=" + value + '}';
    }
}
