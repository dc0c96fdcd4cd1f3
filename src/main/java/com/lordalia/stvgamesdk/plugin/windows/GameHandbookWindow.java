/*
 * A guide dialog that fetches a title, description and image for the current app and channel, and
 * that can appear only while the display count kept in preferences is below three. showHandbook
 * checks that count, the constructor starts the request, and the dialog is shown only from
 * onResponse when a non-empty title arrives. Each display increments the count and schedules an
 * automatic dismiss after 15 seconds; back or an OK-type key closes it sooner.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameGuideResult;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class GameHandbookWindow extends BaseDialog {
    /**
     * Preference key holding how many times the guide has actually been displayed.
     */
    private static final String SHOW_TIMES = "showTimes";
    private static final String TAG = GameHandbookWindow.class.getSimpleName();
    private TextView tv_game_name;
    private ImageView iv_image;
    private TextView tv_desc;
    private PercentLinearLayout ll_box;
    private static String[] channels = {"migu"};


    /**
     * 引导显示页面
     *
     * @param context
     */
    public static void showHandbook(Context context) {
        int showTimes = getShowTimes(context);
        // The count rises only in onShow, so failed or empty fetches do not use up one of the
        // three displays.
        if (showTimes < 3) {
            new GameHandbookWindow(context);
        }

    }

    public GameHandbookWindow(@NonNull Context context) {
        super(context);
        // Nothing calls show here; the dialog appears only once the request returns a usable
        // guide.
        gameGuideDescription();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_handbook;
    }

    @Override
    public void initView(View view) {


        //外框
        ll_box = (PercentLinearLayout) view.findViewById(R.id.ll_box);

        // A size of 20 scaled by DisplayHelper against the minimum width, passed with a fixed dark
        // color to SelectorUtil to build the box background.
        int dp = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(20);
        int selectColor = Color.parseColor("#3A3C59");

        Drawable grayDrawable = SelectorUtil.getDrawable(dp, selectColor);
        ll_box.setBackgroundDrawable(grayDrawable);

        tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);


        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Counting on show rather than on construction means only guides that were really
                // displayed count toward the limit of three.
                setShowTimes(getContext());
                // Posted on ll_box so the dismiss runs on the view's thread 15000 ms after the
                // dialog appears.
                ll_box.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //15s 后自动退出
                        dismiss();
                    }
                }, 1000 * 15);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    public static void setShowTimes(Context context) {
        // Read, increment, write: a stored value of 2 becomes 3, after which showHandbook no
        // longer creates the dialog.
        int showTimes = getShowTimes(context);
        showTimes++;
        PreferenceUitl.getInstance(context).saveInt(SHOW_TIMES, showTimes);

    }

    public static int getShowTimes(Context context) {
        // Returns 0 when the count has never been saved.
        int showTimes = PreferenceUitl.getInstance(context).getInt(SHOW_TIMES, 0);
        return showTimes;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        LOG.i(TAG, "onKeyUp:" + keyCode);
        // Only keys that isOkCode accepts close the dialog on key-up.
        if (isOkCode(keyCode)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
        }
        // Returns true for every key, so key-ups are consumed by the dialog and not passed on.
        return true;
    }

    private void gameGuideDescription() {
        Api.gameGuideDescription(String.valueOf(Launcher.mAppId), Launcher.mChannel, new JsonCallback<GameGuideResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "获取引导失败，显示默认:" + e.toString());
            }

            @Override
            public void onResponse(GameGuideResult response) {
                LOG.i(TAG, "获取引导成功");
                // Without a non-empty title, show is never called, so an error or an empty guide
                // leaves the dialog hidden.
                if (response.appGuidance != null && !StringUtil.isEmpty(response.appGuidance.title)) {
                    if (tv_game_name != null && response.appGuidance.title != null) {
                        tv_game_name.setText(response.appGuidance.title);
                    }
                    if (tv_desc != null && response.appGuidance.description != null) {
                        tv_desc.setText(response.appGuidance.description);

                    }
                    if (iv_image != null && response.appGuidance.imageUrl != null) {
                        Glide.with(mContext).load(response.appGuidance.imageUrl).fitCenter().into(iv_image);
                    }
                    show();
                }


            }

        });
    }

    @Override
    protected boolean isOkCode(int keyCode) {
        // Gamepad A, D-pad center and Enter are treated as confirm keys.
        if (KeyEvent.KEYCODE_BUTTON_A == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode) {
            return true;
        }
        return false;
    }
}
