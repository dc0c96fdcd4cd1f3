/*
 * Filled in two steps: covertTIMGroupInfo copies the SDK's group profile, then GroupInfoProvider
 * appends member pages to memberDetails and moves nextSeq. Only strings, numbers and the member
 * list are kept, not the SDK object itself.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.group.bean;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group as the group pages show it, with the members loaded so far and the paging cursor
 * (nextSeq, 0 once every member is loaded).
 */
public class GroupInfo implements Serializable {
    private String id;
    private String groupName;
    private String groupType;
    private String faceUrl;
    private String notice;
    private String owner;
    private int memberCount;
    /** True when the group's messages do not notify (received silently or not received). */
    private boolean messageReceiveOption;
    private long nextSeq;
    /**
     * Starts empty, but the setter accepts null; loadGroupMembers replaces a null list with a new
     * one.
     */
    private List<GroupMemberInfo> memberDetails = new ArrayList<>();

    /**
     * Overwrites only the profile fields; nextSeq and memberDetails keep their values. Returns
     * this, so new GroupInfo().covertTIMGroupInfo(info) builds one in a single expression; a null
     * info throws.
     */
    public GroupInfo covertTIMGroupInfo(V2TIMGroupInfo info) {
        id = info.getGroupID();
        groupName = info.getGroupName();
        groupType = info.getGroupType();
        faceUrl = info.getFaceUrl();
        notice = info.getNotification();
        owner = info.getOwner();
        memberCount = info.getMemberCount();
        // Any receive option other than V2TIM_RECEIVE_MESSAGE sets the flag.
        messageReceiveOption = info.getRecvOpt() != V2TIMMessage.V2TIM_RECEIVE_MESSAGE;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNotice() {
        return notice;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean getMessageReceiveOption() {
        return messageReceiveOption;
    }

    public void setMessageReceiveOption(boolean messageReceiveOption) {
        this.messageReceiveOption = messageReceiveOption;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public void setNextSeq(long nextSeq) {
        // Set to the cursor the SDK returned with the last page, which callers pass back to
        // loadGroupMembers.
        this.nextSeq = nextSeq;
    }

    public List<GroupMemberInfo> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(List<GroupMemberInfo> memberDetails) {
        this.memberDetails = memberDetails;
    }
}
