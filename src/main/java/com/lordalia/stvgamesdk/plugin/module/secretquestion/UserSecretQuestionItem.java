/*
 * Builds one security question row: its number, the question and the answer field. In the set type
 * the user picks a question from a popup list, which leaves out questions whose ids the other rows
 * have reported through setOtherSelectId. A pick is posted as an EventQuestion. isOk stores the
 * trimmed answer into the row's QuestionBean, and checkAnswer compares a second entry against that
 * stored answer. The editNext methods link the focus between rows.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventQuestion;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One security question row of UserSecretQuestionDialog: the question (picked from a list when
 * setting questions, given otherwise) and the answer field. A question picked here is announced
 * (EventQuestion) so the other rows leave it out of their lists.
 */
public class UserSecretQuestionItem extends PercentLinearLayout {

    private TextView tvIndex;
    private TextView tvQuestion;
    private EditText etAnswer;
    /**
     * Kept so isShowPopupAndDismiss can close the list that is open; a new popup is built on every
     * open.
     */
    private ListPopupWindow questionPopup;

    /**
     * Set by setTxtQuestion; it is the key under which this row's pick is posted and told apart
     * from the other rows' picks, and it is the number used in the toasts.
     */
    private int position;
    private int type = UserSecretQuestionDialog.TYPE_SET;
    /**
     * A copy of the list passed in, so later changes to the caller's list do not reach this row.
     */
    private final List<QuestionBean> allQuestions = new ArrayList<>();
    /**
     * Question ids picked by the other rows, by row position.
     */
    private final Map<Integer, String> otherSelectIds = new HashMap<>();
    /**
     * Null until a question is given or picked; after isOk it also carries the answer.
     */
    private QuestionBean questionBean;

    public UserSecretQuestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without attaching and then added as this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_secret_question, this, false);
        addView(view);
        tvIndex = (TextView) view.findViewById(R.id.tv_question_index);
        tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        etAnswer = (EditText) view.findViewById(R.id.et_answer);
        // The three rows share one layout, so each row's views get ids of their own for the
        // up/down focus links between rows.
        tvQuestion.setId(View.generateViewId());
        etAnswer.setId(View.generateViewId());
        // Down from the question goes to this row's own answer.
        tvQuestion.setNextFocusDownId(etAnswer.getId());
        etAnswer.setNextFocusUpId(tvQuestion.getId());
        tvQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionPopup();
            }
        });
    }

    /**
     * @param index the row's number, 1 to 3
     */
    public void setTxtQuestion(int index) {
        this.position = index;
        tvIndex.setText("问题" + index);
    }

    /**
     * Only the set type lets the user pick the question.
     */
    public void setType(int type) {
        this.type = type;
        boolean canPick = type == UserSecretQuestionDialog.TYPE_SET;
        tvQuestion.setFocusable(canPick);
        tvQuestion.setClickable(canPick);
        // The placeholder is shown only when no question has been chosen, so a picked question is
        // not overwritten.
        if (canPick && questionBean == null) {
            tvQuestion.setText("请选择密保问题");
        }
        // Every type change empties the answer field, so nothing typed earlier carries over.
        etAnswer.setText("");
        etAnswer.setHint(type == UserSecretQuestionDialog.TYPE_AGAIN ? "请再次输入答案" : "请输入答案");
    }

    public void setQuestionData(List<QuestionBean> questions) {
        allQuestions.clear();
        if (questions != null) {
            allQuestions.addAll(questions);
        }
    }

    /**
     * A given question (with, when confirming, the answer entered the first time).
     */
    public void setQuestionInfo(QuestionBean questionBean) {
        this.questionBean = questionBean;
        tvQuestion.setText(questionBean == null ? "" : questionBean.getQuestion());
    }

    public void setOtherSelectId(int position, String id) {
        // Reports about this row's own position are ignored, so the row never hides its own pick.
        if (position != this.position) {
            otherSelectIds.put(position, id);
        }
    }

    private void showQuestionPopup() {
        // Rows that cannot pick, and rows with no question data, open nothing.
        if (type != UserSecretQuestionDialog.TYPE_SET || allQuestions.isEmpty()) {
            return;
        }
        final List<QuestionBean> choices = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (QuestionBean bean : allQuestions) {
            // choices and texts are filled in the same order, so the clicked index in texts points
            // at the matching bean in choices.
            if (!otherSelectIds.containsValue(bean.getqId())) {
                choices.add(bean);
                texts.add(bean.getQuestion());
            }
        }
        questionPopup = new ListPopupWindow(getContext());
        questionPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        questionPopup.setAnchorView(tvQuestion);
        questionPopup.setModal(true);
        questionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                QuestionBean picked = choices.get(index);
                // A new bean is made so the answer stored by isOk goes into this copy, not into
                // the shared entry in allQuestions.
                QuestionBean bean = new QuestionBean();
                bean.setqId(picked.getqId());
                bean.setQuestion(picked.getQuestion());
                setQuestionInfo(bean);
                // The row's position and the picked id are posted so the other rows can drop this
                // question from their lists.
                RxBus.getDefault().post(new EventQuestion(position, picked.getqId()));
                questionPopup.dismiss();
                // After a pick, focus moves to the answer field so the user can type straight
                // away.
                etAnswer.requestFocus();
            }
        });
        questionPopup.show();
    }

    /**
     * Closes the question list if it is open.
     *
     * @return true when a list was open
     */
    public boolean isShowPopupAndDismiss() {
        if (questionPopup != null && questionPopup.isShowing()) {
            questionPopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * A question is chosen and answered; the answer is kept in the question.
     */
    public boolean isOk() {
        // A bean without a question id counts as no question chosen.
        if (questionBean == null || TextUtils.isEmpty(questionBean.getqId())) {
            ToastUtil.show(getContext(), "请选择问题" + position);
            return false;
        }
        String answer = etAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            ToastUtil.show(getContext(), "请输入问题" + position + "的答案");
            return false;
        }
        // The answer is written into the row's bean, so getQuestionBean afterwards returns the
        // question together with its answer.
        questionBean.setAnswer(answer);
        return true;
    }

    public QuestionBean getQuestionBean() {
        return questionBean;
    }

    /**
     * Confirming: the answer must equal the one entered the first time.
     */
    public boolean checkAnswer() {
        String answer = etAnswer.getText().toString().trim();
        // The trimmed entry must match the stored answer exactly, case included; a row with no
        // question always fails.
        if (questionBean == null || !answer.equals(questionBean.getAnswer())) {
            ToastUtil.show(getContext(), "问题" + position + "两次输入的答案不一致");
            return false;
        }
        return true;
    }

    /**
     * Down from this row's answer goes to the next row (its question, or its answer when the
     * question cannot be picked and so takes no focus).
     */
    public void editNextDownView(UserSecretQuestionItem next) {
        // Uses the next row's question id, which that row created in its own constructor.
        etAnswer.setNextFocusDownId(next.tvQuestion.getId());
    }

    /**
     * Up from this row's question goes to the previous row's answer.
     */
    public void editNextUpView(UserSecretQuestionItem previous) {
        tvQuestion.setNextFocusUpId(previous.etAnswer.getId());
    }

    public void requestlayoutFocus() {
        // Gives focus to the question, which takes it only when the question can be picked.
        tvQuestion.requestFocus();
    }

    public void requestEditLayoutFocus() {
        etAnswer.requestFocus();
    }
}
