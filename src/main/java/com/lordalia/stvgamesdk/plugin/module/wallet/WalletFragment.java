/*
 * Shows the coin balance and a grid of recharge products, both driven by WalletViewModel. onShow
 * registers for user info changes and asks the view model for wallet data and server info. The
 * recharge LiveData answer is drawn by showRecharge and user info pushes by onChanged; both format
 * the coin amount, save it through WalletViewModel.saveYCoin and show it. The saved value is shown
 * at once in onCreateView, so the last known balance appears before any answer. The registration
 * is removed when the page hides or finishes, and onFinish also releases the view model.
 */
package com.lordalia.stvgamesdk.plugin.module.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.bean.YRechargeItem;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.wallet.viewmodel.WalletViewModel;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's wallet page: the coin balance and the recharge products, on WalletViewModel
 * (which checks the pay limit, orders, pays and watches the order). A paid order refreshes the
 * user info, and with it the balance shown here.
 */
public class WalletFragment extends BaseFragment implements InfoChange {
    private static final String TAG = "WalletFragment";

    private WalletViewModel walletViewModel;
    private TextView tvMyMoney;
    private GridView gvRechargeProduct;
    /**
     * List the adapter reads by index; it is replaced only in showRecharge, which then calls
     * notifyDataSetChanged.
     */
    private final List<YRechargeItem> rechargeItems = new ArrayList<>();
    private RechargeAdapter adapter;
    /**
     * Currency name from SubjectManager, read once in onCreateView and used in the balance label
     * and in every product row.
     */
    private String payDesc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_detail, container, false);
        payDesc = SubjectManager.getInstance().getPayDesc();
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        TextView tvMyMoneyDesc = (TextView) view.findViewById(R.id.tv_my_y_b_dis);
        tvMyMoneyDesc.setText("我的" + payDesc + "余额：");
        tvMyMoney = (TextView) view.findViewById(R.id.tv_my_money);
        gvRechargeProduct = (GridView) view.findViewById(R.id.gv_recharge_product);
        adapter = new RechargeAdapter();
        gvRechargeProduct.setAdapter(adapter);
        gvRechargeProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes rechargeItems directly, the same list the adapter
                // serves the grid from.
                walletViewModel.recharge(rechargeItems.get(position));
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Left from the grid's first column goes back to the menu.
                if (direction == View.FOCUS_LEFT && focused == gvRechargeProduct
                        && gvRechargeProduct.getSelectedItemPosition() % Math.max(1, gvRechargeProduct.getNumColumns()) == 0
                        && getOnNextFocusViewListener() != null) {
                    // With 3 columns, selected positions 0, 3 and 6 leave remainder 0 and go to
                    // the menu; Math.max turns a column count of 0 or less into 1, so the modulo
                    // never divides by zero.
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });

        walletViewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        walletViewModel.getRechargeLiveData().observe(this, new Observer<List<YRecharge>>() {
            @Override
            public void onChanged(List<YRecharge> yRecharges) {
                showRecharge(yRecharges);
            }
        });
        // Shows the balance saved by the last answer before any new request returns.
        tvMyMoney.setText(WalletViewModel.getYCoin(mContext));
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Paired with the unregister in onHide, so user info changes reach this page only while it
        // is shown.
        UserInfoChangeObservable.getInstance().registerObserver(this);
        // Asked again on every show, so coming back after a payment reads the balance and products
        // again.
        walletViewModel.getWalletData();
        walletViewModel.getServerInfo();
    }

    @Override
    public void onHide() {
        super.onHide();
        UserInfoChangeObservable.getInstance().unregisterObserver(this);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Unregistering again covers finishing without a hide first; release comes last, after the
        // view model's final use here.
        UserInfoChangeObservable.getInstance().unregisterObserver(this);
        walletViewModel.release();
    }

    /**
     * The first entry holds the balance and the products.
     */
    private void showRecharge(List<YRecharge> yRecharges) {
        // An empty or missing answer leaves the current balance and products as they are.
        if (yRecharges == null || yRecharges.isEmpty()) {
            return;
        }
        YRecharge yRecharge = yRecharges.get(0);
        // The formatted text, not the raw amount, is what saveYCoin keeps and getYCoin later
        // shows.
        String coin = MoneyFormat.formatMoney(yRecharge.getyCoin());
        WalletViewModel.saveYCoin(mContext, coin);
        tvMyMoney.setText(coin);
        rechargeItems.clear();
        // Null items empty the grid while the balance is still updated.
        if (yRecharge.getItems() != null) {
            rechargeItems.addAll(yRecharge.getItems());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChanged(UCUserInfo info) {
        if (info == null) {
            return;
        }
        // Same format, save and show steps as showRecharge, so either source leaves the saved and
        // the shown balance alike.
        String coin = MoneyFormat.formatMoney(info.getyCoin());
        WalletViewModel.saveYCoin(mContext, coin);
        tvMyMoney.setText(coin);
    }

    @Override
    public View getFirstFocusView() {
        // With no products the grid has nothing to focus, so the base class chooses.
        return rechargeItems.isEmpty() ? super.getFirstFocusView() : gvRechargeProduct;
    }

    private class RechargeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rechargeItems.size();
        }

        @Override
        public YRechargeItem getItem(int position) {
            return rechargeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each text is set again for every position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_recharge_item, parent, false);
            }
            YRechargeItem item = getItem(position);
            ImageView ivProduct = (ImageView) convertView.findViewById(R.id.iv_product_pic);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
            TextView tvCoin = (TextView) convertView.findViewById(R.id.coin_y_price);
            // The price follows a yuan sign as given, e.g. 12.00 shows as ￥12.00; the coin text is
            // the number followed by the currency name.
            tvPrice.setText(String.format("￥%s", item.getDiscountPrice()));
            tvCoin.setText(item.getNum() + payDesc);
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                // Glide gets the application context, so the loads are not tied to this fragment's
                // lifecycle.
                Glide.with(mContext.getApplicationContext()).load(item.getImageUrl()).into(ivProduct);
            }
            return convertView;
        }
    }
}
