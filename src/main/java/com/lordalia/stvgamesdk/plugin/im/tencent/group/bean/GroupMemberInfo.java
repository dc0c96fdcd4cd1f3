/*
 * Copies one SDK member record into plain Serializable fields through covertTIMGroupMemberInfo and
 * exposes them through getters and setters.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.group.bean;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.io.Serializable;

/**
 * One member of a group.
 */
public class GroupMemberInfo implements Serializable {
    /**
     * The member's IM user id, from getUserID.
     */
    private String account;
    private String nickName;
    /**
     * The group-specific name card, kept separately from the profile nickName.
     */
    private String nameCard;
    private String iconUrl;
    /** The SDK's member role, e.g. 300 admin, 400 owner. */
    private int memberType;

    /**
     * Overwrites every field and returns this, so a member is built in one expression; a null info
     * throws.
     */
    public GroupMemberInfo covertTIMGroupMemberInfo(V2TIMGroupMemberFullInfo info) {
        account = info.getUserID();
        nickName = info.getNickName();
        nameCard = info.getNameCard();
        iconUrl = info.getFaceUrl();
        // The role is stored as the SDK's raw int, not mapped.
        memberType = info.getRole();
        return this;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
