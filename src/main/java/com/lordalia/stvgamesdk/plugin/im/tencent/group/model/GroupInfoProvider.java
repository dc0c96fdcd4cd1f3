/*
 * Works in two asynchronous steps: loadGroupInfo fetches the profile and stamps the starting
 * cursor on a new GroupInfo, then loadGroupMembers is called with that object and its cursor,
 * repeatedly, each answer appending a page and storing the SDK's next cursor. Every failure
 * reaches the callback with MODULE, a code and text from ErrorMessageConverter. Callbacks are
 * called without a null check, so they must not be null.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.group.model;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ErrorMessageConverter;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.bean.GroupInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.bean.GroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a group's profile and its members page by page from the IM SDK.
 */
public class GroupInfoProvider {
    /**
     * Passed as the first argument of every onError here, to name the source of the failure.
     */
    public static final String MODULE = "TUIGroup";

    /**
     * The group's profile; members are then loaded from nextSeq (the cursor given here, 0 for the
     * start) with loadGroupMembers.
     */
    public void loadGroupInfo(String groupId, long nextSeq, final IUIKitCallback<GroupInfo> callback) {
        // The cursor plays no part in the request; it is only copied onto the result.
        final long startSeq = nextSeq;
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId),
                new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> results) {
                        // An empty answer carries no SDK code, so -1 and a fixed group-not-found
                        // text are reported.
                        if (results == null || results.isEmpty()) {
                            callback.onError(MODULE, -1, "群组不存在");
                            return;
                        }
                        V2TIMGroupInfoResult result = results.get(0);
                        // The request can succeed while this one group fails; its own non-zero
                        // result code is then reported.
                        if (result.getResultCode() != 0) {
                            callback.onError(MODULE, result.getResultCode(),
                                    ErrorMessageConverter.convertIMError(result.getResultCode(), result.getResultMessage()));
                            return;
                        }
                        GroupInfo info = new GroupInfo().covertTIMGroupInfo(result.getGroupInfo());
                        // Set after conversion, because covertTIMGroupInfo leaves nextSeq alone.
                        info.setNextSeq(startSeq);
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(MODULE, code, ErrorMessageConverter.convertIMError(code, desc));
                    }
                });
    }

    /**
     * Adds the page of members from nextSeq to the group (a cursor of 0 starts the list again)
     * and moves its cursor on.
     */
    public void loadGroupMembers(final GroupInfo info, final long nextSeq, final IUIKitCallback<GroupInfo> callback) {
        V2TIMManager.getGroupManager().getGroupMemberList(info.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL,
                nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        // Cursor 0 starts a fresh list and discards the loaded members; any other
                        // cursor appends to the existing list in place. E.g. a call with 0 stores
                        // page one and the SDK's next cursor, and a call with that cursor then
                        // adds page two after it.
                        List<GroupMemberInfo> members = nextSeq == 0 || info.getMemberDetails() == null
                                ? new ArrayList<GroupMemberInfo>() : info.getMemberDetails();
                        for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                            members.add(new GroupMemberInfo().covertTIMGroupMemberInfo(member));
                        }
                        info.setMemberDetails(members);
                        // The cursor comes from the SDK answer, not from the argument, so passing
                        // info.getNextSeq() to the next call continues where this page ended.
                        info.setNextSeq(result.getNextSeq());
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(MODULE, code, ErrorMessageConverter.convertIMError(code, desc));
                    }
                });
    }
}
