/*
 * Shows a grid of game-center entries and opens the chosen game after the player confirms. Each
 * time the fragment is shown, requestGame loads the list from Api into GameCenterAdapter, or
 * reveals the noCloudGame placeholder. Clicking a tile stores that item in currentBean and shows
 * TipsDialog; confirming passes currentBean to GameCenterManager.openNewGame. initView must run
 * before requestGame, because both API callbacks use mAdapter and noCloudGame.
 */
package com.lordalia.stvgamesdk.plugin.module.gamecenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.GameCenterBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.TIPS_TYPE;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.TipsDialog;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中心
 */
public class GameCenterFragment extends BaseFragment {

    private ScoreTopBarLayout score_top_bar;
    private PercentLinearLayout noCloudGame;
    private CustomRelativeLayout rl_outside;
    private FocusGridView gv_more_game;
    private GameCenterAdapter mAdapter;
    private TipsDialog tipsDialog;
    /**
     * The item picked by the last click while the dialog was closed; the dialog's confirm handler
     * reads it.
     */
    private GameCenterBean currentBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_game_center, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        score_top_bar = (ScoreTopBarLayout) view.findViewById(R.id.score_top_bar);
        noCloudGame = (PercentLinearLayout) view.findViewById(R.id.noCloudGame);
        gv_more_game = (FocusGridView) view.findViewById(R.id.gv_more_game);
        rl_outside = (CustomRelativeLayout) view.findViewById(R.id.rl_outside);

        mAdapter = new GameCenterAdapter();
        gv_more_game.setAdapter(mAdapter);

        score_top_bar.setRlBackListener(false, null);

        rl_outside.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View homeView, int direction) {
                // For direction 17, focus moves to the view given by the next-focus listener; for
                // every other direction it stays on homeView.
                if (direction == 17) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return homeView;
            }
        });

        gv_more_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks only take effect while the dialog is closed, so a second click during
                // confirmation cannot change the game being opened.
                if (tipsDialog != null && !tipsDialog.isShowing()) {
                    tipsDialog.show();
                    currentBean = (GameCenterBean) mAdapter.getItem(position);
                }
            }
        });
        // The dialog is created after the click listener is set; the null check in that listener
        // covers a click arriving before this line.
        tipsDialog = new TipsDialog(mContext, TIPS_TYPE.CLOUD_GAME_ENTER);
        tipsDialog.setOnDownloadListener(new TipsDialog.OnDownloadListener() {
            @Override
            public void downloadFullPackage() {
                // Without a selected item the player sees a retry toast. The dialog is dismissed
                // either way.
                if (currentBean != null) {
                    GameCenterManager.getInstance().openNewGame(currentBean);
                } else {
                    ToastUtil.show(mContext, "进入失败，请重试！");
                }
                tipsDialog.dismiss();
            }
        });
    }

    public void requestGame() {
        Api.getGameCenterList(new Api.ApiCallback<List<GameCenterBean>>() {
            @Override
            public void onError(Exception e) {
                // A failed request shows the placeholder only if the grid is empty, so a failed
                // refresh leaves the previous games visible.
                if (mAdapter.getCount() <= 0) noCloudGame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(List<GameCenterBean> responseValue) {
                // A null response shows the placeholder but keeps the old adapter contents, while
                // an empty list hides the placeholder and clears the grid.
                if (responseValue == null){
                    noCloudGame.setVisibility(View.VISIBLE);
                    return;
                }
                noCloudGame.setVisibility(View.GONE);
                mAdapter.setList(responseValue);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // The list is fetched again on every show, so the entries and the running marker stay
        // current.
        requestGame();
    }

    @Override
    public void onFinish() {
        super.onFinish();

    }

    @Override
    public View getFirstFocusView() {
        return gv_more_game;
    }

    private static class ViewHolder {
        private ImageView iv_icon;
        private ImageView gameRunning;
    }

    private class GameCenterAdapter extends BaseAdapter {
        List<GameCenterBean> list = new ArrayList<>();

        /**
         * Replaces the contents of the adapter's own list rather than keeping newList, then
         * redraws the grid; newList must not be null.
         */
        public void setList(List<GameCenterBean> newList) {
            list.clear();
            list.addAll(newList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {

            // A position outside 0..getCount()-1 makes list.get throw.
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled tile reuses the ImageViews cached in its tag, so findViewById runs once
            // per inflated view.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_game_item, parent,
                        false);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.gameRunning = (ImageView) convertView.findViewById(R.id.gameRunning);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            inilogic(position, holder, convertView);
            return convertView;
        }

        /**
         * Loads the icon with Glide, then shows gameRunning only when the item's appId, parsed as
         * an int, equals Launcher.mAppId. For example, appId "42" with mAppId 42 makes the marker
         * visible.
         */
        private void inilogic(int position, ViewHolder holder, View convertView) {
            GameCenterBean bean = (GameCenterBean) getItem(position);
            if (bean == null) {
                return;
            }
            Glide.with(mContext)
                    .load(bean.getIcon())
                    .into(holder.iv_icon);
            String appId = list.get(position).getAppId();
            try {
                //显示当前运行的游戏
                holder.gameRunning.setVisibility(Launcher.mAppId == Integer.parseInt(appId) ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(convertView.getContext(), "后台参数配置错误！请重试！");
            }
        }
    }
}
