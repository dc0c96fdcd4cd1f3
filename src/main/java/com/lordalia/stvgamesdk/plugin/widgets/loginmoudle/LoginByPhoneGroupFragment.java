/*
 * Puts one phone login page into its own child container and picks it from a number saved in
 * preferences under LoginSmsWindowNumber: a missing or empty number gives a LoginByPhoneLayout,
 * any other value gives a LoginByPhoneFastLayout. Both kinds of page get the same callback, so
 * they share one LoadingView that this fragment creates when first needed and owns. Focus
 * questions from the dialog go to whichever child page the child fragment manager reports as
 * focused. Hiding this fragment dismisses the overlay, so it never stays up after the page is
 * gone.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

/**
 * The phone login page of the TV login dialog. With a phone number remembered from an earlier
 * login it opens on the quick login list; otherwise straight on the phone number login. The pages
 * inside show the loading overlay through {@link LoginByPhoneGroupCallback}.
 */
public class LoginByPhoneGroupFragment extends YTSFragment {
    /**
     * Stays null until the first showLoading, then is reused for every later request.
     */
    private LoadingView loadingView;

    private final LoginByPhoneGroupCallback callback = new LoginByPhoneGroupCallback() {
        @Override
        public void showLoading() {
            // Because of the isShowing check, calling showLoading twice in a row, from two
            // requests or two pages, still shows a single overlay.
            if (loadingView == null) {
                loadingView = new LoadingView(mContext);
            }
            if (!loadingView.isShowing()) {
                loadingView.show();
            }
        }

        @Override
        public void hideLoading() {
            // It is safe to call this before any showLoading, because a null view is skipped;
            // onHide relies on that.
            if (loadingView != null && loadingView.isShowing()) {
                loadingView.dismiss();
            }
        }
    };

    /**
     * The context must be stored before onCreateView, which uses it to read preferences and to
     * build the child pages.
     */
    public LoginByPhoneGroupFragment(Context context) {
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_phone_group_fragment, container, false);
        ViewGroup pageContainer = (ViewGroup) view.findViewById(R.id.fl_container);
        // With a null default, a number that was never saved reads as null, and TextUtils.isEmpty
        // treats that the same as an empty string.
        String lastNumber = PreferenceUitl.getInstance(mContext).getString("LoginSmsWindowNumber", null);
        YTSFragment firstPage;
        if (TextUtils.isEmpty(lastNumber)) {
            LoginByPhoneLayout phoneLayout = new LoginByPhoneLayout(mContext, callback);
            // Marked as not a new-number login, since this branch is taken only when no number was
            // remembered.
            phoneLayout.setNewPhoneLogin(false);
            firstPage = phoneLayout;
        } else {
            firstPage = new LoginByPhoneFastLayout(mContext, callback);
        }
        // Set before the transaction commits, so the child page already has the listener when its
        // own onCreateView passes it on to its pages.
        firstPage.setOnNextFocusViewListener(getOnNextFocusViewListener());
        YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(pageContainer, firstPage);
        transaction.commit();
        return view;
    }

    @Override
    public View getFirstFocusView() {
        // The focused page is looked up on every call instead of being stored. Before any page is
        // focused the manager can return null, and then the base class answer is used.
        YTSFragment page = getChildFragmentManager().getFocusedFragment();
        return page != null ? page.getFirstFocusView() : super.getFirstFocusView();
    }

    @Override
    public boolean requestTargetFocus() {
        YTSFragment page = getChildFragmentManager().getFocusedFragment();
        // Reports false when no page is focused, so the caller knows focus was not placed.
        return page != null && page.requestTargetFocus();
    }

    @Override
    public boolean needNextFocusView(View currentFocus, int direction) {
        YTSFragment page = getChildFragmentManager().getFocusedFragment();
        return page != null && page.needNextFocusView(currentFocus, direction);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Removes an overlay that a request still running left showing when this page was hidden.
        callback.hideLoading();
    }

    /**
     * How the phone pages show and hide the loading overlay while a request runs.
     */
    public interface LoginByPhoneGroupCallback {
        void showLoading();

        void hideLoading();
    }
}
