/*
 * Wraps exactly one TUIMessageBean, set by the constructor and later read or replaced through the
 * accessor pair; there are no other fields.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;

public class RecoverTUIMessage {
    private TUIMessageBean bean;
    public  RecoverTUIMessage(TUIMessageBean bean){
        this.bean = bean;
    }



    public TUIMessageBean getBean() {
        return bean;
    }

    public void setBean(TUIMessageBean bean) {
        this.bean = bean;
    }
}
