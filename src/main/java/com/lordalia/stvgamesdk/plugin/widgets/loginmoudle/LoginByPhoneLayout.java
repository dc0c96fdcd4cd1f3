/*
 * Builds both phone login pages up front in onCreateView, wires both to one shared pageSwitcher
 * with this fragment as their parent, and shows the code page first. Every preStep, nextStep or
 * gotoYTSFragment call from a page ends in showPage. showPage adds a page the first time and only
 * shows it after that, hiding the previous page, so each page keeps its state across switches.
 * currentPage tracks the visible page; it drives focus forwarding and where the privacy row sends
 * focus upward. currentPhoneNum and getPrivacyChecked live here, so both pages can reach the same
 * number and agreement state through their parent.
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
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * Phone number login: the SMS code page and the password page, switched between by their links,
 * above one privacy agreement row that both use. The number typed on one page is carried to the
 * other. For a new number (isNewPhoneLogin) the remembered number is not filled in.
 */
public class LoginByPhoneLayout extends YTSFragment {
    private final LoginByPhoneGroupFragment.LoginByPhoneGroupCallback callback;
    /**
     * Set by the group page through setNewPhoneLogin, before this fragment is added.
     */
    boolean isNewPhoneLogin;
    YTSFragment loginByPhoneCodeLayout;
    private LoginByPhonePasswordLayout loginByPhonePasswordLayout;
    /**
     * Null until the first showPage call in onCreateView.
     */
    private YTSFragment currentPage;
    private PrivacyView privacyView;
    private ViewGroup pageContainer;
    private String currentPhoneNum;

    /**
     * All three navigation calls behave the same, because there is no back stack here. A page
     * passed to preStep is simply shown, and preStep(null) does nothing because showPage ignores
     * null.
     */
    private final FragmentCallback pageSwitcher = new FragmentCallback() {
        @Override
        public void preStep(YTSFragment fragment) {
            gotoYTSFragment(fragment);
        }

        @Override
        public void nextStep(YTSFragment fragment) {
            gotoYTSFragment(fragment);
        }

        @Override
        public void gotoYTSFragment(YTSFragment fragment) {
            showPage(fragment);
        }
    };

    public LoginByPhoneLayout(Context context, LoginByPhoneGroupFragment.LoginByPhoneGroupCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    public void setNewPhoneLogin(boolean newPhoneLogin) {
        this.isNewPhoneLogin = newPhoneLogin;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_phone_fragment, container, false);
        pageContainer = (ViewGroup) view.findViewById(R.id.fl_container);
        privacyView = (PrivacyView) view.findViewById(R.id.privacyView);
        privacyView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Pressing left from the privacy row leaves the whole phone area for the dialog's
                // next focus target. Pressing up returns to the first focus view of the page now
                // visible.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                if (direction == View.FOCUS_UP && currentPage != null) {
                    return currentPage.getFirstFocusView();
                }
                return null;
            }
        });

        LoginByPhoneCodeLayout codeLayout = new LoginByPhoneCodeLayout(mContext, callback);
        codeLayout.setParentContainer(this);
        codeLayout.setFragmentCallback(pageSwitcher);
        // The listener read here is the one set on this fragment before it was added, so
        // setOnNextFocusViewListener has to come before the commit that creates this view.
        codeLayout.setOnNextFocusViewListener(getOnNextFocusViewListener());
        loginByPhoneCodeLayout = codeLayout;

        loginByPhonePasswordLayout = new LoginByPhonePasswordLayout(mContext, callback);
        loginByPhonePasswordLayout.setParentContainer(this);
        loginByPhonePasswordLayout.setFragmentCallback(pageSwitcher);
        loginByPhonePasswordLayout.setOnNextFocusViewListener(getOnNextFocusViewListener());
        // The code page is given the same password page instance that pageSwitcher will show, so
        // switching never builds a second password page.
        codeLayout.setPasswordLayout(loginByPhonePasswordLayout);

        // Called only after both pages are wired, so the first page added already has its
        // callbacks.
        showPage(loginByPhoneCodeLayout);
        return view;
    }

    private void showPage(YTSFragment page) {
        // Ignoring null and the page already showing means a repeated link press or preStep(null)
        // commits no transaction.
        if (page == null || page == currentPage) {
            return;
        }
        YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A page added earlier is only shown again, so its view and fields, such as what the
        // player typed, are kept.
        if (page.isAdded()) {
            transaction.show(page, true);
        } else {
            transaction.add(pageContainer, page, true);
        }
        // The previous page is hidden in the same transaction, so after commit only one page is
        // visible in pageContainer.
        transaction.hide(currentPage);
        transaction.commit();
        // Updated last, so the next call compares against the page now showing.
        currentPage = page;
    }

    public String getCurrentPhoneNum() {
        return currentPhoneNum;
    }

    public void setCurrentPhoneNum(String currentPhoneNum) {
        this.currentPhoneNum = currentPhoneNum;
    }

    /**
     * @return whether the agreement is accepted; when not, the player is told to accept it
     */
    public boolean getPrivacyChecked() {
        // Valid only after onCreateView, where privacyView is assigned.
        return privacyView.checkAgreementStatus();
    }

    @Override
    public View getFirstFocusView() {
        return currentPage != null ? currentPage.getFirstFocusView() : super.getFirstFocusView();
    }

    @Override
    public boolean requestTargetFocus() {
        return currentPage != null && currentPage.requestTargetFocus();
    }

    @Override
    public boolean needNextFocusView(View currentFocus, int direction) {
        return currentPage != null && currentPage.needNextFocusView(currentFocus, direction);
    }
}
