/*
 * The static isOffline is the gate: when OfflineManager reports login closed it shows this notice
 * over Launcher.activity and returns true. Callers stop the login on that result. The notice
 * cannot be cancelled; its one button leaves the game through Launcher.showExit(0).
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;

/**
 * Notice that the game has closed login (the offline config says so): no login can be made, and
 * the only way on is to leave the game.
 */
public class LoginOfflineWindow extends BaseDialog {

    public LoginOfflineWindow(Context context) {
        super(context);
        // Back and outside touches cannot close the notice; the exit button is the only way out.
        setCancelable(false);
    }

    /**
     * Shows the notice over the game when login is closed.
     *
     * @return whether login is closed
     */
    public static boolean isOffline() {
        // When login is open, nothing is shown and the caller carries on.
        if (!OfflineManager.getInstance().closeLogin()) {
            return false;
        }
        // With no activity, or one that is finishing, no window is shown but true is still
        // returned, so the login is still refused.
        if (Launcher.activity != null && !Launcher.activity.isFinishing()) {
            new LoginOfflineWindow(Launcher.activity).show();
        }
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_offline;
    }

    @Override
    public void initView(View view) {
        Button btnExit = (Button) view.findViewById(R.id.btn_ok);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice is closed first so it does not sit over the exit flow.
                dismiss();
                Launcher.getInstance().showExit(0);
            }
        });
        btnExit.requestFocus();
    }
}
