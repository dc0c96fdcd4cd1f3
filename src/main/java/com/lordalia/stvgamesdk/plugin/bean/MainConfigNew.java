/*
 * Read-only template record as the backend sends it: a key, a name, a description, an icon, a
 * link, a rank and an int status.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One side-menu template from the backend; status 1 means open.
 */
public class MainConfigNew {
    private String templateKey;
    private String templateName;
    private String templateDescription;
    private String templateIconUrl;
    private String linkUrl;
    /**
     * Ordering value of the template, which is 0 when unset.
     */
    private int templateRank;
    /**
     * Any value other than 1, including the unset 0, leaves the template closed.
     */
    private int status;

    public String getTemplateKey() {
        return templateKey;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public String getTemplateIconUrl() {
        return templateIconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getTemplateRank() {
        return templateRank;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Lists all seven fields for log output, with the strings quoted, so a null prints as
        // 'null'.
        return "MainConfigNew{" +
                "templateKey='" + templateKey + '\'' +
                ", templateName='" + templateName + '\'' +
                ", templateDescription='" + templateDescription + '\'' +
                ", templateIconUrl='" + templateIconUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", templateRank=" + templateRank +
                ", status=" + status +
                '}';
    }
}
