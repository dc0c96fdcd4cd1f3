// Stand-in for the Tencent IM SDK's com.tencent.imsdk.group.GroupMemberInfo (receive option values).
package com.tencent.imsdk.group;

public class GroupMemberInfo {
    public static final int MESSAGE_RECEIVE_OPTION_AUTO_RECEIVE = 0;
    public static final int MESSAGE_RECEIVE_OPTION_NOT_RECEIVE = 1;
    public static final int MESSAGE_RECEIVE_OPTION_RECEIVE_WITH_NO_OFFLINE_PUSH = 2;
}
