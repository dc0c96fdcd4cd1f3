/*
 * Page hosted by the fragment layout manager. It shows the phone from setLastPhone through
 * StringUtils.getStarString3 each time it is shown, and its button opens UserReBindDialog in
 * rebind mode. Back from the top bar or the key goes through close(), and pressing left hands
 * focus to the view from the next-focus listener.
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
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

/**
 * Account page of a bound phone: the number (masked) and the way to bind another one. Back
 * returns to the account page.
 */
public class BindPhoneFragment extends BaseFragment {

    private CustomRelativeLayout rootFocusView;
    private TextView tvPhone;
    private Button btnRebind;
    private String lastPhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndBack("绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        btnRebind = (Button) view.findViewById(R.id.btn_rebind);
        btnRebind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike BindPhoneTipsDialog, this page does not close when the rebind dialog
                // opens; the old number is passed along with the rebind type.
                UserReBindDialog reBindDialog = new UserReBindDialog(mContext);
                reBindDialog.setCurrentType(UserReBindDialog.TYPE_RE_BIND);
                reBindDialog.setLastPhoneNumber(lastPhone);
                reBindDialog.show();
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Left goes to the listener's view when one is set; other directions, or no
                // listener, return null.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        return view;
    }

    /**
     * Call before the page shows: onShow reads it, and the text is refreshed only there.
     */
    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
    }

    @Override
    public void onShow() {
        super.onShow();
        tvPhone.setText("已绑定手机：" + StringUtils.getStarString3(lastPhone, 3, 4));
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back key by returning true.
        close();
        return true;
    }

    /**
     * Shows the account page again and removes this page.
     */
    private void close() {
        YTSFragment minePage = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // A missing account page is skipped; the removal of this page still commits.
        if (minePage != null) {
            transaction.show(minePage, true);
        }
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        // The rebind button is the view offered for first focus.
        return btnRebind;
    }
}
