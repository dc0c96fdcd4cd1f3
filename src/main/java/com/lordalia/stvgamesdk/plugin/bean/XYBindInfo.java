/*
 * Read-only Gson target for a Y account's bind state.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Bind state of a Y account: what protects it (safetyLevel), the bound phone and email, and
 * whether security questions are set.
 */
public class XYBindInfo {
    private String safetyLevel;
    private String phone;
    private String email;
    /**
     * The field is named isProtectSet, so Gson reads the JSON key "isProtectSet", and the getter
     * has the same name.
     */
    private boolean isProtectSet;

    public String getSafetyLevel() {
        return safetyLevel;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public boolean isProtectSet() {
        return isProtectSet;
    }
}
