/*
 * Page hosted by the fragment layout manager. The email passed in by setLastEmail is masked with
 * EmailBindTipsDialog.maskEmail on every show, and the change button opens EmailUpdateDialog in
 * change mode. Both the top bar back and the back key go through close(). Pressing left from the
 * page hands focus to the view supplied by the next-focus listener.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindTipsDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailUpdateDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Account page of a bound email: the address (masked) and the way to change it. Back returns to
 * the account page.
 */
public class BindEmailFragment extends BaseFragment {

    private CustomRelativeLayout rootFocusView;
    private TextView tvEmail;
    private Button btnChange;
    private String lastEmail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_email, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndBack("绑定邮箱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        tvEmail = (TextView) view.findViewById(R.id.tv_email);
        btnChange = (Button) view.findViewById(R.id.btn_change);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current email and the change-bind type; this page stays open
                // under it.
                EmailUpdateDialog updateDialog = new EmailUpdateDialog(mContext);
                updateDialog.setCurrentType(EmailUpdateDialog.TYPE_CHANGE_BIND);
                updateDialog.setLastEmail(lastEmail);
                updateDialog.show();
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only left is redirected, and only when a listener is set; every other direction
                // returns null.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        return view;
    }

    /**
     * Must be set before the page is shown, since onShow reads it.
     */
    public void setLastEmail(String lastEmail) {
        this.lastEmail = lastEmail;
    }

    @Override
    public void onShow() {
        super.onShow();
        tvEmail.setText("已绑定邮箱：" + EmailBindTipsDialog.maskEmail(lastEmail));
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to report the key as handled after switching back.
        close();
        return true;
    }

    /**
     * Shows the account page again and removes this page.
     */
    private void close() {
        YTSFragment minePage = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // If the account page is not found, this page is still removed and nothing is shown in its
        // place.
        if (minePage != null) {
            transaction.show(minePage, true);
        }
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        // The change button is the view offered for first focus when the page opens.
        return btnChange;
    }
}
