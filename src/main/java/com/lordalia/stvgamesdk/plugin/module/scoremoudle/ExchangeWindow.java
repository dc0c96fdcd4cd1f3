/*
 * Shows the user's points and the exchange rules and lets the user exchange points for coins, one
 * rule per row. Every time the dialog is shown, the constructor's show listener asks the presenter
 * for the points and the rules. Each answer comes back through the ExchangeContract.View methods
 * below. The rules are kept in the shared rules list, which RuleAdapter reads directly, so the
 * list must be refilled and then followed by notifyDataSetChanged. A successful exchange only
 * re-reads the points; the rule list stays as it is.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ExchangeContract;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.presenter.ExchangePresenter;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchanges points for coins: shows the user's points and the exchange rules from the backend;
 * each rule's button exchanges, after which the points are read again.
 */
public class ExchangeWindow extends BaseMvpDialog<ExchangeContract.View, ExchangePresenter> implements ExchangeContract.View {
    private static final String TAG = "ExchangeWindow";

    private TextView tvMyScore;
    private ListView lvRules;
    private TextView tvEmpty;
    // Set in initView, which the base constructor runs before field initializers would.
    private List<ExchangeBean.ExchangeRule> rules;
    private RuleAdapter adapter;

    public ExchangeWindow(@NonNull Context context) {
        super(context);
        // Both requests run on every show, not once at creation, so a window that is shown again
        // gets fresh data; their answers arrive independently and in no fixed order.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                presenter.getTotalScore();
                presenter.getExchangeList();
            }
        });
    }

    @Override
    protected ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    @Override
    public int getLayout() {
        // The orientation is read when the layout is chosen, so the window keeps that layout until
        // it is created again.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_exchange_protrait;
        }
        return R.layout.layout_exchange;
    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the dialog's own background fully transparent, so only the layout draws.
        return Color.parseColor("#00000000");
    }

    @Override
    public void initView(View view) {
        rules = new ArrayList<>();
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_score_layout);
        topBar.setTitleAndAction("积分兑换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvMyScore = (TextView) view.findViewById(R.id.my_score_des);
        lvRules = (ListView) view.findViewById(R.id.lv_content);
        // Without this the rows would take the remote's focus themselves, and each row's exchange
        // button could not be reached.
        lvRules.setItemsCanFocus(true);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new RuleAdapter();
        lvRules.setAdapter(adapter);
    }

    @Override
    public void getExchangeListSuccess(ExchangeBean exchangeBean) {
        // The list is cleared before it is refilled, so a null bean or a null rule list leaves no
        // rows and shows the empty text instead of old rules.
        rules.clear();
        if (exchangeBean != null && exchangeBean.getRuleList() != null) {
            rules.addAll(exchangeBean.getRuleList());
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(rules.isEmpty() ? View.VISIBLE : View.GONE);
        if (!rules.isEmpty()) {
            // Focus goes into the list only when it has rows; an empty list leaves focus where it
            // was.
            lvRules.requestFocus();
        }
    }

    @Override
    public void getExchangeListError(String errMsg) {
        LOG.i(TAG, "getExchangeListError:" + errMsg);
        // The rules already in the list are kept; only the empty text is made visible.
        tvEmpty.setVisibility(View.VISIBLE);
        if (errMsg != null) {
            ToastUtil.getInstance(mContext).makeText(errMsg);
        }
    }

    @Override
    public void exchangeYCoinSuccess() {
        ToastUtil.getInstance(mContext).makeText("兑换成功");
        // Only the points are read again after an exchange; the rules are not reloaded.
        presenter.getTotalScore();
    }

    @Override
    public void getTotalScoreSuccess(String score) {
        // The score string is passed as the format argument of the my_score resource, so it is
        // shown as received.
        tvMyScore.setText(mContext.getString(R.string.my_score, score));
    }

    @Override
    public void onError(String errMsg) {
        if (errMsg != null) {
            ToastUtil.getInstance(mContext).makeText(errMsg);
        }
    }

    /**
     * Holds no data of its own: count, items and ids all come from the outer rules list, and the
     * id is simply the position.
     */
    private class RuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rules.size();
        }

        @Override
        public ExchangeBean.ExchangeRule getItem(int position) {
            return rules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep the layout they were inflated with; a new row picks the portrait
            // or landscape item layout from the current orientation.
            if (convertView == null) {
                int layout = DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT
                        ? R.layout.layout_exchange_item_portrait : R.layout.layout_exchange_item;
                convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
            }
            final ExchangeBean.ExchangeRule rule = getItem(position);
            TextView tvScore = (TextView) convertView.findViewById(R.id.tv_exchange_score);
            TextView tvCoin = (TextView) convertView.findViewById(R.id.tv_exchange_coin);
            Button btnExchange = (Button) convertView.findViewById(R.id.btn_exchange);
            tvScore.setText(rule.getIntegral() + "积分");
            // The coin count is followed by the pay description from SubjectManager, not by fixed
            // text.
            tvCoin.setText(rule.getYcoin() + SubjectManager.getInstance().getPayDesc());
            // The listener is set on every bind because a recycled row would otherwise still
            // exchange the rule it showed before; the final rule captured here ties the click to
            // this position.
            btnExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.exchangeYcoin(rule.getId());
                }
            });
            return convertView;
        }
    }
}
