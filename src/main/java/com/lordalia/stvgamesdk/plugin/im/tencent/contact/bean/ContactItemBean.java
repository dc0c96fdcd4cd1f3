/*
 * A mutable bean for one user on the contact pages. covertTIMFriend and fillProfile copy the SDK's
 * friend and profile data into it and return the same instance, so a new bean can be built and
 * filled in one expression. Whoever loaded the bean sets the friend and blacklist flags
 * afterwards. Because it is Serializable it can be passed between pages, but the fragment
 * reference is transient and comes back null after deserialization.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.Serializable;

/**
 * A user as the contact pages show it: profile, friend and blacklist state, and - when opened
 * from a chat - the message clicked and the chat (group) it came from.
 */
public class ContactItemBean implements Serializable {
    private String id;
    private String nickName;
    private String avatarUrl;
    private String signature;
    private boolean isBlackList;
    private boolean isFriend;
    private boolean isGroup;
    private String groupId;
    /** 1 online, 2 offline, 0 unknown. */
    private int statusType;
    private TUIMessageBean tuiMessageBean;
    private transient YTSFragment fragment;

    public ContactItemBean() {
    }

    public ContactItemBean(String id) {
        this.id = id;
    }

    /**
     * Fills the bean from a friend entry of the IM SDK.
     */
    public ContactItemBean covertTIMFriend(V2TIMFriendInfo friendInfo) {
        // The id is taken from the friend entry even when the entry has no profile. In that case
        // only the id changes, and any fields filled before are kept.
        id = friendInfo.getUserID();
        V2TIMUserFullInfo profile = friendInfo.getUserProfile();
        if (profile != null) {
            fillProfile(profile);
        }
        return this;
    }

    public ContactItemBean fillProfile(V2TIMUserFullInfo profile) {
        // An empty profile id keeps the id already set, such as the one covertTIMFriend took from
        // the friend entry.
        if (!TextUtils.isEmpty(profile.getUserID())) {
            id = profile.getUserID();
        }
        // These three fields are overwritten even when the profile holds null, so earlier values
        // are lost.
        nickName = profile.getNickName();
        avatarUrl = profile.getFaceUrl();
        signature = profile.getSelfSignature();
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isBlackList() {
        return isBlackList;
    }

    public void setBlackList(boolean blackList) {
        isBlackList = blackList;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public TUIMessageBean getTUIMessageBean() {
        return tuiMessageBean;
    }

    public void setTUIMessageBean(TUIMessageBean tuiMessageBean) {
        this.tuiMessageBean = tuiMessageBean;
    }

    public YTSFragment getFragment() {
        return fragment;
    }

    public void setFragment(YTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String toString() {
        // The avatar, signature, status and group fields are left out.
        return "ContactItemBean{id='" + id + "', nickName='" + nickName + "', isFriend=" + isFriend
                + ", isBlackList=" + isBlackList + "}";
    }
}
