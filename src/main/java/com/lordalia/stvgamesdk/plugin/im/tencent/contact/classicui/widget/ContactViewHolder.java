/*
 * Fills one contact row with the display name, avatar, online marker, blacklist icon and a
 * "server" text fetched for each user from the IM SDK. ContactAdapter creates one holder per
 * inflated row, injects itself and the presenter, and calls layoutViews on every bind. The holder
 * reads the adapter's group flag there, so setAdapter has to come before the first layoutViews.
 * The asynchronous profile reply is checked against the last requested id so that a recycled row
 * does not show another user's data.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.classicui.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.gatherimage.UserIconView;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.ContactPresenter;
import com.lordalia.stvgamesdk.plugin.module.im.TUIContactConfig;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人item
 */
public class ContactViewHolder {
    private ContactAdapter mAdapter;//adapter
    View rootView;//一栏的根View
    TextView tvCityName,tvNotes;//显示姓名和服务器信息
    UserIconView avatar;//头像
    GVItemRootLayout content;//一栏整个背景
    View line;//下划线
    View userStatusView;
    PercentRelativeLayout isAvatarRL;
    ImageView blackList;
    /**
     * 联系人presenter
     */
    private ContactPresenter presenter;

    public ContactViewHolder(View view) {
        rootView = view;
        tvCityName = (TextView) view.findViewById(R.id.tvCityName);
        tvNotes = (TextView) view.findViewById(R.id.tvNotes);
        avatar = (UserIconView) view.findViewById(R.id.ivAvatar);
        content = (GVItemRootLayout) view.findViewById(R.id.selectable_contact_item);
        line = view.findViewById(R.id.view_line);
        userStatusView = view.findViewById(R.id.user_status);
        isAvatarRL=(PercentRelativeLayout) view.findViewById(R.id.isAvatarRL);
        blackList=(ImageView) view.findViewById(R.id.blackList);

    }

    /**
     * Fetches the one user's profile asynchronously and shows its "server" custom field, or a
     * placeholder when that field is absent. A reply that arrives after the row has been rebound to
     * another contact is dropped.
     */
    private void setupServerInfo(final String id) {
        // Recording the id before the request makes the newest bind win: if the row is bound to A
        // and then to B, A's reply finds serverInfoId equal to B and returns early.
        List<String> idList = new ArrayList<>();
        idList.add(id);
        serverInfoId = id;
        V2TIMManager.getInstance().getUsersInfo(idList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (!id.equals(serverInfoId)) {
                    return;
                }
                // Only the first returned profile is read, matching the single id requested, and
                // its bytes are decoded with the platform default charset.
                byte[] stringByte = v2TIMUserFullInfos.get(0).getCustomInfo().get("server");
                if(stringByte != null) {
                    String value = new String(stringByte);
                    tvNotes.setText(value);
                } else {
                    tvNotes.setText("暂未公开");
                }
            }
            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * The nickname is shown when it is non-empty, otherwise the user id; each bind sends a fresh
     * profile request for the server text.
     */
    public void layoutViews(final ContactItemBean contactItemBean, final int position) {
        String showName = "";
        if (!TextUtils.isEmpty(contactItemBean.getNickName())) {
            showName = contactItemBean.getNickName();
        } else {
            showName = contactItemBean.getId();
        }
        tvCityName.setText(showName);
        tvCityName.setVisibility(View.VISIBLE);
        tvNotes.setVisibility(View.VISIBLE);
        isAvatarRL.setVisibility(View.VISIBLE);
        setupServerInfo(contactItemBean.getId());

        userStatusView.setVisibility(View.GONE);
        avatar.setDefaultImageResId(R.drawable.core_default_user_icon_light);
        // Group lists get a corner radius of 4 before the avatar URLs are applied, while other
        // lists leave the radius untouched.
        if(mAdapter.isGroupList){
            avatar.setRadius(4);
            avatar.setIconUrls(contactItemBean.getAvatarUrl());
        }else{
            avatar.setIconUrls(contactItemBean.getAvatarUrl());
        }

        //4：联系人列表；状态1：在线
        if (dataSourceType == 4 &&
                TUIContactConfig.getInstance().isShowUserStatus()) {
            userStatusView.setVisibility(View.VISIBLE);
            // Status type 1 picks the online drawable, and any other value shows the offline one.
            if (contactItemBean.getStatusType() == 1) {
                userStatusView.setBackgroundResource(R.drawable.user_status_online);
            } else {
                userStatusView.setBackgroundResource(R.drawable.user_status_offline);
            }
        } else {
            userStatusView.setVisibility(View.GONE);
        }

        // The blacklist icon is hidden only for a friend who is not blacklisted; blacklisted
        // contacts and non-friends both show it.
        if (contactItemBean.isBlackList()) {
            blackList.setVisibility(View.VISIBLE);
        } else if (!contactItemBean.isBlackList() && contactItemBean.isFriend()) {
            blackList.setVisibility(View.GONE);
        } else {
            blackList.setVisibility(View.VISIBLE);
        }
    }

    public void setAdapter(ContactAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
    }

    private int dataSourceType = -1;

    /**
     * Id of the most recent profile request, compared in the callback to discard replies meant for
     * earlier binds.
     */
    private String serverInfoId;
}
