/*
 * Lists group members with an avatar and a display name for each row. setDataSource replaces the
 * member list from a GroupInfo on the UI thread, and convert binds each member as RecyclerView
 * asks for rows. Helpers check whether a user ID is the logged-in IM user and whether a role ID
 * means admin.
 */
package com.lordalia.stvgamesdk.plugin.module.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerHolder;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.bean.GroupInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.bean.GroupMemberInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;

/**
 * 群成员列表 Adapter
 */
public class GroupPersionListAdapter extends BaseRecyclerAdapter<GroupMemberInfo> {

    private static final int ADD_TYPE = -100;
    private static final int DEL_TYPE = -101;

    private static final int OWNER_PUBLIC_MAX_LIMIT = 9;
    private static final int OWNER_CHATROOM_MAX_LIMIT = 9;
    private static final int OWNER_PRIVATE_MAX_LIMIT = 8;
    private static final int OWNER_COMMUNITY_MAX_LIMIT = 8;

    private static final int NORMAL_PUBLIC_MAX_LIMIT = 10;
    private static final int NORMAL_CHATROOM_MAX_LIMIT = 10;
    private static final int NORMAL_PRIVATE_MAX_LIMIT = 9;
    private static final int NORMAL_COMMUNITY_MAX_LIMIT = 9;

    private GroupInfo mGroupInfo;

    public GroupPersionListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        // A missing member leaves the row unbound.
        GroupMemberInfo bean = getData(position);

        if (bean == null) {
            return;
        }

        // Registers the row's root layout with the holder before the child views are filled.
        holder.setRootView((GVItemRootLayout) holder.getView(R.id.rootView));
        ImageView groupIconIV = (ImageView) holder.getView(R.id.group_member_icon);
        TextView groupNameTV = (TextView) holder.getView(R.id.group_member_name);


        GlideUtils.loadUserIcon(groupIconIV, bean.getIconUrl());
        // The name falls back from group name card to nickname to account ID. When all three are
        // empty, the name is set to "" so a recycled row does not keep an earlier member's name.
        if (!TextUtils.isEmpty(bean.getNameCard())) {
            groupNameTV.setText(bean.getNameCard());
        } else if (!TextUtils.isEmpty(bean.getNickName())) {
            groupNameTV.setText(bean.getNickName());
        } else if (!TextUtils.isEmpty(bean.getAccount())) {
            groupNameTV.setText(bean.getAccount());
        }else {
            groupNameTV.setText("");
        }
    }

    public void setDataSource(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;

        // groupInfo must be non-null. The member list is read here, on the calling thread, before
        // the UI-thread task runs.
        final List<GroupMemberInfo> memberDetails = groupInfo.getMemberDetails();
        // The list update and notification are posted to the UI thread so this method can be
        // called from an SDK callback thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Existing members are cleared first, so the list is replaced, not appended to.
                items.clear();
                if (memberDetails != null) {
                    addDataAll(memberDetails);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public boolean isSelf(String userId) {
        // Compares with the current login user. With nobody logged in, only an equal value such as
        // null matches.
        return TextUtils.equals(userId, V2TIMManager.getInstance().getLoginUser());
    }

    // 300: group admin role
    public boolean isAdmin(int roleId) {
        return roleId == 300;
    }








}
