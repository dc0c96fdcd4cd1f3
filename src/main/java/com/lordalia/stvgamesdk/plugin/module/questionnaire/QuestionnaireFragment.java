/*
 * Loads the user's questionnaire on every showing and turns its flag into a state line and a
 * button. showState sets the text and whether the button is enabled, and openQuestionnaire, run by
 * the button, picks a window from the same flag. The questionnaire field is the state both share,
 * and it is written only by the load's success callback.
 */
package com.lordalia.stvgamesdk.plugin.module.questionnaire;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.QuestionGiftWindow;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;

/**
 * The user centre's questionnaire page: the state of the user's questionnaire (flag "1" answered
 * with the reward still to take, "2" done, otherwise open) and the button that opens it, or its
 * reward.
 */
public class QuestionnaireFragment extends BaseFragment {
    private static final String TAG = "QuestionnaireFragment";

    private TextView tvState;
    private Button btnGo;
    private Questionnaire questionnaire;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questionnaire, container, false);
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvState = (TextView) view.findViewById(R.id.tv_state);
        btnGo = (Button) view.findViewById(R.id.btn_go);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestionnaire();
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return focused;
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The button stays disabled while loading, so it cannot act on a questionnaire from an
        // earlier showing. After an error it remains disabled.
        btnGo.setEnabled(false);
        tvState.setText("问卷加载中...");
        Api.getQuestionInfo(InitInfo.getUserTk(mContext), new JsonCallback<Questionnaire>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getQuestionInfo error:" + e.getMessage());
                // The questionnaire field keeps its old value here, but the button stays disabled,
                // so nothing can be opened.
                tvState.setText("暂无问卷");
            }

            @Override
            public void onResponse(Questionnaire response) {
                // A null answer is stored too, and showState then reports that there is no
                // questionnaire.
                questionnaire = response;
                showState();
            }
        });
    }

    private void showState() {
        if (questionnaire == null) {
            tvState.setText("暂无问卷");
            return;
        }
        // The reward is the count followed by SubjectManager's pay description: a count of 50
        // gives "50" followed by that text.
        String reward = questionnaire.getYCount() + SubjectManager.getInstance().getPayDesc();
        // Flags are compared as "1".equals(...), so a null flag falls through to the open case.
        if ("1".equals(questionnaire.getFlag())) {
            tvState.setText("问卷已完成，奖励" + reward + "待领取");
            btnGo.setText("领取奖励");
            btnGo.setEnabled(true);
        } else if ("2".equals(questionnaire.getFlag())) {
            tvState.setText("您已参与过此次问卷");
            btnGo.setText("已参与");
            // Flag "2" disables the button, which is why openQuestionnaire takes no action for it.
            btnGo.setEnabled(false);
        } else {
            tvState.setText("参与问卷调查，可获得" + reward);
            btnGo.setText("参与问卷");
            btnGo.setEnabled(true);
        }
    }

    private void openQuestionnaire() {
        // Guards against a click before any answer has been stored.
        if (questionnaire == null) {
            return;
        }
        if ("1".equals(questionnaire.getFlag())) {
            // Flag "1" opens the reward window with the questionnaire id and the count.
            QuestionGiftWindow questionGiftWindow = new QuestionGiftWindow(mContext, questionnaire.getsQuestionnaireId());
            questionGiftWindow.setYCoin(questionnaire.getYCount());
            questionGiftWindow.show();
        } else if (!"2".equals(questionnaire.getFlag())) {
            QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(mContext, questionnaire);
            questionnaireWindow.setYCoin(questionnaire.getYCount());
            questionnaireWindow.show();
        }
    }

    @Override
    public View getFirstFocusView() {
        // First focus is the button, even while it is disabled during loading.
        return btnGo;
    }
}
