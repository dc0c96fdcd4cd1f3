// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMUserFullInfo: a user's profile. For
// setSelfInfo only the fields set on the object change; custom info keys are merged.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's profile also carries gender, birthday, role, level and friend-add settings, which have
 * no fields in this stub.
 */
public class V2TIMUserFullInfo extends V2TIMUserInfo {
    String selfSignature;
    HashMap<String, byte[]> customInfo;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(HashMap<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        info.nickName = nickName;
        info.faceUrl = faceUrl;
        info.selfSignature = selfSignature;
        info.customInfo = customInfo == null ? new HashMap<String, byte[]>() : new HashMap<>(customInfo);
        return info;
    }
}
