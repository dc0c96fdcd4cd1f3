/*
 * Types the common reply envelope with DataBean as its data, so the verify value is read from the
 * reply's data part.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

import com.lordalia.stvgamesdk.plugin.bean.BaseModel;

/**
 * Reply of the real-name check, in the common envelope: code 200 with data.verify 1 or 2 means
 * passed; 4002, 4003, 4004/4005 and 2001 are failures.
 */
public class CerificationResult extends BaseModel<CerificationResult.DataBean> {

    public static class DataBean {
        /**
         * Stays 0 when the reply carries no verify, and 0 is not one of the passing values 1 and
         * 2.
         */
        private int verify;

        public int getVerify() {
            return verify;
        }
    }
}
