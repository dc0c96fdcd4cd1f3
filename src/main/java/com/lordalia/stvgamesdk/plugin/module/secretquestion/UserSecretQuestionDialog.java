/*
 * Shows a dialog with three security questions. Depending on the type given to the constructor,
 * the user picks and answers the questions, enters the same answers again, or answers stored
 * questions to verify the account. The constructor lays out the texts, wires the listeners and
 * loads the first data. The confirm button then acts on currentType. Setting opens a second dialog
 * of type TYPE_AGAIN with the chosen beans, and that dialog submits them. Checking sends the
 * answers and, when the reply has a pToken, opens a password reset dialog or switches this dialog
 * to setting mode. Open instances share RxBus events that sync question choices and close every
 * dialog after a successful save.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.bean.UserSecretQuestion;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.event.bean.EventQuestion;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.StatusHintDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class UserSecretQuestionDialog extends BaseDialog {

    /**
     * The five TYPE values pick the hint text, the action of the confirm button and what initData
     * loads; an unknown value loads nothing and makes the button do nothing.
     */
    public static final int TYPE_SET = 0;
    public static final int TYPE_AGAIN = 1;
    public static final int TYPE_CHECK_FIND = 2;
    public static final int TYPE_CHECK_MODIFY = 3;
    public static final int TYPE_CHANGE = 4;
    /**
     * Hint shown in setting mode, together with the second hint line; the other two hints are used
     * in checking modes and in the repeat step.
     */
    public static final String hintSetText = "为了更好地保护您的帐号安全，建议您填写以下密保问题和答案，请尽量填写真实信息。（如未绑定手机号，在修改密码时将需要验证密保问题）";
    public static final String hintCheckText = "请填写您预留的密保问题答案";
    public static final String hintAgainText = "请再次填写您刚设置的密保问题答案";
    private PercentLinearLayout ll_title;
    private TextView tvOk;
    private TextView tvHint;
    private TextView tvHint2;
    private UserSecretQuestionItem layoutQuestion1;
    private UserSecretQuestionItem layoutQuestion2;
    private UserSecretQuestionItem layoutQuestion3;
    /**
     * Holds the three question beans the user chose, in item order; checkAndAdd and
     * setSelectQuestion fill it, and userSetProtect and checkQuestion send it.
     */
    private List<QuestionBean> selectQuestion;
    /**
     * Set only in show(), so a dialog that is dismissed without being shown has nothing to
     * unsubscribe.
     */
    private Subscription subscription;

    // 当前操作类型
    private int currentType = TYPE_SET;
    /**
     * A non-empty value makes userSetProtect send an update that uses this token instead of the
     * user token; checkQuestion fills it from the server reply.
     */
    private String pToken;
    /**
     * Account sent when loading and checking a user's stored questions, and passed on to the
     * password reset dialog.
     */
    private String xyAccount;
    private boolean isAccountBind;

    public UserSecretQuestionDialog(@NonNull Context context) {
        this(context, TYPE_SET);
    }

    public UserSecretQuestionDialog(@NonNull Context context, int type) {
        // Without an account argument, the account comes from InitInfo for the launcher activity.
        this(context, type, InitInfo.getXyCloudUsername(Launcher.activity));
    }

    public UserSecretQuestionDialog(@NonNull Context context, int type, String xyAccount) {
        super(context);
        this.currentType = type;
        this.xyAccount = xyAccount;
        // init needs the item views and initListener needs the title and button views, so both run
        // after super(context); initData comes last because its callbacks fill the items that init
        // has set up.
        init();
        initListener();
        initData();
    }

    public void setSelectQuestion(List<QuestionBean> selectQuestion) {
        // Fewer than three beans, or null, leaves the previous selection and the item texts
        // unchanged.
        if (selectQuestion == null || selectQuestion.size() < 3) {
            return;
        }
        this.selectQuestion = selectQuestion;
        // In the repeat step the questions come back in random order, so answers must match each
        // question and not just the order typed before. The shuffle reorders the list object that
        // was passed in, which setStepOne passes from the first dialog.
        if (currentType == TYPE_AGAIN) {
            Collections.shuffle(this.selectQuestion);
            layoutQuestion1.setQuestionInfo(this.selectQuestion.get(0));
            layoutQuestion2.setQuestionInfo(this.selectQuestion.get(1));
            layoutQuestion3.setQuestionInfo(this.selectQuestion.get(2));
        }
    }

    public void setPToken(String pToken) {
        this.pToken = pToken;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_secret_question;
    }

    @Override
    public void initView(View view) {
        ScrollView scContainer = (ScrollView) view.findViewById(R.id.sc_container);
        // The scroll bar width is scaled from a base value of 8 through DisplayHelper's
        // minimum-width sizing.
        scContainer.setScrollBarSize(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(8));
        ll_title = (PercentLinearLayout) view.findViewById(R.id.ll_title);
        layoutQuestion1 = (UserSecretQuestionItem) view.findViewById(R.id.layout_question1);
        layoutQuestion2 = (UserSecretQuestionItem) view.findViewById(R.id.layout_question2);
        layoutQuestion3 = (UserSecretQuestionItem) view.findViewById(R.id.layout_question3);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvHint = (TextView) view.findViewById(R.id.txt_hint);
        tvHint2 = (TextView) view.findViewById(R.id.txt_hint_2);

        // Links the items in a chain for focus: item 1 moves down to 2, and 2 to 3; item 3 moves
        // up to 2, and 2 to 1.
        layoutQuestion1.editNextDownView(layoutQuestion2);
        layoutQuestion2.editNextDownView(layoutQuestion3);
        layoutQuestion2.editNextUpView(layoutQuestion1);
        layoutQuestion3.editNextUpView(layoutQuestion2);
    }

    /**
     * Can run again after a successful TYPE_CHANGE check, so each branch sets both hint views
     * itself.
     */
    private void init() {
        initQuestion(1, layoutQuestion1);
        initQuestion(2, layoutQuestion2);
        initQuestion(3, layoutQuestion3);
        if (currentType == TYPE_SET) {
            tvHint.setText(hintSetText);
            tvHint2.setVisibility(View.VISIBLE);
            // Setting mode gives focus to the whole question item and returns early; every other
            // mode falls through and gives focus to the answer field of the first item.
            layoutQuestion1.requestlayoutFocus();
            return;
        } else if (currentType == TYPE_CHECK_FIND
            || currentType == TYPE_CHECK_MODIFY
            || currentType == TYPE_CHANGE) {
            tvHint.setText(hintCheckText);
            tvHint2.setVisibility(View.GONE);
        } else if (currentType == TYPE_AGAIN) {
            tvHint.setText(hintAgainText);
            tvHint2.setVisibility(View.GONE);
            // Only the repeat step changes the button text, to a submit label.
            tvOk.setText("提交");
        }
        layoutQuestion1.requestEditLayoutFocus();
    }

    private void initQuestion(int index, UserSecretQuestionItem layout) {
        // Skips a missing view, so init does not fail when an item could not be found.
        if (layout == null) {
            return;
        }
        // Each item gets its number from 1 to 3 and the current type, which the item uses to
        // choose how it behaves.
        layout.setTxtQuestion(index);
        layout.setType(currentType);
    }

    private void initListener() {
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting goes to the repeat step, repeating submits, and all three checking types
                // share one verify call.
                switch (currentType) {
                    case TYPE_SET:
                        setStepOne();
                        break;
                    case TYPE_AGAIN:
                        setStepTwo();
                        break;
                    case TYPE_CHECK_FIND:
                    case TYPE_CHECK_MODIFY:
                    case TYPE_CHANGE:
                        checkQuestion();
                        break;
                }
            }
        });
    }


    public void isAccountBind(boolean bind) {
        this.isAccountBind = bind;
    }

    /**
     * TYPE_AGAIN loads nothing here; its questions come from setSelectQuestion.
     */
    private void initData() {
        switch (currentType) {
            case TYPE_SET:
                requestAllQuestionList();
                break;
            case TYPE_CHECK_FIND:
            case TYPE_CHECK_MODIFY:
            case TYPE_CHANGE:
                requestUserQuestionList();
                break;
        }
    }

    private void requestAllQuestionList() {
        showLoadingView();
        // Each of the three items gets the same full list of questions. A null or empty reply, or
        // an error, shows a toast and closes the dialog, because setting mode cannot go on without
        // choices.
        Api.getProtectInfoList(new JsonCallback<List<QuestionBean>>() {
            @Override
            public void onError(Exception e) {
                // toast also hides the loading view before the dialog closes.
                UserSecretQuestionDialog.this.toast(e.getMessage());
                dismiss();
            }

            @Override
            public void onResponse(List<QuestionBean> questionBeas) {
                if (questionBeas == null || questionBeas.isEmpty()) {
                    UserSecretQuestionDialog.this.toast("没有可选择的问题");
                    dismiss();
                    return;
                }
                layoutQuestion1.setQuestionData(questionBeas);
                layoutQuestion2.setQuestionData(questionBeas);
                layoutQuestion3.setQuestionData(questionBeas);
                hideLoadingView();
            }
        });

    }

    private void requestUserQuestionList() {
        showLoadingView();
        String userTk = InitInfo.getUserTk(Launcher.activity);
        // For TYPE_CHECK_FIND an empty string is sent in place of the stored user token; the other
        // checking types send the user token.
        String tk = currentType == TYPE_CHECK_FIND ? "" : userTk;
        Api.getUserProtectInfoList(tk, xyAccount, new JsonCallback<UserSecretQuestion>() {
            @Override
            public void onError(Exception e) {
                UserSecretQuestionDialog.this.toast(e.getMessage());
                dismiss();
            }

            @Override
            public void onResponse(UserSecretQuestion response) {
                if (response == null) {
                    UserSecretQuestionDialog.this.toast("没有可选择的问题");
                    dismiss();
                    return;
                }
                hideLoadingView();
                // The reply holds three fixed id and question pairs, and each pair becomes a bean
                // for the item with the same number.
                QuestionBean oneBean = new QuestionBean();
                oneBean.setqId(response.getQ1Id());
                oneBean.setQuestion(response.getQuestion1());
                layoutQuestion1.setQuestionInfo(oneBean);
                QuestionBean twoBean = new QuestionBean();
                twoBean.setqId(response.getQ2Id());
                twoBean.setQuestion(response.getQuestion2());
                layoutQuestion2.setQuestionInfo(twoBean);
                QuestionBean threeBean = new QuestionBean();
                threeBean.setqId(response.getQ3Id());
                threeBean.setQuestion(response.getQuestion3());
                layoutQuestion3.setQuestionInfo(threeBean);
            }
        });
    }

    /**
     * Checks the items in order and stops at the first one whose isOk is false. Only when all
     * three pass is the list cleared and refilled, so afterwards it holds exactly three beans, in
     * the order items 1, 2, 3.
     */
    private boolean checkAndAdd() {
        if (!layoutQuestion1.isOk()) {
            return false;
        }
        if (!layoutQuestion2.isOk()) {
            return false;
        }
        if (!layoutQuestion3.isOk()) {
            return false;
        }
        if (selectQuestion == null) {
            selectQuestion = new ArrayList<>();
        }
        selectQuestion.clear();
        selectQuestion.add(layoutQuestion1.getQuestionBean());
        selectQuestion.add(layoutQuestion2.getQuestionBean());
        selectQuestion.add(layoutQuestion3.getQuestionBean());
        return true;
    }

    // 密保问题，第二层验证
    private void setStepOne() {
        if (!checkAndAdd()) {
            return;
        }

        // The repeat step runs in a new dialog, and this one stays open beneath it. The new dialog
        // gets the chosen beans, the bind flag and any pToken, so an update started from
        // TYPE_CHANGE still sends that pToken.
        UserSecretQuestionDialog dialog = new UserSecretQuestionDialog(mContext, TYPE_AGAIN);
        dialog.setSelectQuestion(selectQuestion);
        dialog.isAccountBind(isAccountBind);
        dialog.setPToken(pToken);
        dialog.show();
    }

    private void setStepTwo() {
        // Each item checks its own answer in turn; the first failure stops the submit.
        if (!layoutQuestion1.checkAnswer()) {
            return;
        }
        if (!layoutQuestion2.checkAnswer()) {
            return;
        }
        if (!layoutQuestion3.checkAnswer()) {
            return;
        }
        userSetProtect();
    }

    private void userSetProtect() {
        // Guards the case where the repeat dialog got no valid selection, for example when
        // setSelectQuestion ignored a list shorter than three.
        if (selectQuestion == null || selectQuestion.size() < 3) {
            UserSecretQuestionDialog.this.toast("请选择问题");
            return;
        }
        showLoadingView();
        // Example: after a TYPE_CHANGE check stores pToken, the flow reaches here with a non-empty
        // pToken, so isUpdate is true, that token is sent, and the update success message is
        // shown. With no pToken the user token is sent and the first-setup message is shown.
        final boolean isUpdate = !TextUtils.isEmpty(pToken);
        String userTk = InitInfo.getUserTk(Launcher.activity);
        String tk = isUpdate ? pToken : userTk;
        Api.userSetProtectQuestion(isUpdate, tk, selectQuestion, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                isSetSuccess(false, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                isSetSuccess(true, (isUpdate ? "密保问题修改成功!" : "如未绑定手机号，修改密码将需要验证密保问题!"));
            }
        });
    }

    private void checkQuestion() {
        if (!checkAndAdd()) {
            return;
        }
        showLoadingView();
        String userTk = InitInfo.getUserTk(Launcher.activity);
        // Uses the same rule as requestUserQuestionList: an empty token for TYPE_CHECK_FIND and
        // the user token for the other types.
        final String tk = currentType == TYPE_CHECK_FIND ? "" : userTk;
        Api.userCheckProtectQuestion(xyAccount, tk, selectQuestion, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                String errMsg = e.getMessage();
                // An error with no message still gets a text, but isCheckFail swaps any text
                // without the lockout phrase for its generic prompt.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "验证错误";
                }
                isCheckFail(errMsg);
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    isCheckFail("似乎出了点问题");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a pToken field counts as success; any other JSON body is handled as a
                    // failed check.
                    if (jsonObject.has("pToken")) {
                        toast("验证成功");
                        pToken = jsonObject.getString("pToken");
                        switch (currentType) {
                            case TYPE_CHECK_FIND:
                            case TYPE_CHECK_MODIFY:
                                RetrievePasswordStep4Dialog resetPwdDialog = new RetrievePasswordStep4Dialog(mContext);
                                // The last argument tells the reset dialog whether this is the
                                // find flow (true) or the modify flow (false).
                                resetPwdDialog.initData(xyAccount, pToken, currentType == TYPE_CHECK_FIND);
                                resetPwdDialog.show();
                                break;
                            case TYPE_CHANGE:
                                // TYPE_CHANGE keeps this dialog and reruns init and initData in
                                // setting mode. It keeps pToken, so the save later runs as an
                                // update.
                                currentType = TYPE_SET;
                                init();
                                initData();
                                break;
                        }
                    } else {
                        isCheckFail("验证错误");
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }

    private void isCheckFail(String msg) {
        hideLoadingView();
        boolean done = false;
        // Only a message containing the too-many-errors phrase keeps its text and closes this
        // dialog when the hint is clicked. Any other failure shows a generic prompt to enter the
        // correct answers and leaves the dialog open for another try.
        if (!TextUtils.isEmpty(msg) && msg.contains("错误次数过多")) {
            done = true;
        }

        if (!done) {
            msg = "请输入正确的密保答案";
        }
        // A final copy is needed because the click listener below is an anonymous class that reads
        // it.
        final boolean isDone = done;
        new StatusHintDialog.Builder()
            .icon(R.drawable.err_icon)
            .title("验证失败!")
            .desc(msg)
            .build(mContext)
            .setClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDone) {
                        dismiss();
                    }
                }
            })
            .show();
    }

    private void isSetSuccess(final boolean isSuccess, String msg) {
        hideLoadingView();
        new StatusHintDialog.Builder()
            .icon(isSuccess ? R.drawable.icon_done : R.drawable.err_icon)
            .title("密保问题设置" + (isSuccess ? "成功!" : "失败!"))
            .desc(msg)
            .build(mContext)
            .setClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking after a failure only closes the hint and keeps the form. After
                    // success this dialog closes, and the events go out on RxBus. Every open
                    // instance subscribed in show() receives the EventQuestion, so the first-step
                    // dialog left open by setStepOne can react to it too.
                    if (isSuccess) {
                        dismiss();
                        RxBus.getDefault().post(new EventQuestion(true));
                        RxBus.getDefault().post(new EventAccountBind());
                    }
                }
            })
            .show();
    }

    /**
     * Hides the loading view before checking for a context, so an early return still clears the
     * loading state.
     */
    private void toast(String text) {
        hideLoadingView();
        if (mContext == null) {
            return;
        }
        ToastUtil.show(mContext, text);
    }

    @Override
    public void show() {
        super.show();
        // While the dialog is shown it listens for EventQuestion. A finish event closes it. Any
        // other event sends the position and id to all three items, so each item knows the choices
        // made in the others.
        subscription = RxBus.getDefault()
            .toObservable(EventQuestion.class)
            .subscribe(new Action1<EventQuestion>() {
                @Override
                public void call(EventQuestion eventQuestion) {
                    if (eventQuestion.isFinish()) {
                        dismiss();
                        return;
                    }
                    if (layoutQuestion1 != null) {
                        layoutQuestion1.setOtherSelectId(eventQuestion.getPosition(), eventQuestion.getId());
                    }
                    if (layoutQuestion2 != null) {
                        layoutQuestion2.setOtherSelectId(eventQuestion.getPosition(), eventQuestion.getId());
                    }
                    if (layoutQuestion3 != null) {
                        layoutQuestion3.setOtherSelectId(eventQuestion.getPosition(), eventQuestion.getId());
                    }
                }
            });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the RxBus subscription so a closed dialog no longer reacts to question events.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    // If any item returns true from isShowPopupAndDismiss, the dialog stays open
                    // and the key goes to the base class. Only when all three return false does
                    // back close the dialog, and the key still goes to the base class after that.
                    if (layoutQuestion1.isShowPopupAndDismiss()) {
                        return super.onKeyDown(keyCode, event);
                    }
                    if (layoutQuestion2.isShowPopupAndDismiss()) {
                        return super.onKeyDown(keyCode, event);
                    }
                    if (layoutQuestion3.isShowPopupAndDismiss()) {
                        return super.onKeyDown(keyCode, event);
                    }
                    dismiss();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
