/*
 * Gson target for help-centre content: a question group holds its title and a list of SubsBean
 * answer lines.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * A help-centre question group: the title and its answers; focuse marks the item to focus.
 */
public class UCQuestion {
    private String infoTitle;
    private List<SubsBean> subs;
    /**
     * Has a setter but no getter here. It is not transient, so Gson also fills it from a "focuse"
     * key and writes it back out.
     */
    private boolean focuse;

    public String getInfoTitle() {
        return infoTitle;
    }

    public List<SubsBean> getSubs() {
        return subs;
    }

    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }

    /**
     * One answer line.
     */
    public static class SubsBean {
        private String contentStr;

        public String getContentStr() {
            return contentStr;
        }
    }
}
