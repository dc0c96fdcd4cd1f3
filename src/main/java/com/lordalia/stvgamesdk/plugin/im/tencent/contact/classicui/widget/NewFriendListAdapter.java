/*
 * Binds friend applications to recycler rows. Each row shows an avatar loaded through GlideUtils,
 * the nickname or the user id when the nickname is empty, and the request wording or a fixed
 * placeholder when the wording is empty.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.classicui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerHolder;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.FriendApplicationBean;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;

public class NewFriendListAdapter extends BaseRecyclerAdapter<FriendApplicationBean> {
    public NewFriendListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        FriendApplicationBean applicationBean = getData(position);
        // A null entry returns before any view is touched, so the row's views keep their previous
        // contents.
        if (applicationBean == null) {
            return;
        }
        holder.setRootView((GVItemRootLayout) holder.getView(R.id.rootView));
        ImageView avatar = holder.getView(R.id.avatar);
        TextView name = holder.getView(R.id.name);
        TextView description = holder.getView(R.id.description);
        GlideUtils.loadUserIcon(avatar, applicationBean.getFaceUrl());
        name.setText(TextUtils.isEmpty(applicationBean.getNickName())
                ? applicationBean.getUserId()
                : applicationBean.getNickName());
        String addWording = applicationBean.getAddWording();
        // Null and empty wording both fall back to the placeholder, since TextUtils.isEmpty treats
        // them alike.
        description.setText(TextUtils.isEmpty(addWording) ? "暂未公开" : addWording);
    }
}
