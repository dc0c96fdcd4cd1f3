/*
 * Shows a floating tip image over the launcher activity, driven by JSON that arrives through
 * tipsAnalysis or executeBackClick. dataAnalysis stores the parsed JSON in the static tips field
 * and then shows or hides one shared instance, depending on whether the given key equals 1.
 * Constructing an instance reads that stored JSON into a TipsDataBean, builds the window layout
 * params, inflates the view and picks its image, so tips must be set before showTips creates the
 * window. A separately stored ExecuteTouch config lets executeTouchOnBack inject a tap at fixed
 * coordinates.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ExecuteTouch;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FloatTipsWiew {

    private Context mContext;

    private WindowManager windowManager;

    private WindowManager.LayoutParams params;

    private View contentView;

    private boolean showing;//是否正在显示

    /**
     * Base window flags; whether the window accepts touches is added on top of these for each tip.
     */
    private int flags;

    private ImageView iv_tips;

    /**
     * The single shared instance; hide clears it so the next showTips builds a fresh window from
     * the current data.
     */
    private static FloatTipsWiew floatTipsWiew;

    /**
     * Last JSON passed to dataAnalysis, read by initWindowManager when an instance is constructed.
     */
    private static JSONObject tips;


    private Map<String, Integer> tipsMap;//目前服务器有的类型数据

    TipsDataBean tipsDataBean;

    /**
     * Touch-injection settings from setExecuteTouch, consumed by executeTouchOnBack.
     */
    private static ExecuteTouch executeTouch;

    public FloatTipsWiew() {
        // The map is filled first because setImageResource, reached from initWindowManager, looks
        // drawables up in tipsMap.
        setTipsMap();
        initWindowManager();
    }

    private void initWindowManager() {
        // Without the launcher activity, windowManager stays null, so show and hide do nothing for
        // this instance.
        mContext = Launcher.activity;
        //若context是空的，则不显示
        if (mContext == null) {
            return;
        }
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the tip reach the window behind it, and
        // FLAG_NOT_FOCUSABLE leaves key input with that window.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        try {
            tipsDataBean = GsonUtil.parseJsonToBean(tips.toString(), TipsDataBean.class);
            LOG.d("gxl", "setTips: --------数据---------" + tipsDataBean.toString());
            // Any isClick other than 1 makes the window ignore touches, so the click listener can
            // only fire for clickable tips.
            if (tipsDataBean.getIsClick() != 1) {
                params.flags = flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            } else {
                params.flags = flags;
            }
            setTips();
        } catch (Exception e) {
            LOG.d("gxl", "setTips: --------数据可能有误---------" + e.getMessage());
        }
    }

    private void setTips() {
        params.format = PixelFormat.TRANSLUCENT;
        // 以屏幕中心为原点换算显示位置
        params.x = tipsDataBean.getShowPosX() - DensityUtil.getRealScreenWidthOfPx(Launcher.activity) / 2;
        params.y = -tipsDataBean.getShowPosY() + DensityUtil.getRealScreenHeightOfPx(Launcher.activity) / 2;
        contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_float_tips_view, null);

        iv_tips = contentView.findViewById(R.id.iv_tips);
        LOG.d("gxl", "setTips:  === " + tipsDataBean.getShowType() + "     ");
        setImageResource();
        // On a clickable tip, a click sends a back key event through InstrumentationHelper.
        iv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsDataBean.getIsClick() == 1) {
                    InstrumentationHelper
                            .getInstance()
                            .sendClickEvent(KeyEvent.KEYCODE_BACK);
                }

            }
        });


    }

    private void setImageResource() {
        // A non-empty localImage takes precedence and is loaded through GlideUtils; otherwise
        // showType selects a bundled drawable from tipsMap.
        if (!TextUtils.isEmpty(tipsDataBean.getLocalImage())) {
            GlideUtils.loadImage(mContext, tipsDataBean.getLocalImage(), iv_tips);
        } else {
            iv_tips.setImageResource(tipsMap.get(tipsDataBean.getShowType()));
        }
    }

    public void setTipsMap() {
        // Maps each showType value to a bundled drawable; a showType not listed here has no
        // built-in image.
        tipsMap = new HashMap<>();
        tipsMap.put("tipsCatch", R.drawable.icon_driection_key_up_catch);   //抓取
        tipsMap.put("tipsSynthesize", R.drawable.icon_synthesize_key);   //合成
        tipsMap.put("tipsReopen", R.drawable.icon_driection_key_up_reopen);   //重开
        tipsMap.put("tipsExit", R.drawable.icon_return_key_exit);   //退出关卡
        tipsMap.put("tipsContince", R.drawable.icon_ok_continue_game);   //继续
        tipsMap.put("tipsSkipPlot", R.drawable.icon_return_key_skip_plot);   //跳过剧情
        tipsMap.put("qhjx_chaojue", R.drawable.qhjx_chaojue);
        tipsMap.put("tipsPvz2Pause", R.drawable.zwdzjs_back_tips);
        tipsMap.put("tipsPvz2Rail", R.drawable.zwdzjs_ok_tips);
        tipsMap.put("tipsPvz2SunBomb", R.drawable.zwdzjs_clidksun_tips);
        tipsMap.put("tipsBackBg", R.drawable.icon_tips_exit_event);

    }

    /**
     * 显示
     */
    public void show() {
        if (windowManager != null) {
            if (contentView == null) {
                return;
            }
            // Uses the params prepared in the constructor; the showing flag keeps showTips from
            // adding the same view a second time.
            windowManager.addView(contentView, params);
            showing = true;
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (windowManager != null) {
            windowManager.removeView(contentView);
            // Clearing the static instance means the next showTips constructs a new window from
            // the latest tips JSON.
            floatTipsWiew = null;
            showing = false;
        }
    }

    /**
     * @return true: 正在显示, false:未显示
     */
    public boolean isShowing() {
        return showing;
    }


    /**
     * 显示
     */
    public static void showTips() {
        // Nothing is created or shown when CloudUtil.isStreamApp returns true.
        if (!CloudUtil.isStreamApp()) {
            if (floatTipsWiew == null || floatTipsWiew.contentView == null) {
                floatTipsWiew = new FloatTipsWiew();
            }
            if (!floatTipsWiew.isShowing()) {
                floatTipsWiew.show();
            }
        }
    }

    public static void hideTips() {
        if (floatTipsWiew != null) {
            floatTipsWiew.hide();
        }
    }

    public static void tipsAnalysis(String data) {
        // Uses the "showTips" key: a value of 1 shows the tip, any other value hides it, and a
        // missing key changes nothing.
        dataAnalysis(data, "showTips");
    }

    private static void dataAnalysis(String data, String name) {
        try {
            LOG.d("gxl", "dataAnalysis: 显示内容 ===== " + data);
            // Stored before showTips runs, because a newly constructed instance reads tips in its
            // constructor.
            tips = new JSONObject(data);
            if (tips.has(name)) {
                if (tips.getInt(name) == 1) {
                    showTips();
                } else {
                    hideTips();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a non-integer value for the key is only printed, and the tip's
            // visibility is left as it was.
            e.printStackTrace();
        }
    }

    public static void executeBackClick(String data, String name) {
        // Same show/hide path as tipsAnalysis, but with a key chosen by the caller.
        dataAnalysis(data, name);
    }

    public static void setExecuteTouch(String data) {
        LOG.i("gxl", "setExecuteTouch:" + data);
        // Null or empty data keeps the previously stored settings.
        if (!TextUtils.isEmpty(data)) {
            executeTouch = GsonUtil.parseJsonToBean(data, ExecuteTouch.class);
        }
    }

    public static void executeTouchOnBack() {
        // A tap is injected only when the stored config exists and its executeTouch flag is 1.
        if (executeTouch != null && executeTouch.getExecuteTouch() == 1) {
            InstrumentationHelper.getInstance().sendTouchClick(executeTouch.getX(), executeTouch.getY());
        }
    }
}
