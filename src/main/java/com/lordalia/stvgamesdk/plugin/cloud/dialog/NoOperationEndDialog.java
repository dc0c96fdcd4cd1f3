/*
 * Blocking end screen for a finished cloud session. It cannot be cancelled; both its exit button
 * and the back key dismiss it and call Launcher.exitSystem.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Full-screen end page shown once the cloud session is over (stream stopped): the given
 * background picture and one button that leaves the game. Back leaves as well.
 */
public class NoOperationEndDialog extends BaseDialog {
    private View rootView;
    private Button btnExit;

    public NoOperationEndDialog(Context context, int backgroundRes) {
        super(context);
        // With cancellation turned off, the default back handling does nothing, so onBackPressed
        // is overridden to exit instead.
        setCancelable(false);
        // 0 means no resource, so the layout's own background is kept.
        if (backgroundRes != 0) {
            rootView.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_no_operation_end;
    }

    @Override
    public void initView(View view) {
        rootView = view.findViewById(R.id.rl_root);
        btnExit = (Button) view.findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        btnExit.requestFocus();
    }

    /**
     * Dismisses first, then exits the system, so the dialog is gone before the exit begins.
     */
    private void exit() {
        dismiss();
        Launcher.getInstance().exitSystem();
    }

    @Override
    public void onBackPressed() {
        exit();
    }
}
