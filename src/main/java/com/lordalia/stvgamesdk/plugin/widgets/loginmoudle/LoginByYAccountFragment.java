/*
 * Creates the account login page in onCreateView and adds it to this fragment's own child
 * container. It passes on the dialog, the status flag and the next-focus listener it received. The
 * child fragment manager decides which page inside is focused, so the three focus methods ask it
 * on every call instead of keeping a reference to the login page. When no page is focused,
 * getFirstFocusView falls back to the base class and the other two answer false.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * The account login page of the TV login dialog. It holds the account pages in its own area:
 * first the account and password login, over which registration and password recovery open and
 * come back. Focus leaving a page to the left goes back to the dialog's menu.
 */
public class LoginByYAccountFragment extends YTSFragment {
    /**
     * Only passed on, unchanged, to LoginByYAccountLayout; dialog and status are not read anywhere
     * else in this class.
     */
    private final BaseDialog dialog;
    private final boolean status;

    public LoginByYAccountFragment(Context context, BaseDialog dialog, boolean status) {
        this.mContext = context;
        this.dialog = dialog;
        this.status = status;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_xy_login_fragment, container, false);
        ViewGroup pageContainer = (ViewGroup) view.findViewById(R.id.fl_container);
        LoginByYAccountLayout loginLayout = new LoginByYAccountLayout(mContext, dialog, status);
        loginLayout.setParentContainer(this);
        // Reads the listener set on this fragment, so it has to be set before this fragment's view
        // is created.
        loginLayout.setOnNextFocusViewListener(getOnNextFocusViewListener());
        YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(pageContainer, loginLayout);
        transaction.commit();
        return view;
    }

    @Override
    public View getFirstFocusView() {
        YTSFragment page = getChildFragmentManager().getFocusedFragment();
        return page != null ? page.getFirstFocusView() : super.getFirstFocusView();
    }

    @Override
    public boolean requestTargetFocus() {
        YTSFragment page = getChildFragmentManager().getFocusedFragment();
        return page != null && page.requestTargetFocus();
    }

    @Override
    public boolean needNextFocusView(View currentFocus, int direction) {
        YTSFragment page = getChildFragmentManager().getFocusedFragment();
        return page != null && page.needNextFocusView(currentFocus, direction);
    }
}
