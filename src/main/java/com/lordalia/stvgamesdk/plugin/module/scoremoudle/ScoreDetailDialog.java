/*
 * Shows a paged list of score-detail records in a dialog, with the user's score in a text line.
 * initView requests the first page, and each response appends rows to an adapter created on first
 * use. The adapter asks for the next page when its last row is drawn. The flags
 * hasScoreDetailItems and isLoadingScoreDetail control those requests, and every instance shares
 * the static paging fields and score until dismiss restores their starting values.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

/**
 * 积分明细
 *
 */
public class ScoreDetailDialog extends BaseDialog {

    private static final String TAG = "ScoreDetailDialog";
    private ListView lvScoreDetail;
    private ScoreDetailAdapter adapter;
    /**
     * Static and fixed at 5 between dismissals; sent as the third request argument and compared
     * with each response's size.
     */
    private static int currentPage = 5;
    /**
     * Static counter sent as the second request argument: 1 on the first call, then raised by one
     * before each follow-up request.
     */
    private static int pageSize =1;
    /**
     * Static, so the value given to the constructor is shared by any instance; show prints it and
     * dismiss puts it back to "0".
     */
    private static String myScore = "0" ;

    /**
     * Cleared once a response is empty or shorter than currentPage, which stops further page
     * requests.
     */
    private boolean hasScoreDetailItems = true ;
    /**
     * True while a request is in flight, so repeated getView calls for the last row do not start a
     * second request.
     */
    private boolean isLoadingScoreDetail = false ;
    private TextView tvMyScore ;
    public ScoreDetailDialog(@NonNull Context context , String myScore) {
        super(context);
        LOG.i(TAG ,"ScoreDetailDialog = "+myScore);
        this.myScore = myScore ;
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_score_detail_dialog_portrait;
        }else {
            return R.layout.layout_score_detail_dialog;
        }
    }

    @Override
    public void initView(View contentView) {
        ScoreTopBarLayout topBarLayout = findViewById(R.id.top_score_detail_layout);
        PercentLinearLayout centerLayout = findViewById(R.id.score_detail_center_layout);
        lvScoreDetail = findViewById(R.id.lv_score_detail);
        tvMyScore = findViewById(R.id.tv_score_detail_my_score);
        topBarLayout.setTitleAndAction(mContext.getString(R.string.score_detail), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        requestData(pageSize);

    }

    private void requestData(int pageSize) {
        LOG.i(TAG, "start request score detail :"+pageSize+" = "+currentPage);
        // Set before the call and cleared in both callbacks, so a failed request still allows a
        // later retry from the adapter.
        isLoadingScoreDetail = true ;
        Api.getScoreDetail(InitInfo.getUserTk(getContext()), pageSize, currentPage,
                new JsonCallback<List<ScoreDetailBean>>(){
                    @Override
                    public void onError(Exception e) {
                        isLoadingScoreDetail = false ;
                        ToastUtil.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(List<ScoreDetailBean> scoreDetailItems) {
                        isLoadingScoreDetail = false ;
                        if (scoreDetailItems == null || scoreDetailItems.isEmpty()) {
                            hasScoreDetailItems = false ;
                            return;
                        }else {
                            LOG.i(TAG ,"print scoreDetailItems size :"+scoreDetailItems.size());
                            // A full page means more rows may exist: with currentPage 5, five rows
                            // keep paging on, while three rows stop it.
                            hasScoreDetailItems = scoreDetailItems.size() == currentPage ;
                            if (adapter == null){
                                adapter = new ScoreDetailAdapter(mContext);
                                adapter.addAll(scoreDetailItems);
                                lvScoreDetail.setAdapter(adapter);
                            }else {
                                adapter.addAll(scoreDetailItems);
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back on key-down closes the dialog, and the event is still passed to the base class
        // afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public void show() {
        super.show();
        LOG.i(TAG ,"ScoreDetailDialog show");
        if (tvMyScore != null)
            tvMyScore.setText(mContext.getString(R.string.my_score, "" + myScore));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LOG.i(TAG ,"ScoreDetailDialog dismiss");
        lvScoreDetail.setOnScrollListener(null);
        // Resets the static paging state and score so the next dialog starts again at request 1
        // with currentPage 5.
        hasScoreDetailItems = true ;
        currentPage = 5 ;
        pageSize = 1;
        myScore = "0";
    }

    private class ScoreDetailAdapter extends BaseAbsListViewAdapter<ScoreDetailBean> {

        private ScoreDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAbsListViewHolder<ScoreDetailBean> onCreateHolder(Context context, int viewType) {
            return new ScoreDetailHolder(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // reaching the last row loads the next page
            if (position ==  getCount() - 1 && hasScoreDetailItems && !isLoadingScoreDetail) {
                LOG.i(TAG ,"request next page");
                // Incremented before the call, so the second request sends 2, the third sends 3,
                // and so on.
                ScoreDetailDialog.pageSize ++ ;
                requestData(ScoreDetailDialog.pageSize);
            }
            return super.getView(position , convertView , parent);
        }

    }

}
