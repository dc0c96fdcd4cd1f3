/*
 * A chat of group kind that also carries the group type and owner.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean;

/**
 * A group chat.
 */
public class GroupInfo extends ChatInfo {
    private String groupType;
    private String owner;

    public GroupInfo() {
        // Every GroupInfo reports isGroup() true from construction.
        setType(TYPE_GROUP);
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
