/*
 * Carries one group chat message as a type code, a role name and the message text.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class IMGameGroupMessage {
    // 消息类型
    private Integer msgType;
    // 角色
    private String roleName;
    // 消息内容
    private String msgText;

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    /**
     * String fields are wrapped in single quotes and null fields print as null. For example:
     * IMGameGroupMessage{msgType=1, roleName='A', msgText='hi'}.
     */
    @Override
    public String toString() {
        return "IMGameGroupMessage{" +
                "msgType=" + msgType +
                ", roleName='" + roleName + '\'' +
                ", msgText='" + msgText + '\'' +
                '}';
    }
}
