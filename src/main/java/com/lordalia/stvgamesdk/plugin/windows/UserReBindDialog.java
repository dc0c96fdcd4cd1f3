/*
 * Shows a dialog where the user binds a phone number to the logged-in account, or replaces the one
 * already bound. Pressing "get code" first asks the server whether the number is already bound,
 * then checks the number and requests an SMS code. Pressing "bind" checks the inputs and submits
 * the new number and code together with lastPhoneNumber and lastPhoneCode. After a successful bind
 * it updates the local login cache, refreshes the server user info, removes the old number from
 * the saved accounts file, closes the dialog and posts EventAccountBind. Callers must set
 * currentType and the last-number fields before show(), because onShow and verifyCode read them.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RetrievePasswordVM;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 手机号绑定/换绑弹窗类
 */

public class UserReBindDialog extends BaseDialog implements View.OnClickListener {
	private Button bt_bind;
	private CountDownButton bt_getCode;
	private EditText et_code, et_phnumber;
	/**
	 * Called only after a successful bind; stays null when the single-argument constructor is
	 * used, so it is null-checked before use.
	 */
	private LoginTvDialog.LoginCompleteListener listener;

	/**
	 * Stored in currentType; firstBindTipShow treats only TYPE_FIRST_BIND specially. Because an
	 * int field defaults to 0, an unset dialog behaves as a first bind.
	 */
	public static final int TYPE_FIRST_BIND = 0;
	public static final int TYPE_RE_BIND = 1;
	private int currentType;
	private boolean isAccountBind = false;
	private PercentRelativeLayout rl_root_bind;
	private int screenWidth;
	private TextView tv_bind_dec;
	private TextView tv_dec1;

	private static final String TAG="UserReBindDialog";

	/**
	 * Sent with every phoneBind request as the previous number and its code; after success, this
	 * number is also deleted from the saved accounts file. An empty string means there is no
	 * previous number.
	 */
	private String lastPhoneNumber = "";
	private String lastPhoneCode = "";
	/**
	 * Supplies the bind-info live data observed in getSafetyLevel and the confirmAccount call made
	 * when the dialog shows.
	 */
	RetrievePasswordVM retrievePasswordVM;

	public UserReBindDialog(@NonNull Context context) {
		super(context);
		screenWidth = DisplayHelper.getRealScreenSize(context)[0];

	}

	public UserReBindDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
		super(context);
		this.listener = listener;
	}



	public int getLayout() {
		// An orientation value of 1 selects the portrait layout; any other value uses the default
		// layout.
		if (DeviceState.getOrientation(mContext) == 1) {
			return R.layout.layout_left_rebind_phone_dialog_portrait;
		}
		return R.layout.layout_left_rebind_phone_dialog;
	}

	@Override
	public void initView(View decorView) {
		// The view model must exist before getSafetyLevel registers its observer at the end of
		// initView.
		retrievePasswordVM = new ViewModelProvider(UserReBindDialog.this).get(RetrievePasswordVM.class);
		rl_root_bind = (PercentRelativeLayout) decorView.findViewById(R.id.rl_root_bind);
		tv_dec1 = (TextView) decorView.findViewById(R.id.tv_dec1);
		tv_bind_dec = (TextView) decorView.findViewById(R.id.tv_bind_dec);
		bt_bind = (Button) decorView.findViewById(R.id.bt_bind);
		bt_bind.setOnClickListener(this);
		bt_getCode = (CountDownButton) decorView.findViewById(R.id.bt_getCode);
		et_code = (EditText) decorView.findViewById(R.id.et_code);
		et_phnumber = (EditText) decorView.findViewById(R.id.et_phnumber);
		et_phnumber.requestFocus();
		bt_getCode.setOnClickListener(this);
		// The countdown length is 60 * 1000 = 60000 ms; getPhoneCode starts the countdown only
		// after an SMS request succeeds.
		bt_getCode.init(60 * 1000);

		ScoreTopBarLayout topBar = (ScoreTopBarLayout) decorView.findViewById(R.id.top_back);
		topBar.setTitleAndBack("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				//显示首次绑定提示
				firstBindTipShow(getCurrentType() == TYPE_FIRST_BIND);
				UCUserInfo cacheUCUserInfo = UCUserInfo.getUcUserInfo(mContext);
				// The cloud username lookup runs only when a cached user info exists and has a
				// non-empty nickname.
				if (cacheUCUserInfo != null && !TextUtils.isEmpty(cacheUCUserInfo.getNickName())) {
					InitInfo.getXyCloudUsername(mContext);
				}

			}
		});

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//弹窗关闭回调

			}
		});
		// Registers the observer once per initView; tv_dec1 changes only when the view model
		// publishes an XYBindInfo.
		getSafetyLevel();
	}

	private void getSafetyLevel() {
		retrievePasswordVM.getBindInfoMutableLiveData().observe(this, new Observer<XYBindInfo>() {
			@Override
			public void onChanged(XYBindInfo xyBindInfo) {
				String safetyLevel = xyBindInfo.getSafetyLevel();
				// One orange span object is shared by the three branches; only one branch runs per
				// update, so it is applied to one string at a time.
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff6d0c));
				// Levels "1", "2" and "3" give low, medium and high text. Any other value,
				// including null, leaves tv_dec1 unchanged.
				if ("1".equals(safetyLevel)){
					SpannableString Safety = new SpannableString("我们发现您的账号安全级别为：低 建议绑定手机号");
					// The prefix "我们发现您的账号安全级别为：" has 14 characters, so the range 14 to 15 colours
					// only the level character "低".
					Safety.setSpan(foregroundColorSpan, 14, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					tv_dec1.setText(Safety);
				}else if ("2".equals(safetyLevel)){
					SpannableString Safety = new SpannableString("我们发现您的账号安全级别为：中 建议绑定手机号");
					Safety.setSpan(foregroundColorSpan, 14, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					tv_dec1.setText(Safety);
				}else if ("3".equals(safetyLevel)){
					SpannableString Safety = new SpannableString("您的帐号安全级别为：高");
					// The prefix "您的帐号安全级别为：" has 10 characters, so the range 10 to 11 colours
					// only "高".
					Safety.setSpan(foregroundColorSpan, 10, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					tv_dec1.setText(Safety);
				}
			}
		});
	}

	private void firstBindTipShow(boolean isFirstBind) {
		// Both branches set the same tip and button text. Only a first bind asks the view model to
		// confirm the current account, and only if someone is logged in.
		if (isFirstBind) {
			//绑定成功后，手机号码可用于手机登录、找回密码等功能
			LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
			if (loginResult != null){
				retrievePasswordVM.confirmAccount(loginResult.getXyAccount());
			}
			tv_bind_dec.setVisibility(View.VISIBLE);
			String tipTxt = "绑定成功后, 该手机号可用于手机登录、找回密码等功能 ";
			tv_bind_dec.setText(tipTxt);
			bt_bind.setText("确定");
		} else {
			String oldPhoneNumber = StringUtils.getStarString3(lastPhoneNumber, 3, 4);
			tv_bind_dec.setVisibility(View.VISIBLE);
			String tipTxt = "绑定成功后, 该手机号可用于手机登录、找回密码等功能 ";
			tv_bind_dec.setText(tipTxt);
			bt_bind.setText("确定");
		}
	}

	public int getCurrentType() {
		return currentType;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public void isAccountBind(boolean isAccountBind) {
		this.isAccountBind = isAccountBind;
	}


	public String getLastPhoneNumber() {
		return lastPhoneNumber;
	}

	public void setLastPhoneNumber(String lastPhoneNumber) {
		this.lastPhoneNumber = lastPhoneNumber;
	}

	public String getLastPhoneCode() {
		return lastPhoneCode;
	}

	public void setLastPhoneCode(String lastPhoneCode) {
		this.lastPhoneCode = lastPhoneCode;
	}

	public int getBackGroundColor() {
		return Color.parseColor("#00000000");	//透明背景
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press event for Back is handled. The event is still passed to super, so default
		// key handling runs after dismiss().
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				dismiss();			//按下遥控器返回键退出弹窗
				break;
			default:
				break ;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {//获取验证码得时候先判断手机号码是不是被绑定过了，绑定的话就吐司提示重新输入手机号码，未绑定的话就发送验证码
		int id = v.getId();
		// The code button checks whether the number is already bound before sending an SMS; the
		// bind button submits the number and code directly.
		if (id == R.id.bt_getCode) {
			String	phNumber = et_phnumber.getText().toString().trim();
			getPhoneBindState(phNumber);
		} else if (id == R.id.bt_bind) {
			bindPhone();
		}
	}

	private void getPhoneBindState(String phNumber) {
		Api.getPhoneBindState(phNumber, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				LOG.e("sjy","get phone bind state has exception = "+e.getMessage());
				getCode(phNumber);
			}

			@Override
			public void onResponse(String s, int i) {
				// Only code 200 with status 1 is read as a real answer. For example, flag "0" in
				// data sends a code. Flag "1" shows the server's message and sends nothing. Any
				// other flag does nothing.
				try {
					JSONObject jsonObject = new JSONObject(s);
					int code = jsonObject.getInt("code");
					int status = jsonObject.getInt("status");
					if(code == 200 && status == 1){
						JSONObject data = jsonObject.getJSONObject("data");
						String flag = data.getString("flag");
						String resultMessage = data.getString("resultMessage");
						LOG.e("aaaaa","ucGetUserInfo1:: "+resultMessage);
						if ("1".equals(flag)){
							Toast.makeText(mContext,resultMessage, Toast.LENGTH_SHORT).show();
						}else if ("0".equals(flag)){
							getCode(phNumber);
						}
					}else {
						LOG.e("sjy","数据格式返回错误 = "+s);
						getCode(phNumber);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					getCode(phNumber);
				}
			}
		});
	}

	private void bindPhone() {
		String phNumber = et_phnumber.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		// The checks run in order: number empty, number format, code empty. The first failure
		// shows a toast and stops, so no request is sent.
		if (TextUtils.isEmpty(phNumber)) {
			String message = "手机号不能为空";
			ToastUtil.getInstance(mContext).makeText(message);
			return;
		} else if (!PhoneFormatCheckUtils.isPhoneLegal(phNumber)) {
			String message = "手机号格式非法";
			ToastUtil.getInstance(mContext).makeText(message);
			return;
		} else if (TextUtils.isEmpty(code)) {
			String message = "验证码不能为空";
			ToastUtil.getInstance(mContext).makeText(message);
			return;
		}
		verifyCode(phNumber, code);
	}

	private void verifyCode(final String phNumber, String code) {
		// The account comes from the Launcher's current login init info, so this call depends on a
		// completed login.
		Api.phoneBind(Launcher.getInstance().getUserLogin().getInitInfo().getXyCloudUserName(), Launcher.mAppName, phNumber, code, lastPhoneNumber, lastPhoneCode, new JsonCallback<BaseResult>() {
			@Override
			public void onError(Exception e) {
				ToastUtil.show(mContext, e.getMessage());
			}

			@Override
			public void onResponse(BaseResult baseResult) {
				// A null result is ignored. Flags are matched without regard to case. The four
				// error flags only show the server message, and unknown flags are silent.
				if (baseResult != null) {
					String flag = baseResult.getFlag();
					if (flag.equalsIgnoreCase("success") ) {
						ToastUtil.show(mContext,baseResult.getResultMessage());
						PreferenceUitl preUtils = PreferenceUitl.getInstance(getContext());
						// The login type, visitor status and SMS number are saved only when
						// visitor status is still false, so repeated binds do not overwrite them.
						if (!RecordStatusUtil.getInstance().getVisitorStatus()) {		//保存登录信息
							LoginMainPresenter.saveLoginTypeCache(2);
							RecordStatusUtil.getInstance().setVisitorStatus(true);
							preUtils.saveString("LoginSmsWindowNumber", phNumber);
						}

						// Order matters: notify the listener and hide the layout first. Then start
						// the async user-info refresh, delete the old number, dismiss, and finally
						// broadcast the bind event.
						if (listener != null){
							listener.onComplete();
						}
						rl_root_bind.setVisibility(View.GONE);

						getServerInfo();
						deleteFromLocal(lastPhoneNumber);
						dismiss();
						RxBus.getDefault().post(new EventAccountBind());
					}else if (flag.equalsIgnoreCase("402")) {
						ToastUtil.show(mContext,baseResult.getResultMessage());
					}else if (flag.equalsIgnoreCase("403")) {
						ToastUtil.show(mContext,baseResult.getResultMessage());
					}else if (flag.equalsIgnoreCase("407")) {
						ToastUtil.show(mContext,baseResult.getResultMessage());
					}else if (flag.equalsIgnoreCase("408")) {
						ToastUtil.show(mContext,baseResult.getResultMessage());
					}
				}
			}
		});
	}

	private void getCode(String phNumber) {
		// Repeats bindPhone's number checks, but without the code check, because this runs from
		// the bind-state callbacks before any code exists.
		if (TextUtils.isEmpty(phNumber)) {
			String message = "手机号不能为空";
			ToastUtil.getInstance(mContext).makeText(message);
			return;
		} else if (!PhoneFormatCheckUtils.isPhoneLegal(phNumber)) {
			String message = "手机号格式非法~";
			ToastUtil.getInstance(mContext).makeText(message);
			return;
		}
		getPhoneCode(phNumber);
	}

	private void getPhoneCode(final String mobile) {
		// The "bind" purpose string is sent with the mobile number to choose which SMS is
		// requested.
		Api.sendMessage(mobile, "bind", new JsonCallback<SendMessage>() {
			@Override
			public void onError(Exception e) {
				LOG.i(TAG, "getPhoneCode onError:" + e.getMessage());
				// A failed or rejected send cancels the countdown so the button can be pressed
				// again; only an accepted send starts it and moves focus to the code field.
				bt_getCode.cancel();
				ToastUtil.show(mContext, e.getMessage());
			}

			@Override
			public void onResponse(SendMessage sendMessage) {
				if (MessageResultUitl.isEfficacy(sendMessage)) {
					et_code.setFocusable(true);
					et_code.requestFocus();
					bt_getCode.start();
				} else {
					bt_getCode.cancel();
				}
			}
		});
	}

	public void getServerInfo() {		//获取服务器端用户信息
		// Without a stored token there is no request. On success, the result is cached and then
		// passed to change observers; errors are ignored.
		String tk = InitInfo.getUserTk(mContext);
		if (TextUtils.isEmpty(tk)) {
			return;
		}
		Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
			@Override
			public void onResponse(UCUserInfo ucUserInfo) {
				if (ucUserInfo == null) return;
				UCUserInfo.saveCache(mContext, ucUserInfo);
				UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	private void deleteFromLocal(String phNumber) {
		// For a first bind, lastPhoneNumber is still "", so this returns without touching the
		// file.
		if(TextUtils.isEmpty(phNumber)){
			return ;
		}
		LRULinkedHashMap<String, String> mAccount = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
		// The file is rewritten only when the number was actually a key, so a missing number
		// causes no write.
		if(mAccount.containsKey(phNumber)){
			mAccount.remove(phNumber);
			FileUtil.saveObjectToFile(mContext, mAccount, FileUtil.ACCOUNT_FILE_NAME);
		}
	}
}
