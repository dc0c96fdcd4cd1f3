/*
 * Lists the login state and the stored account data as key/value rows. Every showAtLocation first
 * calls refresh. refresh reads the current values from Launcher, InitInfo and YTSRuntime, clears
 * the container, and inflates one user_info_window_item row per pair, so the list matches the
 * moment the window is shown.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug window for the logged-in user: the values are read again each time it is shown.
 */
public class DebugUserInfoWindow extends BasePopWindow {
    private LinearLayout llUserInfo;

    public DebugUserInfoWindow(Context context) {
        super(context);
    }

    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        return createDefaultConfig(getContext().getResources().getColor(R.color.Grey_Material_Design_600_saturation));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.pop_window_user_info_debug, null);
        llUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        return view;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // refresh comes first so the rows exist before the window is measured and drawn. Only this
        // show method is overridden, so other ways of showing the window keep the previous rows.
        refresh();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void refresh() {
        Context context = getContext();
        List<Pair<String, String>> items = new ArrayList<>();
        LoginResult account = YTSRuntime.getInstance().getCurrentLoginAccount();
        // Shows "true" only when a Launcher instance exists and reports a login; a missing
        // Launcher shows "false".
        items.add(new Pair<>("是否登录", String.valueOf(Launcher.getInstance() != null && Launcher.getInstance().isLogin())));
        items.add(new Pair<>("云账号", InitInfo.getXyCloudUsername(context)));
        items.add(new Pair<>("用户名", InitInfo.getUserName(context)));
        items.add(new Pair<>("userTk", InitInfo.getUserTk(context)));
        // The three game-account rows appear only when YTSRuntime has a current login account, so
        // a logged-out user sees four rows.
        if (account != null) {
            items.add(new Pair<>("游戏账号", account.getGameAccount()));
            items.add(new Pair<>("昵称", account.getGameNickName()));
            items.add(new Pair<>("登录类型", String.valueOf(account.getLoginType())));
        }
        // Clearing first keeps rows from piling up when the window is shown repeatedly.
        llUserInfo.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Pair<String, String> item : items) {
            // Passing the container with attachToRoot false resolves the row root's layout
            // attributes against a LinearLayout without adding the row. addView below then
            // attaches it at full width.
            View row = inflater.inflate(R.layout.user_info_window_item, llUserInfo, false);
            ((TextView) row.findViewById(R.id.tv_key)).setText(item.first);
            ((TextView) row.findViewById(R.id.tv_value)).setText(item.second);
            llUserInfo.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
