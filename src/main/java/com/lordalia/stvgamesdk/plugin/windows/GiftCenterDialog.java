/*
 * Shows the signed-in user's gift tasks in a focusable grid, next to a panel with the user's
 * avatar, nickname and ID. getGiftState fetches the task list from the server and passes it to
 * MyAdapter, which draws each task's status button. A click on a tile or on its button goes either
 * to perfectMsg, which opens the dialog for finishing that task, or to getAward, which claims the
 * reward and then fetches the list again. onWindowFocusChanged fetches the list again each time
 * this window regains focus after the first, so closing a task dialog updates the grid.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.TaskGift;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GiftCenterDialog extends BaseDialog {

    private MineLeftLayout rl_mine_left_layout;
    private Activity mContext;
    private FocusGridView gift_grid_view;
    /**
     * The dialog's own copy of the task list. The click handlers index into it by grid position,
     * so it must match what the adapter shows. Each successful fetch replaces it with the server's
     * list.
     */
    private List<TaskGift> getGiftList;
    private MyAdapter myAdapter;
    private static final String TAG = GiftCenterDialog.class.getSimpleName();
    /**
     * The task dialogs below are created on first use and then reused, so a repeated click reopens
     * the same instance instead of stacking new ones.
     */
    private UserReBindDialog userReBindDialog;
    private UserAddQQDialog addQQDialog;
    private CompleteUserInfoDialog completeUserInfoDialog;
    /**
     * Stays false until the first focus change, which only sets it; see onWindowFocusChanged.
     */
    private boolean isRefresh = false;

    public GiftCenterDialog(@NonNull Context context) {
        super(context);
        // The cast requires this dialog to be created with an Activity; any other Context makes
        // the constructor throw ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public int getLayout() {
        // An orientation value of 1 selects the portrait layout, and every other value uses the
        // default layout. The adapter makes the same choice for each tile.
        if (DeviceState.getOrientation(getContext()) == 1)
            return R.layout.layout_gift_dialog_portrait;
        else
        return R.layout.layout_gift_dialog;
    }

    @Override
    public void initView(View view) {
        getGiftList = new ArrayList<>();
        myAdapter = new MyAdapter();

        getGiftState();
        rl_mine_left_layout = (MineLeftLayout) view.findViewById(R.id.rl_mine_left_layout);
        // The title bar action closes this dialog.
        rl_mine_left_layout.getTopBarLayout().setTitleAndAction("个人中心", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        updateUserInfo();
        gift_grid_view = (FocusGridView) view.findViewById(R.id.gift_grid_view);
        // Vertical spacing is 3% of the first entry of baseRealScreenSize. For example, 1920 gives
        // 57.6, which the cast cuts to 57 pixels.
        float verSpacing = 0.03f * baseRealScreenSize[0];
        gift_grid_view.setVerticalSpacing((int) verSpacing);


        // Button clicks inside a tile do the same as clicking the whole tile below. The task
        // button opens the flow for the task type, and the claim button requests the award with
        // type "1".
        myAdapter.setOnclickListener(new MyAdapter.GiftOnclickListener() {
            @Override
            public void giftTaskOnclick(int position) {
                TaskGift taskGift = getGiftList.get(position);
                perfectMsg(taskGift.getTaskType());
            }

            @Override
            public void giftrRceiveOnclick(int position) {
                TaskGift taskGift = getGiftList.get(position);
                getAward(String.valueOf(taskGift.getTaskType()), String.valueOf(1));
            }
        });

        gift_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LOG.i("gxl", "onItemClick: " + i);

                TaskGift taskGift = getGiftList.get(i);
                // Status 1 (task not done) opens the task flow, and status 2 (ready to claim)
                // claims the award. Status 3 and any other value do nothing.
                switch (taskGift.getTaskStatus()) {
                    case 1:
                        perfectMsg(taskGift.getTaskType());
                        break;
                    case 2:
                        getAward(String.valueOf(taskGift.getTaskType()), String.valueOf(1));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Public entry point for fetching the gift list again; onWindowFocusChanged calls it when the
     * window regains focus.
     */
    public void refresh() {
        getGiftState();
    }

    /**
     * Fills the left panel from the cached UCUserInfo and the stored username; nothing is fetched
     * here. For example, username "abc" is shown as "ID:  abc", with two spaces.
     */
    public void updateUserInfo() {
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        String headPortrait = ucUserInfo.getHeadPortrait();
        String nickName = ucUserInfo.getNickName();
        rl_mine_left_layout.setTvNickname(nickName);
        rl_mine_left_layout.setIvUserIcon(headPortrait);

        // 设置用户ID
        String username = InitInfo.getXyCloudUsername(mContext);
        rl_mine_left_layout.setTvUserId(String.format("ID:  %s", username));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes the dialog, and the event still goes to the base handler
        // afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    dismiss();
                }
                break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取奖励状态
     */
    public void getGiftState() {
        // On error the grid keeps its current contents, and the error is only logged.
        Api.getGiftState(Launcher.activity, String.valueOf(Launcher.mAppId), Launcher.mChannel, new JsonCallback<List<TaskGift>>() {

            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(List<TaskGift> taskGifts) {
                LOG.i("gxl", "onResponse: " + taskGifts);
                // The old list is emptied before the field points to the new one. The adapter gets
                // the new list through initData and is set on the grid again, which makes the grid
                // rebuild its tiles.
                getGiftList.clear();
                getGiftList = taskGifts;
                myAdapter.initData(getGiftList);
                gift_grid_view.setAdapter(myAdapter);

            }
        });
    }

    /**
     * A view holder kept in each tile's tag, so recycled tiles skip the findViewById lookups.
     */
    public static class GiftHolder {
        TextView tv_gift_dec;
        TextView tv_gift_condition;
        TextView tv_receive;
        PercentLinearLayout llBorderFocusLayout;
        GVItemRootLayout ll_root;
    }

    /**
     * The class is static, so it holds no reference to the dialog. Clicks reach the dialog only
     * through the GiftOnclickListener given to setOnclickListener.
     */
    public static class MyAdapter extends BaseAdapter {
        private List<TaskGift> getGiftList;
        private GiftOnclickListener listener;

        /**
         * This must run before the adapter is attached, because getCount and getItem read the list
         * without a null check. getGiftState keeps that order.
         */
        public void initData(List<TaskGift> getGiftList) {
            this.getGiftList = getGiftList;
        }

        @Override
        public int getCount() {
            return getGiftList.size();
        }

        @Override
        public Object getItem(int i) {
            return getGiftList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final TaskGift taskGift = getGiftList.get(position);
            final GiftHolder holder;
            // A null view means a new tile is inflated, using the portrait tile layout when
            // orientation is 1. Otherwise the holder stored in the recycled view's tag is reused.
            if (view == null) {
                holder = new GiftHolder();
                if (DeviceState.getOrientation(parent.getContext()) == 1)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_item_portrait, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_item, parent, false);

                holder.tv_gift_dec = (TextView) view.findViewById(R.id.tv_gift_dec);
                holder.tv_gift_condition = (TextView) view.findViewById(R.id.tv_gift_condition);
                holder.tv_receive = (TextView) view.findViewById(R.id.tv_receive);
                holder.llBorderFocusLayout = (PercentLinearLayout) view.findViewById(R.id.llBorderFocusLayout);
                holder.ll_root = (GVItemRootLayout) view.findViewById(R.id.ll_root);

                view.setTag(holder);
            } else {
                holder = (GiftHolder) view.getTag();
            }

            // 选中时显示焦点边框
            holder.ll_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                @Override
                public void action(boolean isSelected, boolean isPressed) {
                    LOG.i("gxl", "isSelected:" + isSelected + " isPressed:" + isPressed + " position:" + position);
                    // The callback is replaced on every bind, so a recycled tile reports its
                    // current position. Selection swaps the border drawable to show focus.
                    if (isSelected) {
                        holder.llBorderFocusLayout.setBackgroundResource(R.drawable.bg_gift_border);
                    } else {
                        holder.llBorderFocusLayout.setBackgroundResource(R.drawable.day_hint_item);
                    }
                }
            });

            // The button text and the condition text are the names sent by the server, not local
            // strings.
            holder.tv_receive.setText(taskGift.getTaskStatusName());
            holder.tv_gift_condition.setText(taskGift.getTaskTypeName());

            // Statuses 1 and 2 set only a click listener, while status 3 also disables the button,
            // so the enabled state is restored first; the colour and background it sets are the
            // layout's own.
            holder.tv_receive.setEnabled(true);
            switch (taskGift.getTaskStatus()) {
                case 1: // 马上完善
                    // Task type 20 gets the finished look and a disabled button even while its
                    // status is 1. Its click listener is still set below.
                    if (taskGift.getTaskType() == 20) {
                        holder.tv_receive.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_white));
                        holder.tv_receive.setBackgroundResource(R.drawable.bg_gift_task);
                        holder.tv_receive.setEnabled(false);
                    }

                    // The listener receives only the position; the dialog then looks up the task
                    // in its own list.
                    holder.tv_receive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.giftTaskOnclick(position);
                            }
                        }
                    });
                    break;
                case 2: // 领取
                    holder.tv_receive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.giftrRceiveOnclick(position);
                            }
                        }
                    });
                    break;
                case 3: // 已完成
                    // Status 3 shows the finished look and disables the button; no click listener
                    // is set in this case.
                    holder.tv_receive.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_white));
                    holder.tv_receive.setBackgroundResource(R.drawable.bg_gift_task);
                    holder.tv_receive.setEnabled(false);
                    break;
                default:
                    break;
            }

            return view;
        }
        public void setOnclickListener(GiftOnclickListener listener) {
            this.listener = listener;
        }

        interface GiftOnclickListener {
            void giftTaskOnclick(int position);

            void giftrRceiveOnclick(int position);

        }
    }


    /**
     * 礼包领取
     */
    public void getAward(String taskType, String type) {
        // The reply is parsed as JSON with the keys code, message and status. If any of them is
        // missing, getString or getInt throws JSONException, and both the toast and the refresh
        // are skipped.
        Api.getGiftAward(Launcher.activity, String.valueOf(Launcher.mAppId), Launcher.mChannel, taskType, type, new Api.ApiCallback<String>() {

            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                LOG.i("gxl", "onResponse: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    // Status 1 shows the success toast with empty text; any other status shows the
                    // server's message.
                    if (status == 1) {
                        ToastUtil.getInstance(mContext).showToast(true, "");
                    } else {
                        ToastUtil.getInstance(mContext).showToast(false, message);
                    }
                    // The list is fetched again after every parsed reply, success or not, so the
                    // tile statuses follow the server.
                    getGiftState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * task (1 认证信息 2 密保 3 QQ账号 4个人信息 5 加QQ群)
     */
    public void perfectMsg(int type) {
        // Type values outside 1 to 5 match no case and do nothing.
        switch (type) {
            case 1:
                showCertificationDialog();
                break;
            case 2://密保
                if (userReBindDialog == null)
                    userReBindDialog = new UserReBindDialog(mContext);
                if (!userReBindDialog.isShowing())
                    userReBindDialog.show();
                break;
            case 3: //添加QQ
                if (addQQDialog == null)
                    addQQDialog = new UserAddQQDialog(mContext);
                if (!addQQDialog.isShowing())
                    addQQDialog.show();
                break;
            case 4://个人信息
                if (completeUserInfoDialog == null)
                    completeUserInfoDialog = new CompleteUserInfoDialog(mContext, 0);
                if (!completeUserInfoDialog.isShowing())
                    completeUserInfoDialog.show();
                break;
            // A new service window opens on each call, and the group join is reported at once,
            // without waiting for the window to close.
            case 5://加QQ群
                new CustomServiceWindow(mContext).show();
                // 加群上报
                giftQQGroup();
                break;
        }
    }

    //显示实名认证dialog
    private void showCertificationDialog() {
        // Each call builds a new certification dialog. Confirming it reloads the user's profile
        // from the server, and cancelling does nothing.
        String userName = InitInfo.getUserName(Launcher.getInstance().getContext());
        CertificationDialog certificationDialog = new CertificationDialog(getContext(), new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {
                getServerInfo();
            }

            @Override
            public void cancel() {

            }
        });
        certificationDialog.setUserName(userName);
        certificationDialog.show();
    }

    /**
     * 拉取服务器数据
     */
    public void getServerInfo() {
        // If no user token is stored, no request is made.
        final String userTk = InitInfo.getUserTk(mContext);
        if (TextUtils.isEmpty(userTk)) {
            return;
        }
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {

            @Override
            public void onResponse(UCUserInfo ucUserInfo) {
                // A non-null profile is cached first and then passed to the observers; errors are
                // ignored.
                if (ucUserInfo == null) return;
                UCUserInfo.saveCache(mContext, ucUserInfo);
                UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 加群上报
     */

    public void giftQQGroup() {
        // The report is sent without waiting on its result, and both outcomes are only logged.
        Api.getGiftQQGroup(Launcher.activity, String.valueOf(Launcher.mAppId), Launcher.mChannel, new JsonCallback() {

            @Override
            public void onError(Exception e) {
                LOG.d(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(Object o) {
                LOG.d(TAG, "onResponse: " + "QQ群添加上报成功");
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus change, when the dialog first appears, only sets isRefresh, because
        // initView has already fetched the list. Every later gain of focus, such as returning from
        // a task dialog, fetches the list again.
        if (isRefresh) {
            if (hasFocus) refresh();//第一次获得焦点时不刷新，以后每次获得焦点都刷新
        } else {
            isRefresh = true;
        }
    }
}
