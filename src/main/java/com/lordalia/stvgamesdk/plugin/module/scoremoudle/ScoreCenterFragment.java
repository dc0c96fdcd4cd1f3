/*
 * Fills the point centre tab by calling Api itself rather than through a presenter, then hands
 * each result to its own ScoreCenterContract.View methods. Every onShow sends two independent
 * requests with the same user token: one for the video task and one for the total points. The task
 * answer sets the progress text and whether the watch button is enabled, and that in turn decides
 * the first focus. The last points read are kept in myScore for the history dialog. When a video
 * finishes, both requests are sent again.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ScoreCenterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;

/**
 * Point centre tab of the user centre: the user's points, the progress of the video task, and
 * the ways on: watch a video for points, exchange points, and the point history. The task and
 * the points are read from the backend each time the tab is shown, as ScoreCenterPresenter reads
 * them for a dialog (the presenter needs a dialog, the tab lives in the user centre's one).
 */
public class ScoreCenterFragment extends BaseFragment implements ScoreCenterContract.View, View.OnClickListener {
    private static final String TAG = "ScoreCenterFragment";

    private CustomRelativeLayout rootFocusView;
    private TextView tvMyScore;
    private TextView tvTaskProgress;
    private Button btnWatch;
    private Button btnExchange;
    private Button btnDetail;
    /**
     * Starts as "0" so the history dialog gets a value even before the first points answer, and
     * holds the last score read.
     */
    private String myScore = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_center, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvMyScore = (TextView) view.findViewById(R.id.my_score_des);
        tvTaskProgress = (TextView) view.findViewById(R.id.task_progress);
        btnWatch = (Button) view.findViewById(R.id.btn_watch_video);
        btnExchange = (Button) view.findViewById(R.id.btn_exchange);
        btnDetail = (Button) view.findViewById(R.id.btn_score_detail);
        btnWatch.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
        btnDetail.setOnClickListener(this);
        // Only a left press on the watch button is redirected, to whatever view the next-focus
        // listener names; every other search returns null.
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT && focused == btnWatch && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // The task and points are requested on every show, so the tab never shows values from an
        // earlier visit.
        getScoreTask();
    }

    /**
     * The task is passed on only when it has a video to play ("Y"), as in ScoreCenterPresenter.
     */
    private void getScoreTask() {
        String userTk = InitInfo.getUserTk(mContext);
        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "get score task has exception = " + e.getMessage());
                ScoreCenterFragment.this.onError(e.getMessage());
            }

            @Override
            public void onResponse(ScoreTaskBean scoreTaskBean) {
                // Anything other than "Y", a null bean included, is treated as having no video:
                // the progress text is replaced and watching is disabled.
                if (scoreTaskBean != null && "Y".equals(scoreTaskBean.getEmpty())) {
                    getScoreTaskSuccess(scoreTaskBean);
                } else {
                    tvTaskProgress.setText("暂无可观看的视频");
                    btnWatch.setEnabled(false);
                }
            }
        });
        // This request is sent without waiting for the task request, so either answer may come
        // back first.
        Api.getMyScore(userTk, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "get my score has exception :" + e.getMessage());
                ScoreCenterFragment.this.onError(e.getMessage());
            }

            @Override
            public void onResponse(String score) {
                getMyScoreSuccess(score);
            }
        });
    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean bean) {
        tvTaskProgress.setText("观看视频赚积分 " + bean.getStarNumber() + "/" + bean.getEndNumber());
        // The button stays enabled only while fewer videos are watched than the task needs: 3/5
        // enables it, 5/5 disables it.
        btnWatch.setEnabled(bean.getStarNumber() < bean.getEndNumber());
    }

    @Override
    public void getMyScoreSuccess(String score) {
        // A null score is shown and stored as "0", so the history dialog never gets null from
        // here.
        myScore = score == null ? "0" : score;
        tvMyScore.setText(mContext.getString(R.string.my_score, myScore));
    }

    @Override
    public void onError(String errMsg) {
        // Errors are toasted only while the tab is showing, so requests that finish after the tab
        // is hidden stay silent.
        if (errMsg != null && isShowing()) {
            ToastUtil.getInstance(mContext).makeText(errMsg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_watch_video) {
            // A new player is created on each click, so the completion listener belongs to this
            // play only.
            PlayerDialog playerDialog = new PlayerDialog(mContext);
            // Points change after each video, so the tab reads them again when the player closes.
            playerDialog.setVideoCompletionListener(new PlayerDialog.VideoCompletionListener() {
                @Override
                public void onCompleted() {
                    getScoreTask();
                }
            });
            playerDialog.show();
        } else if (id == R.id.btn_exchange) {
            new ExchangeWindow(mContext).show();
        } else if (id == R.id.btn_score_detail) {
            // The history dialog gets the points last read by this tab, not a fresh value.
            new ScoreDetailDialog(mContext, myScore).show();
        }
    }

    @Override
    public View getFirstFocusView() {
        // Depends on the last task answer: when watching is disabled, focus starts on the exchange
        // button.
        return btnWatch.isEnabled() ? btnWatch : btnExchange;
    }
}
