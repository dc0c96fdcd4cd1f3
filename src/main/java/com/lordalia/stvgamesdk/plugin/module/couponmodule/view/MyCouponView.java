/*
 * A page view that inflates the my-coupons layout into itself and shows a ListView of MineCoupon
 * rows, or an empty-state view when there are none. Its adapter is set from outside through
 * setAdapter, and setData must come after that because it refreshes that adapter. Selecting a row
 * highlights that row's tv_game text and clears the previous one. Unlike the mall page, a refresh
 * keeps the currently selected row rather than jumping to the top.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponView extends PercentRelativeLayout {
    private ListView listView;
    private EmptyView empty_view;
    private List<MineCoupon> mineCouponList;
    private CouponMallPresenter.MineCouponAdapter mineCouponAdapter;
    /**
     * The tv_game text currently shown as selected, so the next selection can clear it and only
     * one row stays highlighted.
     */
    TextView lastView;
    public MyCouponView(Context context) {
        super(context);
        mineCouponList = new ArrayList<>();
        // Inflated with attachToRoot false and then added as a child explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_mine, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_coupon_mine);
        listView.setDividerHeight(DisplayHelper.int4scalY(40));
        listView.setItemsCanFocus(true);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (lastView != null) {
                    lastView.setSelected(false);
                }
                // Converts the adapter position to an index among the rows on screen, e.g.
                // position 4 with row 2 first visible is child 2. Rows off screen give null and
                // are skipped.
                final View itemView = parent.getChildAt(position - parent.getFirstVisiblePosition());
                if (itemView != null) {
                    TextView chooseTv = (TextView) itemView.findViewById(R.id.tv_game);
                    if (chooseTv != null) {
                        chooseTv.setSelected(true);
                        lastView = chooseTv;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_details_data,getContext().getString(R.string.no_vouchers_are_currently_available));
    }

    public void setAdapter(CouponMallPresenter.MineCouponAdapter adapter) {
        this.mineCouponAdapter = adapter;
        listView.setAdapter(adapter);
    }


    public void setData(List<MineCoupon> data) {
        // Copies into the owned list before handing it to the adapter. A null argument throws at
        // addAll, and setAdapter must have run first.
        mineCouponList.clear();
        mineCouponList.addAll(data);
        mineCouponAdapter.initData(mineCouponList);
        mineCouponAdapter.notifyDataSetChanged();
        // Empty data shows the empty view. Otherwise the empty view is hidden and a row is
        // reselected.
        if(mineCouponList!=null && mineCouponList.size()==0){
            empty_view.setVisibility(VISIBLE);
        }else {
            empty_view.setVisibility(GONE);
            // getSelectedItemPosition returns -1 when nothing is selected, which falls back to row
            // 0. Otherwise the current row is kept, e.g. a selected row 3 stays at 3 after the
            // refresh.
            int position = listView.getSelectedItemPosition() != -1 ? listView.getSelectedItemPosition() : 0;
            listView.setSelection(position);
        }
    }

    public View getSelectedItem(){
        return listView.getSelectedView();
    }

    public ListView getListView() {
        return listView;
    }
}
