/*
 * Gson target for the user's personal info.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The user's personal info; flag "0" when it is filled in. birthday as yyyyMMdd, 0 when not set.
 */
public class UserInfoModule {
    private String flag;
    private String provinceCity;
    /**
     * Held as a plain number, so 19900101 stands for 1 January 1990. It is 0 when unset, so check
     * for 0 before formatting.
     */
    private long birthday;
    private String school;
    private String qq;

    public String getFlag() {
        return flag;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getSchool() {
        return school;
    }

    public String getQq() {
        return qq;
    }
}
