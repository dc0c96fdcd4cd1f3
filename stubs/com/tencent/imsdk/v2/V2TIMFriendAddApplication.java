// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMFriendAddApplication: a request to add a friend.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE;
    public static final int V2TIM_FRIEND_TYPE_BOTH = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH;

    String userID;
    String addWording;
    String addSource;
    String friendGroup;
    String friendRemark;
    int addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
