/*
 * Loads the saved accounts from a file into an ordered map, fills the login fields with the newest
 * one, checks and hashes the password, may ask for a confirmation, and then logs in through
 * Api.xyPasswordLogin; a success saves the account back and tells the game. The map, its reversed
 * key list accountList, the popup and its adapter are shared state. initData must run before the
 * popup or chooseAccount read accountList, and a delete re-runs it so the list, the rows and the
 * fields stay in step. A field filled from a saved account holds STR_TEMP, which login swaps for
 * the stored md5.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.login.XyAccountVerifyDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Account login for the login dialogs: the same flow as LoginByYAccountVM (saved accounts, the
 * account drop-down, password login) reporting to a LoginAccountContract.View. Saved passwords
 * are md5 values kept as "md5_appName" per account; a field filled from them shows STR_TEMP.
 */
public class LoginAccountPresenter extends BasePresenter<LoginAccountContract.View> implements LoginAccountContract.Presenter {
    private static final String TAG = "LoginAccountPresenter";
    /**
     * Preference key for the last name typed; login writes it before any request, so it is kept
     * even when that login then fails.
     */
    public static final String ACCOUNT = "account";
    /**
     * Placeholder shown in the password field in place of a saved hash; login and passwordLogin
     * compare against it to tell a saved password from a typed one.
     */
    private static final String STR_TEMP = "STR_TEMP";

    private final Context mContext;
    /**
     * Account name to "md5_appName", e.g. "test001" -> "<md5>_GameA"; the last entry is the
     * account saved last. initData replaces it with the file's copy.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
    /**
     * Keys of ctHashMap newest first; null when nothing is saved, which getCount reads as zero
     * rows.
     */
    private List<String> accountList;
    private PopupWindow popupWindow;
    private ListView listView;
    private AccountAdapter adapter;

    public LoginAccountPresenter(BaseMvpDialog dialog) {
        super(dialog);
        mContext = dialog.getContext();
    }

    /**
     * Fills the fields with the account that logged in last (the newest entry of the saved map);
     * the change-account button shows only when accounts are saved.
     */
    @Override
    public void initData() {
        LRULinkedHashMap<String, String> map = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        // A null result (no saved map) becomes an empty map, so later lookups and saves never meet
        // null.
        ctHashMap = map == null ? new LRULinkedHashMap<String, String>(10) : map;
        if (ctHashMap.isEmpty()) {
            accountList = null;
            getView().goneChangeAccountView();
            return;
        }
        accountList = new ArrayList<>(ctHashMap.keySet());
        // Reversing puts the account saved last first, e.g. keys [a, b, c] with c saved last give
        // [c, b, a].
        Collections.reverse(accountList);
        String currentName = accountList.get(0);
        // Fields the user has already typed into are left alone.
        if (getView().loginInfoNull() && !TextUtils.isEmpty(currentName)) {
            getView().setAccount(currentName);
            // Only the hash before the first '_' matters; an empty hash leaves the password field
            // untouched.
            String pwd = ctHashMap.get(currentName).split("_")[0];
            if (!TextUtils.isEmpty(pwd)) {
                getView().setPassword(STR_TEMP);
            }
        }
        getView().showChangeAccountView();
    }

    @Override
    public void login(final String account, final String password) {
        if (TextUtils.isEmpty(account)) {
            getView().loginFailed("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getView().loginFailed("密码不能为空");
            return;
        }
        if (!Util.isAccountLegal(account)) {
            getView().loginFailed("请输入6-20位数字或字母");
            return;
        }
        PreferenceUitl.getInstance(mContext).saveString(ACCOUNT, account);

        String pwdMd5;
        boolean needVerify = false;
        // A field still showing STR_TEMP for a saved account reuses its stored hash; anything
        // else, including STR_TEMP under a name with no saved entry, is hashed as typed.
        if (STR_TEMP.equals(password) && ctHashMap.containsKey(account)) {
            pwdMd5 = ctHashMap.get(account).split("_")[0];
            // Kukai asks the user to confirm a saved password before it is used.
            if (ChannelUtils.isKukai() && !TextUtils.isEmpty(PreferenceUitl.getInstance(mContext).getString(account + "_xyAccountPwd_" + Utils.getAPPName(mContext), ""))) {
                needVerify = true;
            }
        } else {
            pwdMd5 = Util.md5(password);
        }

        // The confirmation runs only when the mark under account_xyAccountPwd_appName is
        // non-empty; passwordLogin writes it after a typed-password login and deleteConfirm blanks
        // it.
        if (needVerify) {
            final XyAccountVerifyDialog verifyDialog = XyAccountVerifyDialog.getInstance(mContext, account);
            final String finalPwdMd5 = pwdMd5;
            verifyDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verifyDialog.dismiss();
                    passwordLogin(account, finalPwdMd5, password);
                }
            });
            verifyDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verifyDialog.dismiss();
                    // Cancelling ends the attempt as a failed login with an empty message.
                    getView().loginFailed("");
                }
            });
            verifyDialog.show();
        } else {
            passwordLogin(account, pwdMd5, password);
        }
    }

    private void passwordLogin(final String account, final String pwdMd5, final String password) {
        // The request carries the md5, never the typed text, plus InitInfo's machine number as a
        // string and the fixed type "common".
        Api.xyPasswordLogin(account, pwdMd5, "" + Launcher.getInstance().getInitInfo().getVMacNum(), "common",
                new JsonCallback<LoginResult>() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        // Only a ResultException's message reaches the user; any other error shows
                        // the generic text.
                        getView().loginFailed(e instanceof ResultException ? e.getMessage() : "登录异常...");
                    }

                    @Override
                    public void onResponse(LoginResult result) {
                        if (result == null) {
                            getView().loginFailed("登录异常...");
                            return;
                        }
                        UserLogin.setXYAccountName(result.getXyAccount());
                        UserLogin.setUserNickName(result.getGameNickName());
                        InitInfo.saveAotuLoginname(mContext, account);
                        // The entry is rebuilt on each success, so it holds the hash just used and
                        // this app's name, which the adapter shows as the last game.
                        saveToLocal(account, pwdMd5 + "_" + Utils.getAPPName(mContext));
                        // Written only when a password was typed, so a login from the placeholder
                        // leaves the mark as it is; the mark holds the hash, not the password.
                        if (ChannelUtils.isKukai() && !STR_TEMP.equals(password)) {
                            PreferenceUitl.getInstance(mContext).saveString(account + "_xyAccountPwd_" + Utils.getAPPName(mContext), pwdMd5);
                        }
                        if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                            LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                        }
                        // Hands the login to the game, as the phone login presenter does.
                        Launcher.getInstance().callNativeLogin(result);
                        getView().loginSuccess();
                        LOG.i(TAG, "登陆成功！");
                    }
                });
    }

    /**
     * The account moves to the newest place of the map, which is saved to its file.
     */
    private void saveToLocal(String name, String pwd) {
        // Removing first makes the put a fresh insert, so an existing account moves to the end
        // instead of keeping its old place.
        ctHashMap.remove(name);
        ctHashMap.put(name, pwd);
        // The whole map is written back each time, so the file mirrors ctHashMap.
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }

    private void deleteFromLocal(String name) {
        ctHashMap.remove(name);
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }

    /**
     * Builds the saved-account drop-down once, as wide as the account field.
     */
    @Override
    public void initPopWindow(int width) {
        // Built once: later calls, even with another width, keep the first popup.
        if (popupWindow != null && listView != null) {
            return;
        }
        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#33D8D8D8")));
        listView.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(2));
        listView.setItemsCanFocus(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        adapter = new AccountAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseAccount(accountList.get(position));
            }
        });
        // At most three rows of 160 are shown.
        int count = adapter.getCount();
        // Height is count x 160, capped at 480 and never below 160, before scaling: 2 accounts
        // give 320, 5 give 480, 0 gives 160. It is fixed here, so later deletes do not shrink it.
        int listHeight = count < 3 ? count * 160 : 480;
        popupWindow = new PopupWindow(listView, width, DisplayHelper.getInstance(mContext).getSizeByMinWidth(Math.max(listHeight, 160)), true);
        popupWindow.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(8), mContext.getResources().getColor(R.color.window_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    @Override
    public void showPopWindow(View anchor) {
        // With no saved accounts the user gets a message instead of an empty popup.
        if (accountList == null || accountList.isEmpty()) {
            getView().loginFailed("您目前暂无其他账号");
            return;
        }
        if (popupWindow == null) {
            initPopWindow(anchor.getWidth());
        }
        if (popupWindow.isShowing()) {
            return;
        }
        // Refreshes the rows, as initData or a delete may have changed accountList since the last
        // show.
        adapter.notifyDataSetChanged();
        // Below API 24 the popup drops under the anchor; from 24 on it is placed at the anchor's
        // own screen position, 2 px higher, so it covers the field.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - 2);
        }
        listView.requestFocus();
    }

    private void hidePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void chooseAccount(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        getView().setAccount(name);
        // The name comes from accountList, so the map has an entry; an empty saved hash clears the
        // field instead of showing STR_TEMP.
        String pwd = ctHashMap.get(name).split("_")[0];
        getView().setPassword(TextUtils.isEmpty(pwd) ? "" : STR_TEMP);
        hidePopWindow();
    }

    private void deleteConfirm(final String name) {
        final MyAlertDialog alertDialog = MyAlertDialog.getInstance(mContext);
        alertDialog.setAlertMes("您确定要删除账号" + name + " 吗？");
        alertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFromLocal(name);
                // Blanking the mark stops login from asking for a confirmation for this name
                // later.
                PreferenceUitl.getInstance(mContext).saveString(name + "_xyAccountPwd_" + Utils.getAPPName(mContext), "");
                if (name.equals(getView().getUsername())) {
                    getView().setAccount("");
                    getView().setPassword("");
                }
                // Re-reads the file just written and rebuilds accountList; if the view now reports
                // empty fields they get the newest remaining account, and with none left the
                // change-account view is hidden.
                initData();
                adapter.notifyDataSetChanged();
                if (accountList == null || accountList.isEmpty()) {
                    hidePopWindow();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows while accountList is null, so the adapter works before any account is
            // found.
            return accountList == null ? 0 : accountList.size();
        }

        @Override
        public String getItem(int i) {
            return accountList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_phnum_choose_item_ph_fragment, viewGroup, false);
            }
            final String name = getItem(i);
            TextView tvGameName = view.findViewById(R.id.tv_gamename);
            TextView tvAccount = view.findViewById(R.id.tv_phnum);
            View delete = view.findViewById(R.id.rl_delete);
            // "<md5>_GameA" splits into the hash and the app name; an entry with no '_' shows an
            // empty last game.
            String[] saved = ctHashMap.get(name).split("_");
            tvAccount.setText(name);
            tvGameName.setText(String.format("最近登陆 : %s", saved.length > 1 ? saved[1] : ""));
            // Set on every bind, as a recycled row may have shown another account.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteConfirm(name);
                }
            });
            return view;
        }
    }
}
