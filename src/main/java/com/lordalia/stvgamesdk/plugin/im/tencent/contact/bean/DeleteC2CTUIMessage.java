/*
 * Carries a single TUIMessageBean, supplied at construction and later readable or replaceable; the
 * class holds no other state.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;

public class DeleteC2CTUIMessage {
    private TUIMessageBean bean;
    public  DeleteC2CTUIMessage(TUIMessageBean bean){
        this.bean = bean;
    }

    public TUIMessageBean getBean() {
        return bean;
    }

    public void setBean(TUIMessageBean bean) {
        this.bean = bean;
    }
}
