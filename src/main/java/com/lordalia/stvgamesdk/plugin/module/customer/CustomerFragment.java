/*
 * The views are bound once in onCreateView, but the config values are read on every onShow, so
 * each visit reflects the current DatConfigManager values. The root layout is the first focus
 * target because the page has no buttons. Its focus search only leaves the page to the left and
 * otherwise returns the focused view.
 */
package com.lordalia.stvgamesdk.plugin.module.customer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * The user centre's customer service page: the official QQ group with its QR code, and the
 * customer service QQ and phone from the game's config.
 */
public class CustomerFragment extends BaseFragment {

    private CustomRelativeLayout rootFocusView;
    private ImageView ivQqQr;
    private TextView tvQqGroup;
    private TextView tvCustomerQq;
    private TextView tvServicePhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        ivQqQr = (ImageView) view.findViewById(R.id.qq_qr_view);
        tvQqGroup = (TextView) view.findViewById(R.id.tv_qq_group);
        tvCustomerQq = (TextView) view.findViewById(R.id.tv_customer_qq);
        tvServicePhone = (TextView) view.findViewById(R.id.tv_service_phone);
        // Made focusable so the page can hold focus at all; getFirstFocusView returns this layout.
        rootFocusView.setFocusable(true);
        rootFocusView.setFocusableInTouchMode(true);
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                // Up, down and right return the currently focused view instead of moving on.
                return focused;
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        DatConfigManager config = DatConfigManager.getInstance();
        String qqQr = config.getServiceQQQr();
        // A null or empty QR address skips loading and leaves the image as it was.
        if (!TextUtils.isEmpty(qqQr)) {
            // Glide gets the application context, so the load follows the application's lifecycle
            // rather than this fragment's.
            Glide.with(mContext.getApplicationContext()).load(qqQr).into(ivQqQr);
        }
        // nullToEmpty keeps a missing value from printing as the text null after the label, since
        // string concatenation turns null into "null".
        tvQqGroup.setText("官方交流QQ群：" + nullToEmpty(config.getServiceQQ()));
        tvCustomerQq.setText("客服QQ：" + nullToEmpty(config.getGameCustomerQQ()));
        String phone = config.getServicePhoneNumber();
        // The phone line is hidden when there is no number, but its text is still set with an
        // empty value.
        tvServicePhone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        tvServicePhone.setText("客服电话：" + nullToEmpty(phone));
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    @Override
    public View getFirstFocusView() {
        return rootFocusView;
    }
}
