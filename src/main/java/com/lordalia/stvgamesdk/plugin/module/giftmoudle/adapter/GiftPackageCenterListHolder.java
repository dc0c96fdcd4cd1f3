/*
 * Views are found once in onCreateView and rebound in onRefreshHolder, which can run again for a
 * reused row, so every refresh resets the texts, the enabled state and the click listener. Each
 * click builds a new detail dialog for the row's package and hands it the callback the adapter
 * gave this holder. The list type passed to the dialog follows the receiving status, so a received
 * package opens as one of the user's own.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDetailDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;

/**
 * Row of the gift centre: name, content and a button whose text follows the receiving status
 * ("1" received, "2" none left, otherwise open). The button opens the package's detail dialog,
 * where it is received; the dialog reports back through OnButtonClick.
 */
public class GiftPackageCenterListHolder extends BaseAbsListViewHolder<GiftPackageBean> {

    /**
     * Which list a package was opened from: the gift centre, or the user's own gifts.
     */
    public enum LIST_TYPE {
        GIFT_PACKAGE_CENTER_LIST,
        MY_GIFT_PACKAGE_LIST
    }

    /**
     * What happened in a detail dialog: 1 or 3 the app (3 the whole game package) is needed to
     * receive the package, 2 a package was received so the lists reload.
     */
    public interface OnButtonClick {
        void onReceive(int msg);
    }

    private TextView tvName;
    private TextView tvContent;
    private Button btnReceive;
    /**
     * Set by GiftPackageCenterListAdapter when the holder is created and passed unchanged to every
     * dialog; null if it was never set.
     */
    private OnButtonClick onButtonClick;

    public GiftPackageCenterListHolder(Context context) {
        super(context);
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // Inflated without a parent, so the layout_ attributes on the row's root are not applied.
        View view = layoutInflater.inflate(R.layout.layout_gift_package_center_list_item, null);
        tvName = view.findViewById(R.id.tv_gift_package_name);
        tvContent = view.findViewById(R.id.tv_gift_package_content);
        btnReceive = view.findViewById(R.id.btn_get_gift);
        return view;
    }

    @Override
    public void onRefreshHolder(final GiftPackageBean data) {
        // A null item leaves the row showing whatever the previous binding set.
        if (data == null) {
            return;
        }
        tvName.setText(data.getPackageName());
        tvContent.setText(data.getPackageContent());
        final LIST_TYPE type;
        // Status "1" shows the view text and opens as MY_GIFT_PACKAGE_LIST; "2" and every other
        // value, null included, open as GIFT_PACKAGE_CENTER_LIST.
        if ("1".equals(data.getReceivingStatus())) {
            btnReceive.setText("查看");
            type = LIST_TYPE.MY_GIFT_PACKAGE_LIST;
        } else if ("2".equals(data.getReceivingStatus())) {
            btnReceive.setText("已领完");
            type = LIST_TYPE.GIFT_PACKAGE_CENTER_LIST;
        } else {
            btnReceive.setText("领取");
            type = LIST_TYPE.GIFT_PACKAGE_CENTER_LIST;
        }
        // Only status "2" disables the button, so presses never reach the listener for it; null or
        // unknown statuses stay pressable.
        btnReceive.setEnabled(!"2".equals(data.getReceivingStatus()));
        // A new listener is set on each refresh, capturing this item's data and type and replacing
        // the one from the row's previous item.
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameGiftPackageDetailDialog dialog = new GameGiftPackageDetailDialog(getContext(), data.getPackageId(), type);
                dialog.setBtuClickCallBack(onButtonClick);
                dialog.show();
            }
        });
    }
}
