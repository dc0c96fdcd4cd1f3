/*
 * Security question dialog for an account that already has its questions; the only action is to
 * change them. The top bar's back action closes the dialog. The modify button opens
 * UserSecretQuestionDialog in its change type and then closes this dialog, so the two are never
 * open together.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Tells the user the account has its security questions and offers to change them (the old
 * answers are asked first).
 */
public class HasSecretQuestionDialog extends BaseDialog {

    public HasSecretQuestionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_has_secret_question;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("密保问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnModify = (Button) view.findViewById(R.id.btn_modify);
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change dialog is shown before this one is dismissed, so one of them is
                // always on screen.
                new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_CHANGE).show();
                dismiss();
            }
        });
        // Focus starts on the modify button so the remote can act on it at once.
        btnModify.requestFocus();
    }
}
