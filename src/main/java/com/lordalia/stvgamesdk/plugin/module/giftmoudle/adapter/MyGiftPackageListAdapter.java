/*
 * Each row reuses the gift centre row layout and its ids, turning the receive button into a copy
 * button. The private MyGiftHolder binds the name and gift code, and a press hands the code to
 * GameGiftPackageDialog.copeString with the row's context.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;

/**
 * The user's received gift packages: name, gift code and a button that copies the code.
 */
public class MyGiftPackageListAdapter extends BaseAbsListViewAdapter<MyGiftPackageBean.IntegGiftListBean> {

    public MyGiftPackageListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAbsListViewHolder<MyGiftPackageBean.IntegGiftListBean> onCreateHolder(Context context, int viewType) {
        return new MyGiftHolder(context);
    }

    /**
     * Static nested class, so it holds no reference to the adapter and needs only the context it
     * is given.
     */
    private static class MyGiftHolder extends BaseAbsListViewHolder<MyGiftPackageBean.IntegGiftListBean> {
        private TextView tvName;
        private TextView tvContent;
        private Button btnCopy;

        MyGiftHolder(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater) {
            // Same layout and ids as GiftPackageCenterListHolder; here btn_get_gift becomes the
            // copy button.
            View view = layoutInflater.inflate(R.layout.layout_gift_package_center_list_item, null);
            tvName = view.findViewById(R.id.tv_gift_package_name);
            tvContent = view.findViewById(R.id.tv_gift_package_content);
            btnCopy = view.findViewById(R.id.btn_get_gift);
            return view;
        }

        @Override
        public void onRefreshHolder(final MyGiftPackageBean.IntegGiftListBean data) {
            // A null item leaves the row showing whatever the previous binding set.
            if (data == null) {
                return;
            }
            tvName.setText(data.getPackageName());
            // A null code still shows, because string concatenation turns null into the text
            // "null" after the label.
            tvContent.setText("礼包码：" + data.getPackageCode());
            // The text is set on every refresh so a reused row always shows it.
            btnCopy.setText("复制");
            // The listener is replaced on each refresh so the code copied is this item's, not one
            // from the row's previous item.
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameGiftPackageDialog.copeString(getContext(), data.getPackageCode());
                }
            });
        }
    }
}
