/*
 * Drives the account-and-password login screen and the list of remembered accounts. xyLogin
 * validates input, then either hashes the typed password with MD5 or reuses a stored hash, and may
 * show a verify dialog first; toxyPasswordLogin calls the login API and publishes the outcome
 * through lazily created MutableLiveData fields. Remembered accounts live in a static map from
 * account name to "hash_appName". The map is read from a file by initData to prefill the fields,
 * and written back on login success, registration or deletion. A PopupWindow with a ListView,
 * backed by a phone or TV adapter, lets the user pick or delete one of those accounts.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.login.XyAccountVerifyDialog;
import com.lordalia.stvgamesdk.plugin.module.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginByYAccountVM extends BaseViewModel {
    private static final String TAG = "RetrievePasswordVM";

    public static final String ACCOUNT = "account";
    /**
     * Shared by every instance because it is static; initData replaces it with the file contents.
     * Each value has the form "<pwdHash>_<appName>", and callers split on "_" taking index 0 as
     * the hash and index 1 as the app name.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);

    /**
     * xyLogin, toxyPasswordLogin and initData post to these fields directly rather than through
     * the getters, so the view must call the matching getters first to create them.
     */
    private MutableLiveData<LoginResult> loginSuccessResultMutableLiveData;

    public MutableLiveData<LoginResult> getLoginSuccessResult() {
        if (loginSuccessResultMutableLiveData == null) {
            loginSuccessResultMutableLiveData = new MutableLiveData<>();
        }
        return loginSuccessResultMutableLiveData;
    }

    private MutableLiveData<String> failedLogin;

    public MutableLiveData<String> getFailedLogin() {
        if (failedLogin == null) {
            failedLogin = new MutableLiveData<>();
        }
        return failedLogin;
    }

    private MutableLiveData<String> showLoadingView;

    public MutableLiveData<String> getShowLoadingView() {
        if (showLoadingView == null) {
            showLoadingView = new MutableLiveData<>();
        }
        return showLoadingView;
    }

    private MutableLiveData<Boolean> goneChangeAccountView;

    public MutableLiveData<Boolean> isGoneChangeAccountView() {
        if (goneChangeAccountView == null) {
            goneChangeAccountView = new MutableLiveData<>();
        }
        return goneChangeAccountView;
    }

    private MutableLiveData<String> account;

    public MutableLiveData<String> getAccount() {
        if (account == null) {
            account = new MutableLiveData<>();
        }
        return account;
    }

    private MutableLiveData<String> userName;

    private MutableLiveData<String> password;

    public MutableLiveData<String> getPassword() {
        if (password == null) {
            password = new MutableLiveData<>();
        }
        return password;
    }

    private MutableLiveData<Boolean> showChangeAccountView;

    public MutableLiveData<Boolean> getShowChangeAccountView() {
        if (showChangeAccountView == null) {
            showChangeAccountView = new MutableLiveData<>();
        }
        return showChangeAccountView;
    }

    public MutableLiveData<String> getUserName() {
        if (userName == null) {
            userName = new MutableLiveData<>();
        }
        return userName;
    }

    /**
     * When an empty or invalid field is found, it posts one message to failedLogin and stops. The
     * messages say, in order: account empty, password empty, and not 6-20 digits or letters.
     */
    public void xyLogin(final String account, final String password) {
        if (TextUtils.isEmpty(account)) {
            failedLogin.postValue("账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            failedLogin.postValue("密码不能为空");
            return;
        }

        if (!Util.isAccountLegal(account)) {
            failedLogin.postValue("请输入6-20位数字或字母");
            return;
        }

        // Stored before the request is sent, so the typed account is kept even if the login later
        // fails.
        PreferenceUitl.getInstance(mContext).saveString(ACCOUNT, account);

        LOG.i("login_debug", "ctHashMap:" + ctHashMap.keySet().toString());

        // needVerify stays 0 unless a stored hash is reused on the Kukai channel and a per-app
        // hash was saved for this account by an earlier typed-password login.
        String pwdMd5 = "";
        int needVerify = 0;
        // "STR_TEMP" is the marker initData and the selection handlers place in the password field
        // when a stored hash exists. The marker only counts if the account is still in ctHashMap;
        // otherwise the literal text is MD5-hashed like any password.
        if (password.equals("STR_TEMP") && ctHashMap.containsKey(account)) {
            // For a stored value "h_GameA", split("_")[0] yields "h", which is sent as the hash.
            pwdMd5 = ctHashMap.get(account).split("_")[0];
            if (ChannelUtils.isKukai() && !TextUtils.isEmpty(PreferenceUitl.getInstance(mContext).getString(account + "_xyAccountPwd_" + Utils.getAPPName(mContext), ""))) {
                needVerify = 1;
            }
        } else {
            pwdMd5 = Util.md5(password);
        }

        if (ChannelUtils.isKukai() && (needVerify != 0)) {
            XyAccountVerifyDialog verifyDialog = XyAccountVerifyDialog.getInstance(mContext, account);
            // Copied into an effectively final local so the anonymous listener can capture it.
            String finalPwdMd = pwdMd5;
            verifyDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verifyDialog.dismiss();
                    toxyPasswordLogin(account, finalPwdMd, password);
                }
            });
            verifyDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verifyDialog.dismiss();
                    // Cancelling posts an empty failure message, so observers get a failed-login
                    // signal without text.
                    failedLogin.postValue("");
                }
            });
            verifyDialog.show();
        } else {
            toxyPasswordLogin(account, pwdMd5, password);
        }
    }

    /**
     * password is only checked against the "STR_TEMP" marker here; the server receives pwdMd5.
     */
    private void toxyPasswordLogin(final String account, String pwdMd5, String password) {
        // The third argument is the VMacNum from Launcher's init info, turned into a string by
        // concatenation with "".
        Api.xyPasswordLogin(account, pwdMd5, "" + Launcher.getInstance().getInitInfo().getVMacNum(), "common",
                new JsonCallback<LoginResult>() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        // A ResultException passes its own message through to failedLogin; any
                        // other exception yields a generic "login error" text.
                        if (e instanceof ResultException) {
                            ResultException e1 = (ResultException) e;
                            failedLogin.postValue(e1.getMessage());
                        } else {
                            failedLogin.postValue("登录异常...");
                        }
                    }

                    @Override
                    public void onResponse(LoginResult result) {
                        // Polling is stopped on every response, including a null one.
                        PollingHelp.getInstance().stopPolling();
                        if (result == null) {
                            failedLogin.postValue("登录异常...");
                        } else {
                            UserLogin.setXYAccountName(result.getXyAccount());
                            UserLogin.setUserNickName(result.getGameNickName());

                            InitInfo.saveAotuLoginname(mContext, account);
                            // Rebuilds the map value, e.g. hash "h" and app "GameA" give
                            // "h_GameA", matching the format initData and the adapters split.
                            String savedPwd = pwdMd5 + "_" + Utils.getAPPName(mContext);
                            saveToLocal(account, savedPwd, Utils.getAPPName(mContext));
                            // The per-app hash key is written only after a typed password, not a
                            // reused stored hash. That saved key is what later makes xyLogin
                            // require the verify dialog for this account.
                            if (ChannelUtils.isKukai() && !password.equals("STR_TEMP")) {
                                PreferenceUitl.getInstance(mContext).saveString(account + "_xyAccountPwd_" + Utils.getAPPName(mContext), pwdMd5);
                            }

                            // The login-status listener is told first, then LiveData observers,
                            // then RxBus subscribers via EventLoginComplete.
                            if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                                LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                            }
                            loginSuccessResultMutableLiveData.postValue(result);
                            EventLoginComplete eventLoginComplete = new EventLoginComplete(result);
                            RxBus.getDefault().post(eventLoginComplete);

                            LOG.i("登陆成功！", "");
                        }
                    }
                });
    }

    /**
     * Holds the account shown as current: set on the first successful initData and on each
     * selection from the popup.
     */
    private String currentUserName;

    public String getOName() {
        return currentUserName;
    }

    /**
     * Ensures oName and ocurentGame are captured only once, from the first initData call that
     * finds a saved account. saveToLocal compares against these.
     */
    private boolean flag = false;

    private String oName;
    private String ocurentGame;
    private List<String> accountList;


    /**
     * Reloads ctHashMap from the file and prefills account and password from the first key after
     * reversal. It then shows the change-account control, or posts goneChangeAccountView when no
     * accounts are saved.
     */
    public void initData() {
        ctHashMap = getInfoFromLocal();
        String currentName = "";
        String pwd = "";
        String curentGame = "";
        if (ctHashMap != null && ctHashMap.size() > 0) {
            // Arrays.asList returns a fixed-size list, which still allows the in-place
            // Collections.reverse below.
            accountList = Arrays.asList(ctHashMap.keySet().toArray(new String[]{}));
            if (accountList.isEmpty()) {
                if (!flag) {
                    flag = true;
                }
                goneChangeAccountView.postValue(true);
                return;
            }
            // Reversed so the last key in the map's order is at index 0 and is treated as the
            // current account. With keys [a, b, c], "c" is prefilled.
            Collections.reverse(accountList);
            if (!StringUtils.isEmpty(accountList.get(0))) {
                // Assumes every stored value contains "_". For "h_GameA", ss[0] is "h" and ss[1]
                // is "GameA".
                String[] ss = ctHashMap.get(accountList.get(0)).split("_");
                pwd = ss[0];
                if (!flag) {
                    oName = accountList.get(0);
                    currentUserName = oName;
                    ocurentGame = ss[1];
                    flag = true;
                }
                currentName = accountList.get(0);
                curentGame = ss[1];

                account.postValue(currentName);
                // The real hash is never put in the field; the marker only signals that xyLogin
                // should reuse the stored hash.
                if (!TextUtils.isEmpty(pwd)) {
                    password.postValue("STR_TEMP");
                }

                LOG.e(TAG, " --- initDate --- currentName:" + currentName + ",curentGame:" + curentGame);
            }
            showChangeAccountView.postValue(true);
        } else {
            // When the map is empty, accountList is cleared so showPopWindow and the adapters
            // treat the list as empty.
            if (accountList != null && !accountList.isEmpty()) {
                accountList = null;
            }
            goneChangeAccountView.postValue(true);
        }
    }

    private PopupWindow popupWindow;
    private ListView listView;
    private PhAdapter phAdapter;
    private TVAdapter tvAdapter;

    /**
     * Does nothing when the popup was never built by initPopWindow or is already showing. When
     * there are no accounts, it posts a "no other accounts" message instead.
     */
    public void showPopWindow(View v) {
        if (accountList != null && accountList.size() > 0) {
            if (popupWindow != null && !popupWindow.isShowing()) {
                // Below API 24 the popup drops down under the anchor. From 24 on, it is placed at
                // the anchor's own screen position, 2 pixels above its top edge.
                if (Build.VERSION.SDK_INT < 24) {
                    LOG.i(TAG, "Build.VERSION.SDK_INT < 24");
                    popupWindow.showAsDropDown(v);
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 2);
                }
                // Focus moves into the list so the rows can be navigated right after the popup
                // opens.
                if (listView != null) {
                    listView.requestFocus();
                }
            }
        } else {
            failedLogin.postValue("您目前暂无其他账号");
        }
    }

    /**
     * 隐藏popWindow
     */
    public void hidePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 保存登陆过的用户信息到本地
     */
    private void saveToLocal(String name, String pwd, String gameStr) {
        LOG.i(TAG, "Register save ==== name:" + name + ",gamestr:" + gameStr);
        // Skips the file write only when the value is unchanged, the name equals the first-loaded
        // account, and the app equals the first-loaded game. Every other case rewrites the file.
        if (pwd.equalsIgnoreCase(ctHashMap.get(name)) && name.equalsIgnoreCase(oName) && ocurentGame.equalsIgnoreCase(gameStr)) {
            return;
        } else {
            // Removing before putting re-inserts the key rather than updating it in place.
            // initData then takes the last key, after reversal, as the current account.
            ctHashMap.remove(name);
            ctHashMap.put(name, pwd);
            FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
        }
    }

    /**
     * A missing or unreadable file yields a new empty map, so callers never receive null.
     */
    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        LRULinkedHashMap<String, String> map = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        return map == null ? new LRULinkedHashMap<String, String>(10) : map;
    }

    /**
     * 初始化PopWindow
     */
    public void initPopWindow(int width) {
        LOG.e(TAG, " --- Register initPopWindow  1 ---");
        // The popup is built once per view model; later calls reuse it, along with the account
        // list captured at that time.
        if (popupWindow != null && listView != null) {
            return;
        }
        LOG.e(TAG, " --- Register initPopWindow  2 ---");
        // Runs before the adapters are created so that getCount reflects the saved accounts when
        // listHeight is computed.
        initData();

        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#33D8D8D8")));
        listView.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(2));
        listView.setBackground(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(8), mContext.getResources().getColor(R.color.window_bg)));

        listView.setPadding(1, 1, 1, 1);
        listView.setItemsCanFocus(true);
        listView.setFocusable(true);
        listView.setSelector(mContext.getResources().getDrawable(R.drawable.login_item_no_focus));
        listView.setFocusableInTouchMode(true);

        // at most three rows of 160 are shown
        int listHeight = 480;
        if (DensityUtil.isPhone(mContext)) {

            phAdapter = new PhAdapter();
            listView.setAdapter(phAdapter);
            // Fewer than three accounts shrink the height: 2 accounts give 2 * 160 = 320 and 0
            // give 0, before scaling by getSizeByMinWidth.
            if (phAdapter.getCount() < 3) {
                listHeight = phAdapter.getCount() * 160;
            }
        } else {
            tvAdapter = new TVAdapter();
            listView.setAdapter(tvAdapter);
            if (tvAdapter.getCount() < 3) {
                listHeight = tvAdapter.getCount() * 160;
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                LOG.i(TAG, " Register onItemClick position:" + position);
                // The position indexes accountList directly, which matches the adapters, since
                // both read from the same list.
                String currentName = accountList.get(position);
                if (TextUtils.isEmpty(currentName)) {
                    return;
                }
                currentUserName = currentName;
                // Keeps the stored hash private to the map. Only the "STR_TEMP" marker, or an
                // empty string when no hash is stored, reaches the password field.
                String[] ss = ctHashMap.get(currentName).split("_");
                String pwd = ss[0];
                ocurentGame = ss[1];
                account.postValue(currentName);
                if (!TextUtils.isEmpty(pwd)) {
                    password.postValue("STR_TEMP");
                } else {
                    password.postValue("");
                }
                hidePopWindow();
            }
        });

        // The final true makes the popup focusable; the size uses the passed width and the scaled
        // listHeight.
        popupWindow = new PopupWindow(listView, width, DisplayHelper.getInstance(mContext).getSizeByMinWidth(listHeight), true);
        popupWindow.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(8), mContext.getResources().getColor(R.color.window_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.windowAnimal);
    }


    //列表适配器
    private class PhAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both adapters read the accountList field each time, so reassigning it in initData
            // and calling notifyDataSetChanged refreshes the rows.
            return accountList == null ? 0 : accountList.size();
        }

        @Override
        public String getItem(int i) {
            return accountList == null || accountList.size() == 0 ? null : accountList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are inflated once and reused. The holder is stored as the view's tag and read
            // back when a recycled view is passed in.
            PHViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_phnum_choose_item_ph_fragment, viewGroup, false);
                holder = new PHViewHolder();
                holder.tv_gamename = view.findViewById(R.id.tv_gamename);
                holder.tv_phnum = view.findViewById(R.id.tv_phnum);
                holder.rl_delete = view.findViewById(R.id.rl_delete);
                view.setTag(holder);
            } else {
                holder = (PHViewHolder) view.getTag();
            }
            bindViewHolder(holder, i);
            return view;
        }
    }

    /**
     * Phone rows have only a delete area; selection goes through the ListView's item click
     * listener.
     */
    private class PHViewHolder {
        private TextView tv_gamename;
        private TextView tv_phnum;
        private PercentRelativeLayout rl_delete;
    }

    private class TVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accountList == null ? 0 : accountList.size();
        }

        @Override
        public String getItem(int i) {
            return accountList == null || accountList.size() == 0 ? null : accountList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_phnum_choose_item_fragment, viewGroup, false);
                holder = new ViewHolder();
                holder.tv_gamename = view.findViewById(R.id.tv_gamename);
                holder.tv_phnum = view.findViewById(R.id.tv_phnum);
                holder.bt_delete = view.findViewById(R.id.bt_delete);
                holder.bt_ok = view.findViewById(R.id.bt_ok);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bindViewHolder(holder, i);
            return view;
        }
    }

    /**
     * TV rows carry separate confirm and delete buttons, so selection and deletion are each
     * reached by focusing a button.
     */
    private class ViewHolder {
        private TextView tv_gamename;
        private TextView tv_phnum;
        private Button bt_delete;
        private Button bt_ok;
    }

    private void bindViewHolder(ViewHolder holder, int i) {
        final String currentName = accountList.get(i);
        if (TextUtils.isEmpty(currentName)) {
            return;
        }
        // Shows the app name from the stored value as "recently logged in" text; the hash part is
        // not displayed.
        String gameName = ctHashMap.get(currentName).split("_")[1];
        holder.tv_phnum.setText(currentName);
        // Buttons are made focusable inside the row; setItemsCanFocus(true) in initPopWindow
        // allows focus to reach them.
        holder.bt_ok.setFocusable(true);
        holder.bt_delete.setFocusable(true);

        holder.tv_gamename.setText(String.format("最近登陆 : %s", gameName));

        // Performs the same selection as the list's item click: set account, current name and
        // game, fill the password marker, then close the popup.
        holder.bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.postValue(currentName);
                currentUserName = currentName;
                String pwd = ctHashMap.get(currentName).split("_")[0];
                ocurentGame = ctHashMap.get(currentName).split("_")[1];
                if (!TextUtils.isEmpty(pwd)) {
                    password.postValue("STR_TEMP");
                } else {
                    password.postValue("");
                }
                hidePopWindow();
            }
        });

        // Passes tvAdapter so that the TV list is refreshed after deletion.
        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirm(currentName, tvAdapter);
            }
        });
    }

    private void bindViewHolder(PHViewHolder holder, int i) {
        final String currentName = accountList.get(i);
        if (TextUtils.isEmpty(currentName)) {
            return;
        }
        String gameName = ctHashMap.get(currentName).split("_")[1];
        holder.tv_phnum.setText(currentName);

        holder.tv_gamename.setText(String.format("最近登陆 : %s", gameName));

        // Passes phAdapter so that the phone list is refreshed after deletion.
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirm(currentName, phAdapter);
            }
        });
    }

    /**
     * 删除提示
     */
    private void deleteConfirm(final String pn, final BaseAdapter adapter) {
        // Deletion only happens on the positive button; the dialog has no cancel handler set here.
        final MyAlertDialog alertDialog = MyAlertDialog.getInstance(mContext);
        alertDialog.setAlertMes("您确定要删除账号" + pn + " 吗？");
        alertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFromLocal(pn);
                // Compared against the userName LiveData value, which can differ from
                // currentUserName.
                String currentUserName = getUserName().getValue();
                // Blanking the per-app hash key means a later login for this account will not need
                // the verify dialog.
                PreferenceUitl.getInstance(mContext).saveString(pn + "_xyAccountPwd_" + Utils.getAPPName(mContext), "");
                // The fields are cleared only when the last saved account is deleted and it
                // matches the shown user name.
                if (ctHashMap.size() == 0 && pn.equals(currentUserName)) {
                    account.postValue("");
                    password.postValue("");
                }
                // initData rebuilds accountList from the updated map before the adapter is told to
                // redraw.
                initData();
                adapter.notifyDataSetChanged();
                // The popup closes once no accounts remain, since initData sets accountList to
                // null in that case.
                if (accountList == null || accountList.size() <= 0) {
                    hidePopWindow();
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * The file is rewritten on every call, even when the name was not present in the map.
     */
    private void deleteFromLocal(String name) {
        ctHashMap.remove(name);
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }

    /**
     * Returns without saving when either argument is empty.
     */
    public void onRegisterCompleted(String account, String password) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            String pwd = "";
            // The password argument is stored as given, with no hashing here. For example "p" and
            // app "GameA" give "p_GameA", and initData then prefills this account.
            pwd = password + "_" + Utils.getAPPName(mContext);
            saveToLocal(account, pwd, Utils.getAPPName(mContext));
            initData();
        } else {
            return;
        }
    }
}
