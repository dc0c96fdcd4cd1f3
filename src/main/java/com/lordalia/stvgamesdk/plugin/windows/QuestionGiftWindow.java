/*
 * Shows a Y-coin reward and, on receive, asks the backend to grant it for the questionnaire id
 * given at construction. A loading view covers the request, every outcome ends in a toast, and the
 * window closes only on success.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * The reward of a finished questionnaire: shows how many Y coins it brings, and "receive" collects
 * them for the questionnaire it was built with.
 */
public class QuestionGiftWindow extends BaseDialog {
    private final String questionId;
    private TextView tvGift;
    /**
     * Kept only for the success toast; it is set through setYCoin, which needs initView to have
     * run.
     */
    private int yCoin;

    public QuestionGiftWindow(Context context, String questionId) {
        super(context);
        this.questionId = questionId;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_question_gift;
    }

    @Override
    public void initView(View view) {
        tvGift = (TextView) view.findViewById(R.id.tv_gift);
        Button btnReceive = (Button) view.findViewById(R.id.btn_receive);
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receive();
            }
        });
        // Puts the remote's focus on receive, the window's only action.
        btnReceive.requestFocus();
    }

    public void setYCoin(int yCoin) {
        this.yCoin = yCoin;
        tvGift.setText("感谢您参与问卷，可领取" + yCoin + "Y币");
    }

    private void receive() {
        showLoadingView();
        // Both callbacks hide the loading view first.
        Api.receiveYCoin(InitInfo.getUserTk(mContext), questionId, new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // Falls back to a fixed message when the exception carries none.
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "领取失败，请稍后重试" : e.getMessage());
            }

            @Override
            public void onResponse(BaseResult result) {
                hideLoadingView();
                // A refusal (e.g. "402", already received) comes as a flag other than success.
                if (result == null || !("success".equalsIgnoreCase(result.getFlag()) || "200".equals(result.getFlag()))) {
                    ToastUtil.show(mContext, result == null ? "领取失败，请稍后重试" : result.getResultMessage());
                    return;
                }
                ToastUtil.show(mContext, "领取成功，获得" + yCoin + "Y币");
                dismiss();
            }
        });
    }
}
