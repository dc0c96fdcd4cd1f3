/*
 * Builds the consent row from an inflated layout and keeps the checkbox as the single source of
 * the user's answer. The box starts from the stored consent flag, defaulting to unticked. Callers
 * ask checkAgreementStatus before a login, which also tells the user why it was refused. They may
 * hook tick changes through checkPrivacyListener and re-read the stored flag with
 * updateAgreementStatus when the page comes back.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.constant.Constant;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

/**
 * The "I agree to the user agreement and privacy policy" row of the login pages: a checkbox that
 * starts from the stored consent, and two links that open the agreement and the privacy policy.
 * A login goes ahead only when checkAgreementStatus() passes.
 */
public class PrivacyView extends CustomRelativeLayout {
    /**
     * The only state of the view; every query reads isChecked() from it instead of keeping a copy.
     */
    private CheckBox cbAgreeAgreement;

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated row to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.include_privacy_view, this, true);
        cbAgreeAgreement = (CheckBox) findViewById(R.id.cb_agree_agreement);
        TextView tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        TextView tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        tvUserAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on every click; each link press opens its own window.
                new UserAgreementDialog(getContext()).show();
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext()).show();
            }
        });
        // Runs after the link listeners are set and before any checked-change listener exists, so
        // this first read never notifies a listener.
        updateAgreementStatus(context);
    }

    /**
     * @return whether the box is ticked; when it is not, the user is told to agree first
     */
    public boolean checkAgreementStatus() {
        // On an unticked box a toast explains the refusal, so callers only need to stop their
        // login on false.
        if (!cbAgreeAgreement.isChecked()) {
            ToastUtil.show(getContext(), "请先同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    /**
     * Same test as checkAgreementStatus, but silent, for callers that only need to read the state.
     */
    public boolean getAgreementStatus() {
        return cbAgreeAgreement.isChecked();
    }

    /**
     * Ticks the box again if consent was stored since this view was made.
     */
    public void updateAgreementStatus(Context context) {
        // Sets the box to exactly the stored flag, which may also untick it; a missing flag counts
        // as false. If a listener is set and the value changes, it fires.
        cbAgreeAgreement.setChecked(PreferenceUitl.getInstance(context).getBoolean(Constant.HAS_CHECKED_PRIVACY, false));
    }

    /**
     * A CompoundButton keeps one checked-change listener, so each call replaces the one before;
     * the context argument is not used here.
     */
    public void checkPrivacyListener(Context context, final PrivacyViewListener listener) {
        cbAgreeAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A null listener is allowed and simply ignores ticks.
                if (listener != null) {
                    listener.onChecked(isChecked);
                }
            }
        });
    }

    /**
     * Hands out the checkbox so a page can move focus to the row first, for example for
     * remote-control navigation.
     */
    public View getFirstFocusView() {
        return cbAgreeAgreement;
    }

    public interface PrivacyViewListener {
        void onChecked(boolean isChecked);
    }
}
