/*
 * Builds a debug dialog that shows debug entries in a focusable grid and opens a matching pop-up
 * window for each one. On the first show, a task on the IO thread pool creates one DebugModel per
 * DebugModel.DebugType value. It then posts LOAD_COMPLETE to a static main-looper SoftHandler,
 * whose receiver (this dialog) loads the list into the adapter and hides the loading view. Grid
 * clicks are dispatched by position to the user, runtime-info, device, WebSocket, appBox and
 * logcat windows, and the device window is filled just before it opens. isBox() decides both
 * whether the appBox window is built and whether it may be opened.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.DebugModel;
import com.lordalia.stvgamesdk.plugin.manager.threadManager.ThreadManager;
import com.lordalia.stvgamesdk.plugin.ui.adapter.DebugAbsAdapter;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugAppboxPopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugDatPopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugDevicePopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugUserInfoWindow;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SoftHandler;
import com.lordalia.stvgamesdk.plugin.utils.SoftHandlerReceiver;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.VMRuntimeCompat;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试窗口
 */

public class DebugDialog extends BaseDialog implements SoftHandlerReceiver, AdapterView.OnItemClickListener {

    /**
     * The only message code onHandleMessage reacts to; the IO task in show() sends it once the
     * list is built.
     */
    private static final int LOAD_COMPLETE = 0;

    //ui
    private TopBarLayout mTopBarLayout;
    private FocusGridView mGridView;

    /**
     * Created in initView and refilled by refreshDeviceInfo each time the device entry is opened.
     */
    private DebugDevicePopWindow mDeviceDebugWindow;
    private LoadingView mLoadingView;

    //适配器
    private List<DebugModel> mDebugModels;
    private DebugAbsAdapter mDebugAdapter;

    //Handler
    private static SoftHandler<DebugDialog> mMainHandler = new SoftHandler<>(Looper.getMainLooper());
    private DebugDatPopWindow mDebugDatPopWindow;
    private DebugAppboxPopWindow mDebugAppboxPopWindow;
    private DebugUserInfoWindow debugUserInfoWindow;
    private LogcatWindow logcatWindow;


    /**
     * Lets the back key and touches outside the dialog close it.
     */
    public DebugDialog(@NonNull Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayout() {
        // The layout must hold the views with ids debugDialog_topBar and debugDialog_gridView,
        // since initView casts them to TopBarLayout and FocusGridView.
        return R.layout.dialog_debug;
    }

    @Override
    public void initView(View view) {
        // mMainHandler is static, so every DebugDialog shares it; registering here makes this
        // instance the receiver of LOAD_COMPLETE, and with several dialogs the one whose initView
        // ran last gets the message.
        mMainHandler.setReceiver(this);
        mLoadingView = new LoadingView(getContext());

        mDeviceDebugWindow = new DebugDevicePopWindow(getContext());        //设备相关信息
        mDebugDatPopWindow = new DebugDatPopWindow(getContext());           //应用相关信息
        debugUserInfoWindow = new DebugUserInfoWindow(getContext());
        // appBox相关的信息 如果不是appBox启动的就不加入
        if (isBox()){
            // Stays null unless the launch context is a box context; onItemClick checks isBox()
            // again before using this window.
            mDebugAppboxPopWindow = new DebugAppboxPopWindow(getContext());     //appBox相关信息
        }

        logcatWindow = new LogcatWindow(getContext());

        mTopBarLayout = (TopBarLayout) findViewById(R.id.debugDialog_topBar);
        mGridView = (FocusGridView) findViewById(R.id.debugDialog_gridView);

        // The adapter starts empty and is filled only in onHandleMessage, after the background
        // load completes.
        mDebugAdapter = new DebugAbsAdapter(getContext());
        mGridView.setAdapter(mDebugAdapter);
        mGridView.setOnItemClickListener(this);

        // The top bar action closes the dialog through dismiss().
        mTopBarLayout.setTitleAndAction("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        // Supplies the dark gray color resource as the dialog's background color value.
        return getContext().getResources().getColor(R.color.color_dark_gray);
    }

    @Override
    public void show() {
        // The dialog is shown before the cache is checked, so the loading view appears over it; a
        // non-empty mDebugModels from an earlier show skips the reload, and the adapter keeps its
        // previous content.
        super.show();
        //没有缓存
        if (mDebugModels == null || mDebugModels.size() == 0) {
            //loading
            if (mLoadingView != null && !mLoadingView.isShowing())
                mLoadingView.show();

            //后台读取
            ThreadManager.getInstance().getIOThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    // values() returns the constants in declaration order, which becomes the grid
                    // order that the position switch in onItemClick depends on.
                    DebugModel.DebugType[] types = DebugModel.DebugType.values();

                    //初始化创建容器
                    if (mDebugModels == null)
                        mDebugModels = new ArrayList<>(types.length);
                    else
                        mDebugModels.clear();

                    //创建数据
                    for (int i = 0, length = types.length; i < length; i++) {
                        // A fresh model for each type; a type with no case below would still be
                        // added, just without a drawable, title or type set.
                        DebugModel debugModel = new DebugModel();

                        DebugModel.DebugType debugType = types[i];

                        switch (debugType) {
                            case USER_INFORMATION:      //用户相关信息
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("用户相关信息");
                                debugModel.setDebugType(DebugModel.DebugType.USER_INFORMATION);
                                break;
                            case PLUGIN_INFORMATION:    //插件信息
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("插件相关信息");
                                debugModel.setDebugType(DebugModel.DebugType.PLUGIN_INFORMATION);
                                break;
                            case DEVICE_INFORMATION:    //设备信息
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("设备相关信息");
                                debugModel.setDebugType(DebugModel.DebugType.DEVICE_INFORMATION);
                                break;
                            case WEBSOCKET_INFORMATION: //WebSocket调试模式
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("WebSocket调试");
                                debugModel.setDebugType(DebugModel.DebugType.WEBSOCKET_INFORMATION);
                                break;
                            case APP_BOX:               //appBox相关信息
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("appBox相关信息");
                                debugModel.setDebugType(DebugModel.DebugType.APP_BOX);
                                break;
                            case LOGCAT:
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("LogCat日志");
                                debugModel.setDebugType(DebugModel.DebugType.LOGCAT);
                                break;
                        }
                        //添加进容器
                        mDebugModels.add(debugModel);
                    }

                    //通知主线程加载
                    mMainHandler.sendEmptyMessage(LOAD_COMPLETE);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onHandleMessage(Message m) {
        // Runs on the main looper after the IO task has filled mDebugModels; clearing before
        // replace makes the grid show exactly the freshly built list, six tiles when six types are
        // built, and the loading view is then hidden.
        if (m.what == LOAD_COMPLETE) {
            //数据装载
            mDebugAdapter.clear();
            mDebugAdapter.replace(mDebugModels);
            mDebugAdapter.notifyDataSetChanged();

            //loading框消失
            mLoadingView.dismiss();
        }
    }

    /**
     * 设备额外信息信息
     */
    private void refreshDeviceInfo(){
        // Screen metrics are read from the launcher's activity, storage and memory figures come
        // from mContext, and labels are formatted with getContext() resources.
        Activity activity = Launcher.getInstance().getContext();

        //设备相关
        String deviceBrand = DeviceState.getDeviceBrand();
        String deviceManufacturer = DeviceState.getDeviceManufacturer();
        String deviceModel = DeviceState.getDeviceModel();
        String deviceOsVersion = DeviceState.getOsVersionCode();
        String deviceOsCodeBuildVersion = DeviceState.getOsCodeBuildVersionName();
        int deviceApiLevel = DeviceState.getApiLevel();
        String deviceRadioVersion = DeviceState.getRadioVersion();
        // The key strings select total or available internal space; an empty result from either
        // call makes the SD card line fall back to the not-detected text.
        String totalSpace = DeviceState.getInternalSpace(mContext, "totalSpace");
        String availableSpace = DeviceState.getInternalSpace(mContext, "availableSpace");
        String totalMemory = DeviceState.getTotalMemory(mContext);
        String freeMemory = DeviceState.getFreeMemory(mContext);

        //屏幕相关
        int screenRealWidth = DensityUtil.getRealScreenWidthOfPx(activity);
        int screenRealHeight = DensityUtil.getRealScreenHeightOfPx(activity);
        // Joins width and height with " * ", so a width of 1080 and a height of 1920 read as "1080
        // * 1920".
        String screenResolution = screenRealWidth + " * " +  screenRealHeight;
        float screenSize = DensityUtil.getScreenSize(activity);
        float statusBarHeight = DensityUtil.getStatusBarHeight();
        float screenxdpi = DensityUtil.getXDpi(activity);
        float screenydpi = DensityUtil.getYDpi(activity);
        int screendpi = DensityUtil.getScreenDpi(activity);
        float screenDensity = DensityUtil.getDensity(activity);
        float ScreenScaleDensity = DensityUtil.getScaleDensity();


        //设备相关
        mDeviceDebugWindow.getmTxtDeviceBrand().setText(getContext().getResources().getString(R.string.current_device_brand, deviceBrand));
        mDeviceDebugWindow.getmTxtDeviceManufacturer().setText(getContext().getResources().getString(R.string.current_device_manufacturer, deviceManufacturer));
        mDeviceDebugWindow.getmTxtDeviceModel().setText(getContext().getResources().getString(R.string.current_device_model, deviceModel));
        mDeviceDebugWindow.getmTxtDeviceOsVersion().setText(getContext().getResources().getString(R.string.current_device_os_version,deviceOsVersion));
        mDeviceDebugWindow.getmTxtDeviceOsCodeBuildVersion().setText(getContext().getResources().getString(R.string.current_device_os_code_build_version,deviceOsCodeBuildVersion));
        mDeviceDebugWindow.getmTxtDeviceApiLevel().setText(getContext().getResources().getString(R.string.current_device_api_level,""+deviceApiLevel));
        mDeviceDebugWindow.getmTxtDeviceRadioVersion().setText(getContext().getResources().getString(R.string.current_device_radio_version,deviceRadioVersion));
        // Shows "available / total" only when both strings are non-empty, for example "10 / 32"
        // from availableSpace "10" and totalSpace "32"; otherwise the fixed not-detected message
        // fills the placeholder.
        mDeviceDebugWindow.getmTxtDeviceSdcard().setText(
                getContext().getResources().getString(R.string.current_device_sdcard,(!StringUtils.isEmpty(totalSpace)&&!StringUtils.isEmpty(availableSpace))?(availableSpace + " / " + totalSpace):"未检测到SD卡"));
        // Same rule for RAM: free memory first, then total, or the fixed fallback when either
        // string is empty.
        mDeviceDebugWindow.getmTxtDeviceRam().setText(
                getContext().getResources().getString(R.string.current_device_ram,(!StringUtils.isEmpty(freeMemory)&&!StringUtils.isEmpty(totalMemory))?(freeMemory + " / " + totalMemory):"未检测运行内存"));

        //屏幕相关
        mDeviceDebugWindow.getmTxtScreenRealWidth().setText(getContext().getResources().getString(R.string.current_device_screen_real_width,screenRealWidth));
        mDeviceDebugWindow.getmTxtScreenRealHeight().setText(getContext().getResources().getString(R.string.current_device_screen_real_height,screenRealHeight));
        mDeviceDebugWindow.getmTxtScreenResolution().setText(getContext().getResources().getString(R.string.current_device_screen_resolution,screenResolution));
        mDeviceDebugWindow.getmTxtScreenSize().setText(getContext().getResources().getString(R.string.current_device_screen_size,""+screenSize));
        mDeviceDebugWindow.getmTxtScreenStatusBarHeight().setText(getContext().getResources().getString(R.string.current_device_system_status_bar_height,""+statusBarHeight));
        mDeviceDebugWindow.getmTxtScreenXDpi().setText(getContext().getResources().getString(R.string.current_device_screen_xdpi,""+screenxdpi));
        mDeviceDebugWindow.getmTxtScreenYDpi().setText(getContext().getResources().getString(R.string.current_device_screen_ydpi,""+screenydpi));
        mDeviceDebugWindow.getmTxtScreenDpi().setText(getContext().getResources().getString(R.string.current_device_screen_dpi,screendpi));
        mDeviceDebugWindow.getmTxtScreenDensity().setText(getContext().getResources().getString(R.string.current_device_screen_density,""+screenDensity));
        mDeviceDebugWindow.getmTxtScreenScaleDensity().setText(getContext().getResources().getString(R.string.current_device_screen_scale_density,""+ScreenScaleDensity));
        // The 64-bit flag from VMRuntimeCompat is handed to the window directly instead of as a
        // formatted text line.
        mDeviceDebugWindow.setIs64bit(VMRuntimeCompat.is64Bit());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch uses the grid position, not the DebugType stored in each model, so reordering
        // the enum values changes which window each tile opens.
        switch (position) {
            case 0:
                // Each pop-up is reused across clicks; the isShowing check keeps an open window
                // from being shown a second time, centred over this dialog's decor view.
                if (!debugUserInfoWindow.isShowing()){
                    View rootView = getWindow().getDecorView();
                    debugUserInfoWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case 1: //应用相关信息
                if (!mDebugDatPopWindow.isShowing()) {
                    // Runtime text is read again from AppRuntimeInfo on every open, so it reflects
                    // the state at the moment of the click.
                    mDebugDatPopWindow.getTxtDatInfo().setText(AppRuntimeInfo.getRuntimeinfo());

                    View rootView = getWindow().getDecorView();
                    mDebugDatPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case 2: //设备相关信息
                if (!mDeviceDebugWindow.isShowing()) {
                    // Device figures are collected afresh before each opening rather than once in
                    // initView.
                    refreshDeviceInfo();

                    View rootView = getWindow().getDecorView();
                    mDeviceDebugWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case 3: //显示当前socket链接
                // Unlike the other entries, this creates a new WebSocketWindow on every click and
                // has no isShowing check.
                WebSocketWindow webSocketWindow = new WebSocketWindow(getContext());
                webSocketWindow.show();
                break;
            case 4:
                // Returns instead of breaking; the appBox window was built in initView only when
                // isBox() held, so this check guards the use of it below.
                if (!isBox()){
                    ToastUtil.getInstance(getContext()).makeText("当前是不壳启动方式，无法进入");
                    return;
                }
                if (!mDebugAppboxPopWindow.isShowing()){
                    View rootView = getWindow().getDecorView();
                    mDebugAppboxPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case 5:
                // This is the last case, so the missing break has no effect.
                if (!logcatWindow.isShowing()){
                    logcatWindow.show();
                }
        }
    }

    public static boolean isBox() {
        // Needs Launcher.activity to be set; the base context's simple class name decides the
        // result, so a name containing "PluginContext" gives true and any other name gives false,
        // with case-sensitive matching.
        Context context = Launcher.activity.getBaseContext();
        String name = context.getClass().getSimpleName();
        return name.contains("PluginContext");
    }
}
