/*
 * Lets the user pick a new avatar from a server-supplied icon grid, and shows their nickname,
 * avatar and ID in a side panel. Each time the dialog is shown it requests the icon list, copies
 * it into ucIcons and refreshes MyAdapter, which binds rows straight from that list. Clicking an
 * icon sends that icon's code to the profile update call. Only on success are the selected flags
 * reset so that one icon is marked, the grid redrawn, the user center reloaded and the side-panel
 * avatar replaced.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCIcon;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class UserCenterIconDialog extends BaseDialog {
    private static final String TAG = "UserCenterIconDialog";
    private MineLeftLayout mineLayout;
    /**
     * Shared by the network callbacks and the adapter. It is filled in place and never reassigned,
     * so the adapter always reads the current contents.
     */
    private List<UCIcon> ucIcons = new ArrayList<>();
    private MyAdapter adapter;

    public UserCenterIconDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait gets its own layout; every other orientation value falls through to the
        // landscape layout.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT)
            return R.layout.layout_uc_icon_dialog_protrait;

        return R.layout.layout_uc_icon_dialog;
    }

    @Override
    public void initView(View contentView) {
        int[] realScreenSize = DisplayHelper.getRealScreenSize(mContext);
        FocusGridView gv_icons = (FocusGridView) contentView.findViewById(R.id.gv_icons);
        ScoreTopBarLayout top_back = contentView.findViewById(R.id.top_back);
        // The horizontal gap is DisplayHelper's scaling of a design size of 53. The vertical gap
        // is a fraction of the first element of the real screen size: with 1920 there, 1920 ×
        // 0.0291666667 is truncated to 56 px.
        gv_icons.setHorizontalSpacing(DisplayHelper.getInstance(mContext).getSizeByMinWidth(53));
        // The adapter is created here, before any show, because the icon-list request started in
        // onShow calls notifyDataSetChanged on it.
        adapter = new MyAdapter();
        gv_icons.setAdapter(adapter);
        gv_icons.setVerticalSpacing((int) (realScreenSize[0] * 0.0291666667f));
        gv_icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UCIcon ucIcon = (UCIcon) adapter.getItem(position);
                // Passes the check-mark view from the row the adapter bound last. After a
                // successful update, notifyDataSetChanged in submit rebinds every visible row from
                // the selected flags.
                submit(ucIcon, adapter.getSelectView());
            }
        });
        // The same title and close action are set on this bar and on the side panel's own bar.
        top_back.setTitleAndAction("修改头像", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mineLayout = (MineLeftLayout) contentView.findViewById(R.id.rl_icon_left_layout);
        mineLayout.getTopBarLayout().setTitleAndAction("修改头像", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so reopening the dialog refetches the icons and rereads the
                // cached user info. The nickname and avatar are left untouched when no user info
                // is stored.
                getServerIcons();
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (null != ucUserInfo) {
                    mineLayout.setTvNickname(ucUserInfo.getNickName());
                    mineLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                }
                String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                // This label is set even when the username is null, in which case String.format
                // prints the word null.
                mineLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));


            }
        });

    }

    @Override
    public int getBackGroundColor() {
        // An alpha of 00 makes the dialog window background fully transparent.
        return Color.parseColor("#00000000");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down dismisses the dialog, and the event is still passed to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getServerIcons() {
        Api.ucGetIconList(mContext, new JsonCallback<List<UCIcon>>() {
            @Override
            public void onResponse(List<UCIcon> body) {
                LOG.i(TAG, body.toString());
                // The contents are replaced rather than appended to, so repeated shows do not
                // duplicate icons.
                ucIcons.clear();
                ucIcons.addAll(body);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private class MyAdapter extends BaseAdapter {

        /**
         * A single holder field is shared across all rows. Each getView call overwrites it with
         * the row just bound.
         */
        ViewHolder holder;

        @Override
        public int getCount() {
            // ucIcons is initialised at its declaration, so the null branch returning 0 rows is
            // not reached in the shown code.
            return null == ucIcons ? 0 : ucIcons.size();
        }

        @Override
        public Object getItem(int position) {
            return null == ucIcons ? null : ucIcons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are inflated and looked up only for a fresh row. Recycled rows reuse the
            // holder stored in their tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_icon_item, parent, false);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
                holder.rl_root = (GVItemRootLayout) convertView.findViewById(R.id.rl_root);
                holder.iv_icon_bg = (PercentRelativeLayout) convertView.findViewById(R.id.iv_icon_bg);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();

            UCIcon ucIcon = ucIcons.get(position);
            // The check mark is set from the item's flag on every bind, in both states, so a
            // recycled row does not keep the mark of its previous item.
            setStatus(holder.iv_selected, ucIcon.isSelected());
            // Picasso loads the icon URL into the row's image view using the application context.
            Picasso.with(mContext.getApplicationContext()).load(ucIcon.getUrl()).into(holder.iv_icon);
            return convertView;
        }

        private ImageView getSelectView() {
            return holder.iv_selected;
        }
    }

    public static class ViewHolder {
        private GVItemRootLayout rl_root;
        private ImageView iv_icon;
        private ImageView iv_selected;
        private PercentRelativeLayout iv_icon_bg;
    }

    /**
     * A selected item shows the ok drawable; setting the bitmap to null removes the mark.
     */
    private void setStatus(ImageView iv_select, boolean selected) {
        if (selected)
            iv_select.setImageResource(R.drawable.ok_icon);
        else
            iv_select.setImageBitmap(null);
    }

    private void submit(final UCIcon ucIcon, final ImageView iv_selectd) {
        // Sends an empty nickname together with the icon's code.
        Api.ucUpdateUserInfo(mContext, "", ucIcon.getCodeX(), new JsonCallback<String>() {
            @Override
            public void onResponse(String body) {
                // Flags are cleared before the new one is set, so exactly one icon is marked after
                // success. An error leaves all flags as they were.
                clearSelected();
                ucIcon.setSelected(true);

                setStatus(iv_selectd, ucIcon.isSelected());
                adapter.notifyDataSetChanged();

                // Reloads the user center through its static instance, which must already exist.
                // The side panel then takes the new URL directly rather than waiting for that
                // reload.
                UserCenterDialog.userCenterDialog.getServerInfo();
                mineLayout.setIvUserIcon(ucIcon.getUrl());
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    private void clearSelected() {
        // Resets every icon's flag in the shared list. The caller's redraw afterwards picks up the
        // change.
        for (UCIcon ucIcon : ucIcons) {
            if (ucIcon.isSelected())
                ucIcon.setSelected(false);
        }
    }


}
