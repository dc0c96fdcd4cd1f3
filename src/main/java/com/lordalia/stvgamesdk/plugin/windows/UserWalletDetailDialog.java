/*
 * Picks a portrait or landscape layout from the device orientation. initView then binds an empty
 * string adapter to the list and requests the user's consume records. When the callback answers,
 * each record becomes one text line; an error is only logged and leaves the list empty.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.WalletDetail;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.List;

/**
 * The wallet's consume records (the first page of {@link Api#getUserConsume}), one line each.
 */
public class UserWalletDetailDialog extends BaseDialog {

    private static final String TAG = "UserWalletDetailDialog";
    /**
     * Size of the single page requested; no later pages are ever loaded.
     */
    private static final int PAGE_SIZE = 50;

    private ArrayAdapter<String> adapter;

    public UserWalletDetailDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_user_wallet_detail_portrait;
        }
        return R.layout.layout_user_wallet_detail;
    }

    @Override
    public void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.lv_detail);
        // Each line is drawn with layout_wallet_detail_item; given no field id, ArrayAdapter needs
        // that layout to be a TextView.
        adapter = new ArrayAdapter<>(mContext, R.layout.layout_wallet_detail_item);
        listView.setAdapter(adapter);
        Api.getUserConsume(mContext, 1, PAGE_SIZE, new JsonCallback<List<WalletDetail>>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getUserConsume error: " + e.getMessage());
            }

            @Override
            public void onResponse(List<WalletDetail> response) {
                // Clears first so a repeated response replaces the lines instead of adding to
                // them; a null response leaves the list empty.
                adapter.clear();
                if (response != null) {
                    for (WalletDetail detail : response) {
                        // Create time, product name and amount joined by two spaces, for example
                        // "T  Coins  10".
                        adapter.add(detail.getCreateTime() + "  " + detail.getProductName() + "  " + detail.getAmount());
                    }
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        // Black at alpha 0x99, which is 153 of 255 or about 60%, dimming what lies behind the
        // window.
        return Color.parseColor("#99000000");
    }
}
