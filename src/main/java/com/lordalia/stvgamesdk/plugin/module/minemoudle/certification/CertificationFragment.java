/*
 * Page hosted by the fragment layout manager that shows the account, real name and ID number set
 * through its three setters, filling the texts on each show. The modify button opens
 * CertificationModifyDialog with the account name, and the page closes when that dialog reports
 * ok. The top bar back, the back key and ok all go through close(), which shows the account page
 * and removes this one. Pressing left hands focus to the view from the next-focus listener.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.certification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationModifyDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Account page of a certified user: the account, the real name and the ID number (masked), and
 * the way to change the certification. Back returns to the account page.
 */
public class CertificationFragment extends BaseFragment {

    private TextView tvUserName;
    private TextView tvRealName;
    private TextView tvId;
    private Button btnModify;
    /**
     * Plain values from the setters; nothing here checks or loads them.
     */
    private String userName;
    private String realName;
    private String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certification_info, container, false);
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndBack("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvRealName = (TextView) view.findViewById(R.id.tv_real_name);
        tvId = (TextView) view.findViewById(R.id.tv_id_card);
        btnModify = (Button) view.findViewById(R.id.btn_modify);
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account name is passed to the modify dialog; the real name and ID shown
                // here are not.
                CertificationModifyDialog modifyDialog = new CertificationModifyDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        // The account page reads the new certification when it shows again.
                        close();
                    }

                    // Cancel leaves this page as it is.
                    @Override
                    public void cancel() {
                    }
                });
                modifyDialog.setUserName(userName);
                modifyDialog.show();
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Left is handed to the listener's view when one is set; anything else returns
                // null.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        return view;
    }

    /**
     * Call the three setters before the page shows, since onShow reads them.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setID(String id) {
        this.id = id;
    }

    @Override
    public void onShow() {
        super.onShow();
        // A null account shows as an empty value after the label.
        tvUserName.setText("账号：" + (userName == null ? "" : userName));
        // The name keeps its first character, the ID its first and last four: 张** 1101**********1234.
        tvRealName.setText("姓名：" + (TextUtils.isEmpty(realName) ? "" : StringUtils.getStarString3(realName, 1, 0)));
        // An empty or null ID skips getStarString3 and shows only the label; the name line above
        // follows the same rule.
        tvId.setText("身份证号：" + (TextUtils.isEmpty(id) ? "" : StringUtils.getStarString3(id, 4, 4)));
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back key is consumed.
        close();
        return true;
    }

    private void close() {
        YTSFragment minePage = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // Without an account page, only the removal of this page happens.
        if (minePage != null) {
            transaction.show(minePage, true);
        }
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        // The modify button is the view offered for first focus.
        return btnModify;
    }
}
