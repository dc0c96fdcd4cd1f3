// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMGroupInfo: a group's profile, with the
// asking user's role and receive option in it. For setGroupInfo only the fields set change.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    public static final String V2TIM_GROUP_TYPE_WORK = "Work";
    public static final String V2TIM_GROUP_TYPE_PUBLIC = "Public";
    public static final String V2TIM_GROUP_TYPE_MEETING = "Meeting";
    public static final String V2TIM_GROUP_TYPE_AVCHATROOM = "AVChatRoom";
    public static final String V2TIM_GROUP_TYPE_COMMUNITY = "Community";

    String groupID;
    String groupType;
    String groupName;
    String notification;
    String introduction;
    String faceUrl;
    String owner;
    long createTime;
    int memberCount;
    int role;
    int recvOpt;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** The asking user's role, a V2TIMGroupMemberFullInfo role; 0 when not a member. */
    public int getRole() {
        return role;
    }

    /** The asking user's receive option (V2TIMMessage.V2TIM_RECEIVE_MESSAGE ...). */
    public int getRecvOpt() {
        return recvOpt;
    }
}
