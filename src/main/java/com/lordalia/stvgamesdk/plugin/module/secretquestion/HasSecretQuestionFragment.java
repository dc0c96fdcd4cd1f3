/*
 * Same page as SecretQuestionFragment, but back is handled here: it shows the account page again,
 * when that page exists, and hides this one in a single transaction.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;

/**
 * The security question page opened from the account page for an account that has its
 * questions; back returns to the account page.
 */
public class HasSecretQuestionFragment extends SecretQuestionFragment {

    @Override
    public boolean onBackPressed() {
        // The account page may not have been created; this page is then only hidden.
        YTSFragment minePage = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (minePage != null) {
            transaction.show(minePage, true);
        }
        transaction.hide(this);
        transaction.commit();
        // Returning true marks back as handled here, so it goes no further.
        return true;
    }
}
