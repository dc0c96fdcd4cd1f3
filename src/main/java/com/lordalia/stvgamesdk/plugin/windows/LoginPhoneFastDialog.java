/*
 * Offers a quick phone login: one row for the last cached phone account and one row that opens the
 * full phone login dialog. The layout, and the login dialog that is opened, are portrait or
 * landscape variants chosen by screen orientation. Tapping the cached row calls Api.autoLogin with
 * the stored user token, but only while the agreement box is checked. Success tells the launcher,
 * the login status and the listener, then closes. The cached account can be removed through a
 * delete button that key code 82 reveals, or through a long-press popup. Both paths confirm in a
 * DeletePhoneHintDialog, which hides the row, marks the cache deleted and saves an empty token.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginPhoneItemView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view and dispatches on the view id; the long-click listener
 * is registered only on the cached-account row.
 */
public class LoginPhoneFastDialog extends BaseDialog implements View.OnClickListener, View.OnLongClickListener {

    private LoginPhoneItemView login_phone_last_account;
    private LoginPhoneItemView login_phone_number;
    /**
     * Passed on to the full phone login dialogs and called after a successful auto-login.
     */
    private LoginTvDialog.LoginCompleteListener listener;
    private static final String TAG = LoginPhoneFastDialog.class.getSimpleName();
    private TextView btn_phone_delete;
    private DeletePhoneHintDialog deletePhoneHintDialog;

    /**
     * Created on each long press, and checked in onBackPressed so that Back closes it before the
     * dialog.
     */
    private PopupWindow popupWindow;
    private LoadingView loadingView;

    private TextView tv_user_agreement,tv_privacy;
    private ScoreTopBarLayout tv_login_by_phone_tips;
    private ImageView xy_logo;
    private TextView tv_company_name;
    private TextView tv_account_desc;

    private CheckBox cb_agree_agreement;

    public LoginPhoneFastDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        // The same orientation test is repeated in initView and onClick, so each must match the
        // layout picked here.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_phone_fast_poetrait_dialog;
        } else {
            return R.layout.layout_login_phone_fast_dialog;
        }
    }

    @Override
    public void initView(View view) {
        tv_login_by_phone_tips = view.findViewById(R.id.tv_login_by_phone_tips);
        login_phone_last_account = view.findViewById(R.id.login_phone_last_account);
        login_phone_number = view.findViewById(R.id.login_phone_number);
        btn_phone_delete = view.findViewById(R.id.btn_phone_delete);
        tv_user_agreement = view.findViewById(R.id.tv_user_agreement);

        tv_account_desc = view.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());

        tv_privacy = view.findViewById(R.id.tv_privacy);
        // xy_logo is looked up and set only in portrait, matching the portrait layout chosen in
        // getLayout.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            xy_logo = view.findViewById(R.id.xy_logo);
            xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        }

        tv_company_name = view.findViewById(R.id.tv_company_name);
        // The user_privacy string is used as a format pattern with the subject name filled in.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));

        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);
        // This is overwritten at the end of initView by checkUserSelectedPrivacy, so the stored
        // choice decides the final state.
        cb_agree_agreement.setChecked(true);

        // This is the same view as tv_login_by_phone_tips. Its action button, with an empty title,
        // closes the dialog.
        ScoreTopBarLayout topBarLayout = view.findViewById(R.id.tv_login_by_phone_tips);
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_phone_delete.setOnClickListener(this);

        tv_user_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);

        login_phone_last_account.setOnClickListener(this);
        login_phone_last_account.setOnLongClickListener(this);
        login_phone_number.setOnClickListener(this);

        // The new-number row has a fixed title and hint icon and shows no ID line.
        login_phone_number.setTitle("登录新手机号");
        login_phone_number.setIcon(R.mipmap.icon_hint);
        login_phone_number.hideID();


        lastPhoneAcctuont();

        checkUserSelectedPrivacy(view.getContext());

    }

    private void checkUserSelectedPrivacy(Context context) {
        // Defaults to unchecked when the preference has never been written.
        boolean hasChecked = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy",false);
        cb_agree_agreement.setChecked(hasChecked);
    }

    private void lastPhoneAcctuont() {
        // A null number means no phone account is cached; dyNamber supplies the ID line.
        String phoneName = PreferenceUitl.getInstance(getContext()).getString("LoginSmsWindowNumber", null);
        String dyNamber = PreferenceUitl.getInstance(getContext()).getString("aotuLoginName", null);
        String protraitUrl = null;


        String str = PreferenceUitl.getInstance(getContext()).getString("uc_cache_user_info", null);
        LOG.i("gxl", "lastPhoneAcctuont: " + str + "   loginSmsWindowNumber = " + phoneName);
        if (str != null) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // A missing or null "headPortrait" leaves the icon URL null;
                // a non-string value would fail the cast instead.
                protraitUrl = jsonObject.isNull("headPortrait") ? null : (String) jsonObject.get("headPortrait");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The row is hidden when no number is cached or the cache was deleted.
        if (phoneName == null || RecordStatusUtil.getInstance().isDeleteCache()) {
            login_phone_last_account.setVisibility(View.GONE);
        } else {
            login_phone_last_account.setTitle(phoneName);
            // The ID line is "ID:" followed by the stored name, so the name "12345" shows as
            // "ID:12345".
            login_phone_last_account.setGameID("ID:" + dyNamber);
            login_phone_last_account.setIcon(protraitUrl);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_phone_last_account) {
            // The loading view is shown before the request starts and is hidden by every branch of
            // autoPhoneLogin's callback.
            if(cb_agree_agreement.isChecked()){
                showLoadingView();
                autoPhoneLogin();
            }else{
                ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
            }
        } else if (id == R.id.login_phone_number) {
            // A new login dialog opens with its phone field cleared, then this dialog closes so
            // the two are not stacked.
            if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                LoginByPhonePortraitDialog dialog = new LoginByPhonePortraitDialog(getContext(), listener);
                dialog.clearPhone();
                dialog.show();
            } else {
                LoginByPhoneDialog dialog = new LoginByPhoneDialog(getContext(), listener);
                dialog.clearPhone();
                dialog.show();
            }

            dismiss();
        } else if (id == R.id.btn_phone_delete) {
            // The delete button is hidden as soon as the hint dialog opens. Confirming hides the
            // cached row, moves focus to the new-number row, marks the cache deleted and replaces
            // the stored token with an empty string.
            deletePhoneHintDialog = new DeletePhoneHintDialog(getContext());
            deletePhoneHintDialog.show();
            btn_phone_delete.setVisibility(View.GONE);
            deletePhoneHintDialog.setDeleteOnClickListener(new DeletePhoneHintDialog.DeleteOnClickListener() {
                @Override
                public void onCliclk() {
                    login_phone_last_account.setVisibility(View.GONE);
                    login_phone_number.setFocusable(true);
                    login_phone_number.requestFocus();
                    RecordStatusUtil.getInstance().setDeleteCache(true);
                    InitInfo.saveUserTk(getContext(), "");
                }
            });
        } else if (id == R.id.tv_privacy) {
            UserPrivacyDialog ppd = new UserPrivacyDialog(getContext());
            ppd.show();
        } else if (id == R.id.tv_user_agreement) {
            UserAgreementDialog pad = new UserAgreementDialog(getContext());
            pad.show();
        }

    }

    @Override
    public void showLoadingView() {
        // Created lazily and reused; the isShowing check keeps repeated taps from calling show
        // twice.
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }

    }

    @Override
    public void hideLoadingView() {
        // Does nothing when no loading view exists yet or it is already hidden.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Logs in again with the stored user token. On success it notifies the native side, the login
     * status and the listener, then closes. On error, or on a null result, the loading view is
     * hidden and a message is shown.
     */
    private void autoPhoneLogin() {
        // The stored user token is what identifies the account to autoLogin.
        String uid = InitInfo.getUserTk(mContext);
        LOG.i("gxl", "autoPhoneLogin");
        Api.autoLogin(uid, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "onError: " + e.getMessage());
                hideLoadingView();
                ToastUtil.getInstance(mContext).makeText("登录失败");
            }

            @Override
            public void onResponse(LoginResult loginResult) {

                if (loginResult != null) {

                    Launcher.getInstance().callNativeLogin(loginResult);

                    // The login status callback is notified only when one is registered.
                    if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                        LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                    }

                    if (listener != null) {
                        listener.onComplete();
                    }
                    hideLoadingView();
                    RecordStatusUtil.getInstance().setVisitor(true);
                    dismiss();

                } else {
                    hideLoadingView();
                    ToastUtil.getInstance(mContext).makeText("登录失败");
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Key code 82 reveals the delete button and moves focus to it, taking focusability away
        // from both rows. Returning super keeps the default key handling.
        if (keyCode == 82) {
            login_phone_last_account.setFocusable(false);
            btn_phone_delete.setVisibility(View.VISIBLE);
            btn_phone_delete.requestFocus();
            btn_phone_delete.setFocusable(true);
            btn_phone_delete.setEnabled(true);
            btn_phone_delete.setClickable(true);
            btn_phone_delete.setTextColor(getContext().getResources().getColor(R.color.Black));
            login_phone_number.setFocusable(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Whenever the window regains focus, such as after a child dialog closes, the cached row
        // becomes focusable and focused again, undoing the changes made for key code 82.
        if (hasFocus) {
            login_phone_last_account.setFocusable(true);
            login_phone_last_account.requestFocus();
            login_phone_number.setFocusable(true);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first hides a visible delete button and restores row focus. Otherwise it closes an
        // open popup, and only then dismisses the dialog.
        if (btn_phone_delete != null && btn_phone_delete.getVisibility() == View.VISIBLE) {
            btn_phone_delete.setVisibility(View.GONE);
            login_phone_last_account.setFocusable(true);
            login_phone_last_account.requestFocus();
            login_phone_number.setFocusable(true);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onLongClick(View v) {

        if (v.getId() == R.id.login_phone_last_account) {
            deleteCacheNamber();
        }

        // Returning true consumes the long press, so the row's click does not also fire.
        return true;
    }

    private void deleteCacheNamber() {
        // The popup wraps its inflated content and is rebuilt on every long press.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.delete_popup_layout, null);
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView deleteView = view.findViewById(R.id.btn_delete);
        popupWindow.setOutsideTouchable(true);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoneHintDialog = new DeletePhoneHintDialog(getContext());
                deletePhoneHintDialog.show();
                deletePhoneHintDialog.setDeleteOnClickListener(new DeletePhoneHintDialog.DeleteOnClickListener() {
                    @Override
                    public void onCliclk() {
                        login_phone_last_account.setVisibility(View.GONE);
                        login_phone_last_account.setFocusable(true);
                        RecordStatusUtil.getInstance().setDeleteCache(true);
                        // Unlike the delete-button path, this confirmation also asks the user
                        // login object for its init info before clearing the token.
                        Launcher.getInstance().getUserLogin().getInitInfo();
                        InitInfo.saveUserTk(getContext(), "");

                    }
                });
                // The popup closes as soon as the hint dialog opens, without waiting for the
                // user's choice.
                popupWindow.dismiss();
            }
        });
        // Anchored below the cached row, shifted 10 pixels right and 132 pixels up.
        popupWindow.showAsDropDown(login_phone_last_account, 10, -132);

    }

}
