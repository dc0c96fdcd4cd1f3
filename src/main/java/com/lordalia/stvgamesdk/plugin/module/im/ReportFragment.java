/*
 * Shows a report form for a chat user and sends the chosen reason to the server. toGO packs group
 * id, user id, user name and message into an Intent and opens the fragment through a
 * YTSFragmentTransaction. The constructor unpacks those extras. A switch view cycles through five
 * reason buttons and keeps the chosen index in its tag. Confirming posts that index with the
 * emoji-filtered message through Api.getImReport; any result shows a toast and closes the form,
 * and cancel or back close it without sending.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.face.FaceManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.widgets.CustomLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.NewRadioButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class ReportFragment extends BaseFragment {

    private ScoreTopBarLayout mTitleBar;
    private CustomLinearLayout cLL;
    private PercentLinearLayout reportSwitch;
    private NewRadioButton report1;
    private NewRadioButton report2;
    private NewRadioButton report3;
    private NewRadioButton report4;
    private NewRadioButton report5;
    private Button agree;
    private Button cancle;
    private Bundle bundle;
    private String groupId;
    private String userId;
    private String userName;
    private String userMsg;

    /**
     * Adds the new fragment to the manager's root, or shows it if it is already added, then
     * commits.
     */
    public static void toGO(YTSFragmentManager fragment, String groupId, String userId, String userName, String userMsg) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userMsg", userMsg);
        ReportFragment report = new ReportFragment(intent);
        YTSFragmentTransaction transaction = fragment.beginTransaction();
        if (report.isAdded()) {
            transaction.show(report, true);
        } else {
            transaction.add(fragment.getRoot(), report, true);
        }

        transaction.commit();

    }

    /**
     * When the Intent carries no extras, a toast appears and every field stays null. The null
     * groupId then makes initListener close the form as soon as its view is built.
     */
    public ReportFragment(Intent intent) {
        bundle = intent.getExtras();
        if (bundle == null) {
            ToastUtil.toastLongMessage("群组数据ID输入异常");
            return;
        }
        // Missing keys become empty strings, so an absent groupId also fails the emptiness check
        // in initListener.
        groupId = bundle.getString("groupId", "");
        userId = bundle.getString("userId", "");
        userName = bundle.getString("userName", "");
        userMsg = bundle.getString("userMsg", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        mTitleBar = (ScoreTopBarLayout) view.findViewById(R.id.titleBar);
        cLL = view.findViewById(R.id.cLL);
        reportSwitch = view.findViewById(R.id.reportSwitch);
        report1 = view.findViewById(R.id.report1);
        report2 = view.findViewById(R.id.report2);
        report3 = view.findViewById(R.id.report3);
        report4 = view.findViewById(R.id.report4);
        report5 = view.findViewById(R.id.report5);
        agree = view.findViewById(R.id.agree);
        cancle = view.findViewById(R.id.cancle);

        mTitleBar.setRlBackListener(true, v -> {
            backFragment(ReportFragment.this);
        });
        cLL.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View v, int direction) {
                // Focus search is confined to cLL; when no view lies in that direction, focus
                // stays on the current view instead of leaving the form.
                View searchView = FocusFinder.getInstance().findNextFocus(cLL, v, direction);
                if (null == searchView) {
                    return v;
                }
                return searchView;
            }
        });
        // The first reason starts selected, matching an initial tag of 0 on the switch view.
        reportSwitch.getChildAt(0).setSelected(true);
        reportSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener sits on reportSwitch itself, so v is the switch and its tag
                // is the selected index. The tag must parse as an int, or parseInt throws
                // NumberFormatException. With five children, tag 2 moves to 3 and tag 4 wraps to
                // 0. Writing an Integer back still parses on the next click through
                // String.valueOf.
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                int num;
                if (position < reportSwitch.getChildCount() - 1) {
                    num = position + 1;
                } else {
                    num = 0;
                }
                v.setTag(num);
                // All five buttons are cleared first, so exactly one child is left selected.
                selectAll(report1, report2, report3, report4, report5);
                reportSwitch.getChildAt(num).setSelected(true);
            }
        });
        cancle.setOnClickListener(v -> backFragment(ReportFragment.this));
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason type sent is the switch's current tag, the index of the selected
                // child.
                String type = String.valueOf(reportSwitch.getTag());
                // Emojis are stripped from the reported message before it is sent.
                Api.getImReport(userId, type, FaceManager.filterEmojis(userMsg), new JsonCallback<Object>() {
                    @Override
                    public void onError(Exception e) {
                        e.fillInStackTrace();
                        ToastUtil.toastLongMessage("举报失败，请重试！");
                        // The form closes whether the report succeeds or fails; on failure the
                        // user must reopen it to retry.
                        backFragment(ReportFragment.this);
                    }

                    @Override
                    public void onResponse(Object o) {
                        ToastUtil.toastLongMessage("举报成功！");
                        backFragment(ReportFragment.this);
                    }
                });
            }
        });
    }

    /**
     * Clears the selected state on each given button; it has no effect when called with no
     * arguments.
     */
    public void selectAll(NewRadioButton... reportButton) {
        for (NewRadioButton button : reportButton) {
            button.setSelected(false);
        }
    }

    private void initListener() {
        // Runs after initView, so the form is closed right after its listeners are wired when no
        // group id arrived.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.toastLongMessage("群组数据ID是空的");
            backFragment(this);
            return;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The press is always consumed, but the fragment is only removed while it is still added.
        if (isAdded()) {
            backFragment(this);
        }
        return true;
    }
}
