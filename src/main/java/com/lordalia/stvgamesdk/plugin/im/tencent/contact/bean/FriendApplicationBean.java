/*
 * Copies a friend request from the SDK into plain serializable fields for display. The SDK object
 * is kept as well, because accepting or refusing needs it. That object is transient, so a
 * deserialized bean, or one made with the no-arg constructor, has none. ContactProvider then
 * reports an error instead of calling the SDK.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean;

import com.tencent.imsdk.v2.V2TIMFriendApplication;

import java.io.Serializable;

/**
 * A friend request: who asked, with which words. The SDK's application stays in memory only, for
 * accepting or refusing.
 */
public class FriendApplicationBean implements Serializable {
    private String userId;
    private String nickName;
    private String faceUrl;
    private String addWording;
    /**
     * The SDK's application type, copied once in the constructor; there is no setter.
     */
    private int type;
    /**
     * False until a caller sets it; nothing in this class changes it.
     */
    private boolean accept;
    private transient V2TIMFriendApplication friendApplication;

    public FriendApplicationBean() {
    }

    public FriendApplicationBean(V2TIMFriendApplication application) {
        friendApplication = application;
        userId = application.getUserID();
        nickName = application.getNickname();
        faceUrl = application.getFaceUrl();
        addWording = application.getAddWording();
        type = application.getType();
    }

    public V2TIMFriendApplication getFriendApplication() {
        return friendApplication;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public int getType() {
        return type;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
