// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMGroupManager: group profiles and
// members of the in-memory IM (see V2TIMManager, V2TIMLocalServer).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    private V2TIMGroupManager() {
    }

    /** One result per id: code 0 with the group's profile, or 10010 when there is no such group. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.getGroupsInfo(actor, groupIDList));
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMLocalServer.setGroupInfo(actor, info);
            V2TIMManager.succeed(callback);
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.getJoinedGroupList(actor));
    }

    /** All members in one page (nextSeq 0); filter is a member role or FILTER_ALL. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            // The nextSeq argument is never read here and the list is not split into pages. The
            // SDK uses nextSeq as the cursor from the previous page and returns the member list
            // across several calls.
            V2TIMManager.succeed(callback, V2TIMLocalServer.getGroupMemberList(actor, groupID, filter));
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }
}
