/*
 * Shows a QR code panel and an instruction line naming the app, plus a guide button that swaps
 * this fragment for a guide fragment. onCreateView builds the views once through initView. onShow
 * starts the QR view and refreshes the app name, and onHide stops it, so the QR view runs only
 * while the fragment is shown. When focus moves left from the guide button, it goes to the view
 * supplied by the next-focus listener.
 */
package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudCenterView;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.widgets.colortextview.CustomGradientTextView;

public class SyncLoginFragment extends BaseFragment implements UserLogout {
    private static final String TAG = "H5CloudQrView";
    private QrView qr_view;
    private TextView tv_sync_app;
    private Button btn_guide;
    private CustomRelativeLayout root_focus_view;
    private SyncGuideFragment syncGuideFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // One guide fragment is created each time the view is built, and every guide button click
        // reuses it.
        syncGuideFragment = new SyncGuideFragment();
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        // The listener reads btn_guide only when a focus search runs, which is after the
        // assignment below, so registering it first works.
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focusView, int direction) {
                if (focusView == btn_guide && direction == View.FOCUS_LEFT){
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        btn_guide = (Button) view.findViewById(R.id.btn_guide);
        qr_view = (QrView) view.findViewById(R.id.qr_view);
        qr_view.setSyncOpen();
        qr_view.setShowPosition(7);
        tv_sync_app = (TextView) view.findViewById(R.id.tv_sync_app);
        btn_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
                // The guide fragment is added to the root on the first click and only shown on
                // later ones, so it is never added twice. Hiding this fragment in the same
                // transaction swaps the two in a single commit.
                if (syncGuideFragment.isAdded()) {
                    transaction.show(syncGuideFragment, true);
                } else {
                    transaction.add(getFragmentLayoutManager().getRoot(), syncGuideFragment, true);
                }
                transaction.hide(SyncLoginFragment.this);
                transaction.commit();
            }
        });
        // Sets the name from Utils when the view is created; onShow later replaces it with the
        // name from DeviceState.
        setAppName(Utils.getAPPName(mContext));
    }

    private void setAppName(String appName) {
        String text = "1. " + "扫码下载" + appName + "手机版本";
        SpannableStringBuilder spannableStringBuilder = setTextColorAndSize(text, appName);
        tv_sync_app.setText(spannableStringBuilder);
    }

    /**
     * Styles the first occurrence of colorAppNameString in text with a gradient span and a
     * sans-serif typeface span. The name must occur in text, because indexOf returns -1 otherwise
     * and setSpan rejects a negative start. Example: for app name "Ab", the text is "1. " plus
     * four fixed characters plus "Ab", giving start 7 and end 9.
     */
    public static SpannableStringBuilder setTextColorAndSize(String text, String colorAppNameString) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        int appnameStart = text.indexOf(colorAppNameString);
        int appNameEnd = text.indexOf(colorAppNameString) + colorAppNameString.length();

        CustomGradientTextView customGradientTextView = new CustomGradientTextView(1, Color.parseColor("#FF6D0C"), Color.parseColor("#FF6D0C"));
        style.setSpan(customGradientTextView, appnameStart, appNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//appname color

        TypefaceSpan span = new TypefaceSpan("sans-serif");//app name typeface
        style.setSpan(span, appnameStart, appNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;

    }

    /**
     * initView must have run first, since qr_view is assigned there.
     */
    public void start() {
        qr_view.start(1);
    }


    public void stop() {
        qr_view.stop();
    }

    public void setCloudQRCallback(H5CloudCenterView.CloudQRCallback cloudQRCallback) {
        this.cloudQRCallback = cloudQRCallback;
    }

    @Override
    public void onShow() {
        super.onShow();
        start();
        // Refreshes the name on each show, using the launcher's context instead of mContext.
        setAppName(DeviceState.getAppName(Launcher.getInstance().getContext()));
    }


    @Override
    public void onHide() {
        super.onHide();
        stop();
    }


    private void setGuideText() {
        mContext.getResources().getString(R.string.sync_guide_toast);
    }


    private H5CloudCenterView.CloudQRCallback cloudQRCallback;

    /**
     * The field and setter above use H5CloudCenterView's CloudQRCallback, not this nested type.
     */
    public interface CloudQRCallback {
        void onFinish();
    }

    /**
     * Nothing in this fragment is reset on logout.
     */
    @Override
    public void userLogout() {
    }


    /**
     * Makes the guide button the entry focus target, the same view whose left move hands focus out
     * of this fragment.
     */
    @Override
    public View getFirstFocusView() {
        return btn_guide;
    }
}
