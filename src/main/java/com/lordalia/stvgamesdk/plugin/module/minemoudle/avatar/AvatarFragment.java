/*
 * Shows a grid of avatar icons fetched from the server and lets the user pick one as their head
 * portrait. Each time the fragment is shown it requests the icon list and reads the stored user's
 * portrait URL. The response replaces the shared ucIcons list, the icon with the matching URL is
 * flagged, and the adapter redraws. A click sends that icon's code to the server; on success the
 * flags are reset so only that icon is flagged, and the user centre dialog reloads its info. Back
 * and the title-bar action both return to PersonalFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.avatar;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCIcon;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.ui.image.GlideRoundTransform;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.info.PersonalFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AvatarFragment extends BaseFragment {
    private static final String TAG = "AvatarFragment";
    /**
     * Backing list for MyAdapter. It is created empty in initView and refilled in place on each
     * response, so the adapter always reads the same object.
     */
    private List<UCIcon> ucIcons ;
    private MyAdapter adapter;
    private int roundSize;
    private CustomRelativeLayout root_focus_view;
    /**
     * Head portrait URL of the stored user, read in onShow and compared with icon URLs in
     * setDefault. It stays null if no user info is stored.
     */
    private String userIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_avatar, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // Must exist before the adapter is attached, because getCount and getView read it
        // directly.
        ucIcons = new ArrayList<>();
        roundSize = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        LOG.i(TAG, "roundSize:" + roundSize);
        FocusGridView gv_icons = (FocusGridView)v. findViewById(R.id.gv_icons);
        root_focus_view = (CustomRelativeLayout) v.findViewById(R.id.root_focus_view);
        gv_icons.setSelector(getGVSelector());
        ScoreTopBarLayout top_back = (ScoreTopBarLayout) v. findViewById(R.id.top_back);
        gv_icons.setHorizontalSpacing(DisplayHelper.getInstance(mContext).getSizeByMinWidth(70));

        adapter = new MyAdapter();
        gv_icons.setAdapter(adapter);

        gv_icons.setVerticalSpacing(DisplayHelper.getInstance(mContext).getSizeByMinWidth(50));

        // Looks up the clicked icon by position and hands it to submit, which changes flags only
        // after the server confirms.
        gv_icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UCIcon item = (UCIcon) adapter.getItem(position);
                    submit(item,adapter.getSelectView());
            }
        });

        top_back.setTitleAndAction("修改头像", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the existing PersonalFragment and removes this one in a single committed transaction,
     * so the avatar page is discarded rather than merely hidden.
     */
    private void dismiss() {
        YTSFragment target = getFragmentLayoutManager().getYTSFragment(PersonalFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(target,true);
        transaction.remove(this);
        transaction.commit();
    }


    /**
     * Icons are reloaded on every show, so the grid follows the current server list and the
     * current user's portrait.
     */
    @Override
    public void onShow() {
        super.onShow();
        getServerIcons();

        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        if (ucUserInfo != null){
            userIcon = ucUserInfo.getHeadPortrait();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * On success the list is cleared and refilled, defaults are applied to the new objects, and
     * only then is the adapter notified, so rows draw with their flags already set. Errors are
     * ignored, which leaves the previous list on screen.
     */
    private void getServerIcons() {
        Api.ucGetIconList(mContext, new JsonCallback<List<UCIcon>>() {
            @Override
            public void onResponse(List<UCIcon> response) {
                LOG.i(TAG,response.toString());
                ucIcons.clear();
                ucIcons.addAll(response);

                setDefault(response);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }

    /**
     * Flags at most one icon: the first whose URL equals userIcon ignoring case, e.g. "Head/A.png"
     * matches "head/a.png". With a null or empty userIcon the loop exits on its first pass and
     * nothing is flagged. A null response is ignored.
     */
    private void setDefault(List<UCIcon> response) {

        if (response == null){
            return;
        }
        Iterator<UCIcon> iterator = response.iterator();

        while (iterator.hasNext()){
            UCIcon next = iterator.next();
            if (TextUtils.isEmpty(userIcon)){
                break;
            }

            if (userIcon.equalsIgnoreCase(next.getUrl())){
                next.setSelected(true);
                break;
            }

        }

    }


    /**
     * StateListDrawable uses the first entry whose states match. The focused entry must therefore
     * precede the empty state array, which matches every state and acts as the fallback.
     */
    public StateListDrawable getGVSelector() {
        StateListDrawable sl_selector = new StateListDrawable();
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        sl_selector.addState(new int[]{android.R.attr.state_focused}, SelectorUtil.getDrawable(radius, Color.parseColor("#FFE600"), 0, Color.parseColor("#00000000")));
        sl_selector.addState(new int[]{}, SelectorUtil.getDrawable(radius, Color.parseColor("#00000000"), 4, Color.parseColor("#00000000")));
        return sl_selector;
    }

    public static class ViewHolder {
        private ImageView iv_icon;
        /**
         * 一个带背景的容器
         */
        private PercentRelativeLayout iv_icon_bg;
        private ImageView iv_selected;        /**
         * 焦点选中区域 view
         */
        private GVItemRootLayout rl_root;
    }
    /**
     * Every row is rebound from its UCIcon's selected flag, so notifyDataSetChanged is how flag
     * changes reach the screen.
     */
    private class MyAdapter extends BaseAdapter{
        /**
         * Each getView call overwrites this field with the holder of the row being bound, and
         * getSelectView returns the mark view from whatever was bound last.
         */
        ViewHolder holder;
        @Override
        public int getCount() {
            return ucIcons ==null?0:ucIcons.size();
        }

        @Override
        public Object getItem(int position) {
            return ucIcons ==null?null: ucIcons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is offered. Recycled rows carry their ViewHolder
            // in the tag, so the four lookups run once per row view.
            if (convertView== null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_icon_item,parent,false);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
                holder.rl_root = (GVItemRootLayout) convertView.findViewById(R.id.rl_root);
                holder.iv_icon_bg = (PercentRelativeLayout) convertView.findViewById(R.id.iv_icon_bg);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UCIcon icon = ucIcons.get(position);

            holder.rl_root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });



            // The mark is cleared explicitly for unselected icons, because a recycled row may
            // still show the mark from the icon it displayed before.
            setStatus(holder.iv_selected,icon.isSelected());



            Glide.with(mContext.getApplicationContext()).load(icon.getUrl())
                    .transform(new GlideRoundTransform(mContext, roundSize)).into(holder.iv_icon);

            return convertView;
        }

        private ImageView getSelectView() {
            return holder.iv_selected;
        }
    }

    private void setStatus(ImageView iv_selected, boolean selected) {
        if (selected){
            iv_selected.setImageResource(R.drawable.icon_selected);
        }else {
            iv_selected.setImageBitmap(null);
        }
    }

    /**
     * Sends the icon's code with an empty string as the first value. Flags change only in the
     * success callback, so a failed request leaves the previous choice marked.
     */
    private void submit(final UCIcon ucIcon, final ImageView iv_selected){
        Api.ucUpdateUserInfo(mContext, "", ucIcon.getCodeX(), new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing every flag first keeps exactly one icon flagged. The later
                // notifyDataSetChanged redraws all rows from the flags, and then the user centre
                // dialog reloads the user info.
                clearSelected();
                ucIcon.setSelected(true);
                setStatus(iv_selected,ucIcon.isSelected());
                adapter.notifyDataSetChanged();
                UserCenterDialog.userCenterDialog.getServerInfo();
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }

    private void clearSelected() {
        Iterator<UCIcon> iterator = ucIcons.iterator();
        while (iterator.hasNext()){
            UCIcon next = iterator.next();
            if (next.isSelected()){
                next.setSelected(false);
            }
        }
    }

    /**
     * Routes back presses to the same transition as the title bar and returns true to consume
     * them.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return true;
    }

}
