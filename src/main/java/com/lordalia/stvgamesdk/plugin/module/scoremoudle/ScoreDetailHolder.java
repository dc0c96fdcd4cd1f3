/*
 * Builds one history row from its layout and fills its three text views from a ScoreDetailBean.
 * The views are looked up once in onCreateView and reused on every onRefreshHolder.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;

/**
 * Row of the point history: name, points and time.
 */
public class ScoreDetailHolder extends BaseAbsListViewHolder<ScoreDetailBean> {
    private TextView tvName;
    private TextView tvScore;
    private TextView tvTime;

    public ScoreDetailHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // The layout is inflated with no parent, so the row is attached later by the caller.
        View view = layoutInflater.inflate(R.layout.layout_score_detail_item_dialog, null);
        tvName = view.findViewById(R.id.tv_score_detail_name);
        tvScore = view.findViewById(R.id.tv_score_detail_score);
        tvTime = view.findViewById(R.id.tv_score_detail_time);
        return view;
    }

    @Override
    public void onRefreshHolder(ScoreDetailBean data) {
        // A null bean leaves the row with whatever it showed before.
        if (data == null) {
            return;
        }
        tvName.setText(data.getIntegralName());
        // A null value is treated as empty text. Traced: "5" becomes "+5", "-10" stays "-10", and
        // an empty value gets no sign.
        String score = data.getIntegral() == null ? "" : data.getIntegral();
        // Points earned get a plus sign; spent points already carry their minus.
        tvScore.setText(score.startsWith("-") || score.isEmpty() ? score : "+" + score);
        tvTime.setText(data.getCreateTime());
    }
}
