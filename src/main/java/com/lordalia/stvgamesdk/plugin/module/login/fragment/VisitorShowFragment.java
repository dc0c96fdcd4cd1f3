/*
 * Builds a page showing the visitor's account name, a warning that uses SubjectManager's account
 * description, and a bind button that opens RegisterBindDialog. The texts are refreshed in onShow,
 * each time the page shows, not when the view is created. D-pad focus stays inside the page except
 * when moving left, which goes to the view the next-focus listener supplies.
 */
package com.lordalia.stvgamesdk.plugin.module.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventBindSuccess;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * The user centre's account page for a visitor that has not bound an account yet: it tells the
 * visitor the progress can be lost and offers the binding. A finished binding posts
 * EventBindSuccess, on which the user centre switches to the normal account page.
 */
public class VisitorShowFragment extends BaseFragment {
    private static final String TAG = "VisitorShowFragment";

    private CustomRelativeLayout rootFocusView;
    private TextView tvVisitorAccount;
    private TextView tvVisitorHint;
    private Button btnBind;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvVisitorAccount = (TextView) view.findViewById(R.id.tv_visitor_account);
        tvVisitorHint = (TextView) view.findViewById(R.id.tv_visitor_hint);
        btnBind = (Button) view.findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener only posts EventBindSuccess; the fragment itself does nothing when
                // the binding completes.
                new RegisterBindDialog(mContext, new LoginTvDialog.LoginCompleteListener() {
                    @Override
                    public void onComplete() {
                        RxBus.getDefault().post(new EventBindSuccess());
                    }
                }).show();
            }
        });
        // Left goes to the listener's view when a listener is set. Up, down and right return the
        // focused view, so focus does not move. Every other case returns null, including left when
        // no listener is set.
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN || direction == View.FOCUS_RIGHT) {
                    return focused;
                }
                return null;
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Read at every show, so a name saved since the view was built is picked up.
        tvVisitorAccount.setText("游客账号：" + InitInfo.getXyCloudUsername(mContext));
        tvVisitorHint.setText("您当前是游客身份，更换设备或清除数据后游戏进度可能丢失，绑定"
                + SubjectManager.getInstance().getAccountDesc() + "后可永久保存");
    }

    @Override
    public View getFirstFocusView() {
        // The bind button is the page's only control and its first focus target.
        return btnBind;
    }
}
