/*
 * Offers two phone-login entries: the last-used number, filled from preferences and the cached
 * user info, and a new-number entry. Tapping the last-used entry after accepting the privacy terms
 * starts the model's automatic phone login. The model's observable streams then show or hide
 * loading through the group callback and toast any error. The new-number entry opens
 * LoginByPhoneLayout on top and hides this fragment in the same transaction. A delete button shows
 * only while the last-used entry or the button itself has focus. Confirming the deletion blanks
 * the stored number, drops it from the account file and sets the delete-cache flag, so the entry
 * stays hidden on later loads.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginByPhoneFastModel;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

public class LoginByPhoneFastLayout extends YTSFragment implements View.OnClickListener, View.OnLongClickListener {

	private Context mContext;
	private TextView tv_company_name;
	/**
	 * Used without null checks by the model observers, so it must be non-null. It is also handed
	 * on to LoginByPhoneLayout.
	 */
	private LoginByPhoneGroupFragment.LoginByPhoneGroupCallback listener;
	private LoginPhoneItemView login_phone_last_account;
	private LoginPhoneItemView login_phone_number;
	private View rl_phone_delete;
	private PrivacyView privacyView;

	LoginByPhoneFastModel loginByPhoneFastModel;

	public LoginByPhoneFastLayout(@NonNull Context context, LoginByPhoneGroupFragment.LoginByPhoneGroupCallback listener) {
		this.mContext = context;
		this.listener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_login_phone_fast_dialog_fragment, container, false);
		initView(view);
		return view;
	}

	public void initView(View rootView) {
		login_phone_last_account = rootView.findViewById(R.id.login_phone_last_account);
		login_phone_number = rootView.findViewById(R.id.login_phone_number);
		rl_phone_delete = rootView.findViewById(R.id.rl_phone_delete);
		tv_company_name = rootView.findViewById(R.id.tv_company_name);
		// Fills the privacy string resource with the subject name from the SubjectManager
		// singleton.
		tv_company_name.setText(String.format(rootView.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));

		privacyView = rootView.findViewById(R.id.privacyView);


		// The model is scoped to this fragment, and each observer below uses this fragment as its
		// owner.
		loginByPhoneFastModel = new ViewModelProvider(this).get(LoginByPhoneFastModel.class);
		// Every refresh hides loading. A null or empty error stops there, and a non-empty one is
		// toasted on Launcher.activity.
		loginByPhoneFastModel.getRefresh().observe(this, new Observer<String>() {
			@Override
			public void onChanged(String error) {
				listener.hideLoading();
				if (!TextUtils.isEmpty(error)) {
					ToastUtil.show(Launcher.activity, error);
				}
			}
		});

		// Any emission shows loading, and its value is ignored.
		loginByPhoneFastModel.showLoadingView().observe(this, new Observer<String>() {
			@Override
			public void onChanged(String s) {
				listener.showLoading();
			}
		});

		// The login result itself is not used here. The observer only ends the loading state.
		loginByPhoneFastModel.getAutoPhoneLogin().observe(this, new Observer<LoginResult>() {
			@Override
			public void onChanged(LoginResult loginResult) {
				listener.hideLoading();
			}
		});

		rl_phone_delete.setOnClickListener(this);
		login_phone_last_account.setOnClickListener(this);
		login_phone_last_account.setOnLongClickListener(this);
		login_phone_number.setOnClickListener(this);
		login_phone_number.setTitle("\u767b\u5f55\u65b0\u624b\u673a\u53f7");
		// hideID and cleanRing strip down the new-number entry, while lastPhoneAcctuont fills in
		// the last-used entry.
		login_phone_number.setIcon(R.drawable.login_new_phone_icon);
		login_phone_number.hideID();
		login_phone_number.cleanRing();
		lastPhoneAcctuont();

		CustomRelativeLayout root_view = rootView.findViewById(R.id.root_view);
		// A left move from the checkbox, the last-used entry or the delete button goes to the
		// outer provider. So does a left move from the new-number entry when the last-used entry
		// is gone. Down goes last-used entry, then delete button, then the privacy view's first
		// focus view. Up reverses that, and from the checkbox returns to getFirstFocusView. A
		// right move from the last-used entry hides the delete button but still returns null, so
		// the default search picks the target.
		root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
			@Override
			public View focusSearch(View v, int direction) {
				if (direction == View.FOCUS_LEFT) {
					if (v.getId() == R.id.cb_agree_agreement || v == login_phone_last_account ||
							v == rl_phone_delete || v == login_phone_last_account ||
							(v == login_phone_number && login_phone_last_account.getVisibility() == View.GONE)) {
						if (getOnNextFocusViewListener() != null) {
							return getOnNextFocusViewListener().nextFocusView();
						}
					}
				} else if (direction == View.FOCUS_DOWN) {
					if (v == login_phone_last_account) {
						return rl_phone_delete;
					} else if (v == rl_phone_delete) {
						return privacyView.getFirstFocusView();
					}
				} else if (direction == View.FOCUS_UP) {
					if (v == rl_phone_delete) {
						return login_phone_last_account;
					} else if (v.getId() == R.id.cb_agree_agreement) {
						return getFirstFocusView();
					}
				} else if (direction == View.FOCUS_RIGHT) {
					if (v == login_phone_last_account) {
						rl_phone_delete.setVisibility(View.GONE);
					}
				}
				return null;
			}
		});

		// On focus loss the delete button is hidden only if focus did not move onto it. This lets
		// the user step from the entry to the button.
		login_phone_last_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rl_phone_delete.setVisibility(View.VISIBLE);
				} else {
					if (!rl_phone_delete.isFocused()) {
						rl_phone_delete.setVisibility(View.GONE);
					}
				}
			}
		});

		// The button hides itself whenever it loses focus.
		rl_phone_delete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					rl_phone_delete.setVisibility(View.GONE);
				}
			}
		});
	}

	private void lastPhoneAcctuont() {
		// The key holds null if no number was ever saved, and "" after a deletion.
		String loginSmsWindowNumber = PreferenceUitl.getInstance(mContext).getString("LoginSmsWindowNumber", null);
		String uid = InitInfo.getAotuLoginnameByPhone(mContext);

		UCUserInfo info = UCUserInfo.getUcUserInfo(mContext, "uc_phone_cache_user_info");
		String headPortrait = "";
		if (info != null && !TextUtils.isEmpty(info.getHeadPortrait())) {
			headPortrait = info.getHeadPortrait();
		}

		LOG.i("gxl", "lastPhoneAcctuont: " + info + ";   loginSmsWindowNumber = " + loginSmsWindowNumber);
		// The entry is hidden only if both conditions hold. After a confirmed delete the number is
		// "" and the flag is true, so it hides. An empty number without the flag still shows the
		// entry, with an empty title.
		if (TextUtils.isEmpty(loginSmsWindowNumber) && RecordStatusUtil.getInstance().isDeleteCache()) {
			login_phone_last_account.setVisibility(View.GONE);
		} else {
			login_phone_last_account.setTitle(loginSmsWindowNumber);
			// The ID line is the login name from InitInfo with an "ID:" prefix.
			login_phone_last_account.setGameID("ID:" + uid);
			login_phone_last_account.setIcon(headPortrait);
		}
		// The XieLv channel always hides the entry, whatever the cache holds.
		if (ChannelUtils.isXieLv()) {
			login_phone_last_account.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == R.id.login_phone_last_account) {
			// Without accepted agreement the tap does nothing. The outcome arrives through the
			// observers set up in initView.
			if (privacyView.checkAgreementStatus()) {
				loginByPhoneFastModel.autoPhoneLogin();
			}
		} else if (id == R.id.login_phone_number) {
			// The new layout gets the same callback and next-focus provider, so its left moves
			// leave to the same place as this fragment's.
			LoginByPhoneLayout loginByPhoneLayout = new LoginByPhoneLayout(mContext, listener);
			loginByPhoneLayout.setOnNextFocusViewListener(getOnNextFocusViewListener());
			loginByPhoneLayout.setNewPhoneLogin(true);
			YTSFragmentTransaction yTransaction = getFragmentLayoutManager().beginTransaction();
			yTransaction.add(getFragmentLayoutManager().getRoot(), loginByPhoneLayout, true);
			yTransaction.hide(LoginByPhoneFastLayout.this);
			yTransaction.commit();
		} else if (id == R.id.rl_phone_delete) {
			deleteCacheNamber();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.login_phone_last_account) {
			deleteCacheNamber();
		}
		// Returning true consumes every long press, so no click follows it.
		return true;
	}

	private void deleteCacheNamber() {
		final MyAlertDialog alertDialog = MyAlertDialog.getInstance(mContext);
		alertDialog.setAlertMes("确认删除此手机号吗");
		alertDialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The focused entry is about to disappear, so focus moves to the new-number entry
				// first.
				alertDialog.dismiss();
				login_phone_last_account.setVisibility(View.GONE);
				login_phone_number.setFocusable(true);
				login_phone_number.requestFocus();

				//移除手机号登录缓存
				String loginSmsWindowNumber = PreferenceUitl.getInstance(mContext).getString("LoginSmsWindowNumber", null);
				PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", "");
				LRULinkedHashMap<String, String> map = FileUtil.getObjectFromFile(mContext, FileUtil.PHACCOUNT_FILE_NAME);
				map.remove(loginSmsWindowNumber);
				FileUtil.saveObjectToFile(mContext, map, FileUtil.PHACCOUNT_FILE_NAME);

				// Together with the blanked number this makes lastPhoneAcctuont hide the entry on
				// the next load.
				RecordStatusUtil.getInstance().setDeleteCache(true);
				// The stored phone user token is blanked too.
				InitInfo.savePhoneUserTk(mContext, "");
			}
		});
		alertDialog.show();
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public View getFirstFocusView() {
		// Used by up moves from the checkbox and by the outer focus handling. It falls back to the
		// new-number entry once the last-used entry is gone.
		if (login_phone_last_account.getVisibility() == View.VISIBLE) {
			return login_phone_last_account;
		} else {
			return login_phone_number;
		}
	}

	@Override
	public boolean needNextFocusView(View view, int direction) {
		// The delete button is not listed here, although the root listener still routes its left
		// moves outward.
		if (direction == View.FOCUS_LEFT && (view == login_phone_last_account ||
				view == login_phone_number)) {
			return true;
		}
		return false;
	}
}
