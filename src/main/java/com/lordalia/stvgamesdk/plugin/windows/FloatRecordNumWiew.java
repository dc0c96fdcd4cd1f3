/*
 * Displays a non-interactive floating text with a record number over the launcher activity, placed
 * and styled from a JSON config. dataAnalysis stores the parsed JSON in the static tips and shows
 * or hides a single static instance according to showRecordNumber. The constructor reads those
 * tips to build the window params and the view, so parsing must come first. Showing adds the view
 * to the WindowManager and asks GameConfigManager for the number, which setRecordNum writes only
 * while the view is showing, and hiding removes the view and clears the instance.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RecordNum;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONObject;

public class FloatRecordNumWiew {

    private WindowManager windowManager;
    private int flags;
    private boolean showing = false;
    private Context mContext;
    private View contentView;
    private LayoutParams params;
    RecordNumTipsBean tipsDataBean;
    /**
     * The single shared instance; it is cleared on hide, so the next show builds a new one from
     * the latest tips.
     */
    private static FloatRecordNumWiew floatRecordWiew;
    /**
     * The last parsed config, replaced on every dataAnalysis call.
     */
    private static JSONObject tips;

    public FloatRecordNumWiew() {
        initWindowManager();
    }

    private void initWindowManager() {
        // Without a launcher activity nothing is set up and windowManager stays null, which show
        // and hide treat as a no-op and showTips treats as a reason to rebuild.
        mContext = Launcher.activity;
        if (mContext == null){
            return;
        }
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new LayoutParams();
        params.type = LayoutParams.TYPE_APPLICATION;
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        // Not focusable, not touch-modal and free of layout limits; FLAG_NOT_TOUCHABLE is added
        // below so touches pass through to whatever lies underneath.
        flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_FULLSCREEN;
        params.flags = flags | LayoutParams.FLAG_NOT_TOUCHABLE;
        // A missing or malformed config is only logged.
        try {
            tipsDataBean = GsonUtil.parseJsonToBean(tips.toString(), RecordNumTipsBean.class);
            LOG.d("lmn","setTips: --------数据---------" + tipsDataBean.toString());
            setTips();
        }catch (Exception e){
            LOG.d("lmn","setTips: --------数据可能有误---------" + e.getMessage());
        }
    }

    private void setTips() {
        params.format = PixelFormat.TRANSLUCENT;
        // 以屏幕中心为原点计算偏移
        params.x = tipsDataBean.getShowPosX() - DensityUtil.getRealScreenWidthOfPx(Launcher.activity)/2;
        params.y = -tipsDataBean.getShowPosY() + DensityUtil.getRealScreenHeightOfPx(Launcher.activity)/2;
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflate.inflate(R.layout.layout_float_record_tips_view, null);
        tv_record_num = (TextView) contentView.findViewById(R.id.tv_record_num);
        tv_record_num.setTextColor(Color.parseColor(tipsDataBean.getTextColor()));
        // The configured size is scaled by DisplayHelper and applied in pixels.
        tv_record_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(mContext).getSizeByMinWidth(tipsDataBean.getTextSize()));
    }
    private TextView tv_record_num;

    public void show() {
        if (windowManager != null) {
            windowManager.addView(contentView, params);
            showing = true;
            // The record number is queried once per show.
            GameConfigManager.getInstance().queryRecordNum();
        }
    }

    public void hide() {
        if (windowManager != null) {
            windowManager.removeView(contentView);
            floatRecordWiew = null;
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public static void showTips(){
        if (!CloudUtil.isStreamApp()){
            // A new instance is built when none exists or when the last one could not get a
            // WindowManager.
            if (null == floatRecordWiew || null == floatRecordWiew.windowManager){
                floatRecordWiew = new FloatRecordNumWiew();
            }
            // Repeated show requests while visible are ignored, so the same view is not added
            // twice.
            if (!floatRecordWiew.isShowing()){
                floatRecordWiew.show();
            }
        }
    }

    /**
     * Updates are dropped when no instance exists or when it is hidden.
     */
    public static void setRecordNum(RecordNum recordNum){
        if (floatRecordWiew != null){
            if (floatRecordWiew.isShowing()){
                floatRecordWiew.setRecordNumber(recordNum);
            }
        }
    }

    public static void hideTips(){
        if (null != floatRecordWiew){
            floatRecordWiew.hide();
        }
    }

    private void setRecordNumber(RecordNum recordNum){

        if (recordNum != null){
            tv_record_num.setText(recordNum.getRecordNum());
        }
    }

    public static void tipsAnalysis (String tips) {
        dataAnalysis(tips);
    }

    private static void dataAnalysis (String string){
        try {

            LOG.d("lmn","dataAnalysis: 显示内容 ===== " + string);
            tips = new JSONObject(string);
            if (tips.has("showRecordNumber")){
                // A value of 1 shows the tip and any other integer hides it; a missing key leaves
                // the current state, and a non-integer value throws and is caught below.
                boolean isShow = tips.getInt("showRecordNumber") == 1 ;
                if (isShow){
                    showTips();
                }else {
                    hideTips();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
