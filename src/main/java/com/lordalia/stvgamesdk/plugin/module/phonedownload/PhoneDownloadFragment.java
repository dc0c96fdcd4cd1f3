/*
 * Runs H5CloudQrView while the page is visible: onShow calls start(1), and both onHide and
 * onFinish call stop(), so each start is paired with a stop however the page leaves. The root
 * layout holds focus itself.
 */
package com.lordalia.stvgamesdk.plugin.module.phonedownload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * The user centre's "download the phone version" page: the QR code of the phone version, which
 * runs while the page shows; the phone and the TV then share the account.
 */
public class PhoneDownloadFragment extends BaseFragment {

    private CustomRelativeLayout rootFocusView;
    private H5CloudQrView h5CloudQrView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_download, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        h5CloudQrView = (H5CloudQrView) view.findViewById(R.id.h5_cloud_qr_view);
        // The root is made focusable, in touch mode as well, because getFirstFocusView returns it.
        rootFocusView.setFocusable(true);
        rootFocusView.setFocusableInTouchMode(true);
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // LEFT hands focus to the container's next view. Any other direction returns
                // focused, so focus stays on the root.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return focused;
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Runs on every showing, since onHide stops the view each time.
        h5CloudQrView.start(1);
    }

    @Override
    public void onHide() {
        super.onHide();
        h5CloudQrView.stop();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Stops here too, for a page that is removed without first being hidden.
        h5CloudQrView.stop();
    }

    @Override
    public View getFirstFocusView() {
        return rootFocusView;
    }
}
