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

/**
 * The player survey: a choice question and a free-text question. Submitting sends the answers,
 * then collects the Y-coin reward of the questionnaire when it has one.
 */
public class QuestionnaireWindow extends BaseDialog {
    private static final String[] OPTIONS = {"满意", "一般", "不满意"};
    private final Questionnaire questionnaire;
    private int yCoin;
    private TextView tvReward;
    private RadioGroup rgOptions;
    private TextView tvChoiceQuestion;
    private TextView tvInputQuestion;
    private EditText etAnswer;

    public QuestionnaireWindow(Context context, Questionnaire questionnaire) {
        super(context);
        this.questionnaire = questionnaire;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_questionnaire;
    }

    @Override
    public void initView(View view) {
        tvReward = (TextView) view.findViewById(R.id.tv_reward);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.ll_questions);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View choice = inflater.inflate(R.layout.layout_radio_question, container, false);
        tvChoiceQuestion = (TextView) choice.findViewById(R.id.tv_question);
        tvChoiceQuestion.setText("1. 您对本游戏的满意度");
        rgOptions = (RadioGroup) choice.findViewById(R.id.rg_options);
        for (int i = 0; i < OPTIONS.length; i++) {
            RadioButton option = new RadioButton(mContext);
            option.setId(View.generateViewId());
            option.setText(OPTIONS[i]);
            option.setTag(OPTIONS[i]);
            rgOptions.addView(option);
        }
        container.addView(choice);

        View input = inflater.inflate(R.layout.layout_input_question, container, false);
        tvInputQuestion = (TextView) input.findViewById(R.id.tv_question);
        tvInputQuestion.setText("2. 您对本游戏的建议");
        etAnswer = (EditText) input.findViewById(R.id.et_answer);
        container.addView(input);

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
     * @param yCoin the reward for completing the survey, shown above the questions
     */
    public void setYCoin(int yCoin) {
        this.yCoin = yCoin;
        tvReward.setVisibility(yCoin > 0 ? View.VISIBLE : View.GONE);
        tvReward.setText("完成问卷可获得" + yCoin + "Y币");
    }

    private void submit() {
        View checked = rgOptions.findViewById(rgOptions.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtil.show(mContext, "请选择满意度");
            return;
        }
        JSONArray answers = new JSONArray();
        try {
            answers.put(new JSONObject().put("question", tvChoiceQuestion.getText().toString()).put("answer", checked.getTag()));
            answers.put(new JSONObject().put("question", tvInputQuestion.getText().toString()).put("answer", etAnswer.getText().toString().trim()));
        } catch (JSONException e) {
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
                dismiss();
                if (yCoin > 0 && questionnaire != null) {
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
