/*
 * Builds one answer row per question of the given questionnaire: a RadioGroup of its options, or a
 * text field when it has none. Titles and answer views are kept in two parallel lists. submit
 * walks those lists in order, stops at the first unanswered choice, and posts the answers as a
 * JSON array. On a response the survey closes, and when setYCoin gave a positive reward a
 * QuestionGiftWindow for the same questionnaire takes over collecting it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The player survey: the questionnaire's questions from the backend, a choice question for each
 * one with options and a free-text question for the rest. Submitting sends the answers, then
 * collects the Y-coin reward of the questionnaire when it has one.
 */
public class QuestionnaireWindow extends BaseDialog {
    private final Questionnaire questionnaire;
    /**
     * Reward read by setYCoin and submit; 0 or less means no reward line and no gift window.
     */
    private int yCoin;
    private TextView tvReward;
    /** Per question: its title, and the RadioGroup or EditText that holds the answer. */
    private final List<String> titles = new ArrayList<>();
    /**
     * Always the same length as titles; index i in both lists belongs to question i.
     */
    private final List<View> answerViews = new ArrayList<>();

    public QuestionnaireWindow(Context context, Questionnaire questionnaire) {
        super(context);
        this.questionnaire = questionnaire;
        // Called here rather than in initView, because the base constructor runs initView before
        // this class's fields are set, including questionnaire and the two lists.
        addQuestions();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_questionnaire;
    }

    @Override
    public void initView(View view) {
        tvReward = (TextView) view.findViewById(R.id.tv_reward);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("问卷调查", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs after initView (which the base constructor calls), once the questionnaire is set.
     */
    private void addQuestions() {
        if (questionnaire == null || questionnaire.getQuestions() == null) {
            return;
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.ll_questions);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (Questionnaire.QuestionItem question : questionnaire.getQuestions()) {
            // A question with a null or empty option list gets a free-text field.
            boolean choice = question.getOptions() != null && !question.getOptions().isEmpty();
            View item = inflater.inflate(choice ? R.layout.layout_radio_question : R.layout.layout_input_question, container, false);
            ((TextView) item.findViewById(R.id.tv_question)).setText((titles.size() + 1) + ". " + question.getTitle());
            View answer;
            if (choice) {
                RadioGroup group = (RadioGroup) item.findViewById(R.id.rg_options);
                for (String text : question.getOptions()) {
                    RadioButton option = new RadioButton(mContext);
                    // RadioGroup tracks its checked button by id, so each created button needs a
                    // unique one.
                    option.setId(View.generateViewId());
                    option.setText(text);
                    // The tag carries the option text back to submit.
                    option.setTag(text);
                    group.addView(option);
                }
                answer = group;
            } else {
                answer = item.findViewById(R.id.et_answer);
            }
            titles.add(question.getTitle());
            answerViews.add(answer);
            container.addView(item);
        }
    }

    /**
     * @param yCoin the reward for completing the survey, shown above the questions
     */
    public void setYCoin(int yCoin) {
        this.yCoin = yCoin;
        tvReward.setVisibility(yCoin > 0 ? View.VISIBLE : View.GONE);
        tvReward.setText("完成问卷可获得" + yCoin + "Y币");
    }

    private void submit() {
        JSONArray answers = new JSONArray();
        try {
            for (int i = 0; i < titles.size(); i++) {
                String answer;
                if (answerViews.get(i) instanceof RadioGroup) {
                    RadioGroup group = (RadioGroup) answerViews.get(i);
                    // getCheckedRadioButtonId is -1 when nothing is checked, and findViewById then
                    // returns null.
                    View checked = group.findViewById(group.getCheckedRadioButtonId());
                    if (checked == null) {
                        // The whole submit stops at the first unchosen question; nothing is sent.
                        ToastUtil.show(mContext, "请选择" + titles.get(i));
                        return;
                    }
                    answer = (String) checked.getTag();
                } else {
                    // Free text may be empty; it is then sent as an empty answer.
                    answer = ((EditText) answerViews.get(i)).getText().toString().trim();
                }
                // Each entry is {"question": title, "answer": text}, in question order.
                answers.put(new JSONObject().put("question", titles.get(i)).put("answer", answer));
            }
        } catch (JSONException e) {
            // A JSON error ends the submit without a message.
            return;
        }
        final String userTk = InitInfo.getUserTk(mContext);
        showLoadingView();
        Api.submitQuestion(userTk, answers.toString(), new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "提交失败，请稍后重试" : e.getMessage());
            }

            @Override
            public void onResponse(BaseResult result) {
                hideLoadingView();
                // The survey closes on any response, before the reward step.
                dismiss();
                if (yCoin > 0 && questionnaire != null) {
                    // Built and shown after this window is dismissed; setYCoin works right away
                    // because the base constructor has already run initView.
                    QuestionGiftWindow giftWindow = new QuestionGiftWindow(mContext, questionnaire.getsQuestionnaireId());
                    giftWindow.setYCoin(yCoin);
                    giftWindow.show();
                } else {
                    ToastUtil.show(mContext, "感谢您的参与");
                }
            }
        });
    }
}
