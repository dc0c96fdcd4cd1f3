/*
 * Inflates the sync page and opens a new scanner dialog each time the button is pressed. It
 * follows the dialog's focus scheme: the scan button is the first focus, and pressing left on it
 * hands focus out through the next-focus listener. needNextFocusView answers true for exactly the
 * case the root layout's focus search handles, so the dialog and the page agree on when focus
 * leaves.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.journeyapps.barcodescanner.ScannerDialog;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * "Sync account" login page of the TV login dialog: explains the steps and opens the scanner that
 * reads the account sync code shown by another device, which logs that account in here.
 */
public class LoginBySyncFragment extends YTSFragment {
    private Button btnScan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_sync, container, false);
        btnScan = (Button) view.findViewById(R.id.btn_scan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every press, using the button's context.
                new ScannerDialog(v.getContext()).show();
            }
        });
        CustomRelativeLayout rootView = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        rootView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only left from the scan button leaves the page. Left from any other view, and
                // every other direction, returns null.
                if (direction == View.FOCUS_LEFT && focused == btnScan && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        return view;
    }

    @Override
    public View getFirstFocusView() {
        // Null until onCreateView has run.
        return btnScan;
    }

    @Override
    public boolean needNextFocusView(View currentFocus, int direction) {
        return direction == View.FOCUS_LEFT && currentFocus == btnScan;
    }
}
