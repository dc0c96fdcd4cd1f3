/*
 * A page view that inflates the mall layout into itself and shows a ListView of CouponBean rows,
 * or an empty-state view when there are none. The adapter comes from outside through setAdapter.
 * setData copies the incoming data into an owned list, hands it to that adapter and puts the
 * selection back on the first row. Selecting a row highlights that row's tv_game text and clears
 * the highlight on the previous one.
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
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponMallView extends PercentRelativeLayout {
    private ListView listView;
    private EmptyView empty_view;
    private List<CouponBean> couponMallList;
    private CouponMallPresenter.CouponMallAdapter adapter;
    /**
     * The tv_game text currently marked selected, kept so only one row shows the highlight at a
     * time.
     */
    private TextView lastView;

    public CouponMallView(Context context) {
        super(context);
        couponMallList = new ArrayList<>();
        // Inflated with attachToRoot false and then added as a child explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_mall, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_compon_mall);
        listView.setDividerHeight(DisplayHelper.int4scalY(40));
        // Lets focus reach focusable views inside the rows instead of stopping at the list.
        listView.setItemsCanFocus(true);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (lastView != null) {
                    lastView.setSelected(false);
                }
                // getChildAt counts only the rows on screen, so the adapter position is shifted by
                // the first visible position. For example, position 7 with row 5 first on screen
                // gives child 2. An off-screen row gives null and is skipped.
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

    public void setAdapter(CouponMallPresenter.CouponMallAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);

    }

    public void setData(List<CouponBean> data) {
        // Copies into the owned list, so later changes to the caller's list do not reach the
        // adapter. A null argument throws at addAll, and setAdapter must have run first because
        // the adapter is used next.
        couponMallList.clear();
        couponMallList.addAll(data);
        adapter.initData(couponMallList);
        adapter.notifyDataSetChanged();
        // Empty data shows the empty view. Otherwise the empty view is hidden and the selection
        // returns to row 0.
        if(couponMallList!=null && couponMallList.size()==0){
            empty_view.setVisibility(VISIBLE);
        }else {
            empty_view.setVisibility(GONE);
            listView.setSelection(0);
        }
    }

    public View getSelectedItem(){
        return listView.getSelectedView();
    }

    public ListView getListView() {
        return listView;
    }
}
