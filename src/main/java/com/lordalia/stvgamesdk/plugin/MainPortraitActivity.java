/*
 * Portrait test host screen that starts the SDK, requests a login and lists a menu of SDK features
 * to try one at a time. onCreate reads the saved channel and builds a LaunchParameter carrying
 * this activity, its class loader, an Observable and the sdkInterface callback object. It sets up
 * analytics from that parameter, then launches the SDK and requests login before building the
 * menu. Each menu tap is matched by its label string to a dialog, window or Launcher call. The SDK
 * calls back through sdkInterface, which starts a new login after a logout and sends a scene
 * change one second after a login completes; onDestroy releases the SDK.
 */
package com.lordalia.stvgamesdk.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lordalia.analysis.Analysis;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ExchangeWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.DeviceInfoDialog;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import java.io.File;
import java.util.Map;
import java.util.Observable;

public class MainPortraitActivity extends Activity {
	
	/**
	 * Created on the first debugger() call and then reused, so later opens show the same dialog
	 * instance.
	 */
	private DebugDialog mDebugDialog;
	private static final String TAG = MainPortraitActivity.class.getSimpleName();
	/**
	 * Menu labels: each is both the text shown in the list and the key the click switch matches,
	 * so a label must stay unique and appear in data to be reachable.
	 */
	private static final String MENU_AUTO_FIGHT = "自动挂机";
	private static final String MENU_QUESTION = "问卷";
	private static final String MENU_DEVICE_INFO = "设备信息";
	private static final String MENU_LOG = "日志";
	private static final String MENU_EXCHANGE = "积分兑换";
	private static final String MENU_ADDICTION = "防沉迷";
	private static final String MENU_PAY = "测试支付";
	private static final String MENU_EXIT = "测试退出";
	private static final String MENU_LOGOUT = "测试注销";
	private static final String MENU_INSTALL = "测试安装apk";
	private static final String MENU_VIDEO = "测试视频播放";
	private static final String MENU_GAME_GIFT_PACKAGE = "游戏礼包";
	/**
	 * Handed to the SDK in the launch parameter's extra objects; it is created with the activity,
	 * so it exists before onCreate builds that parameter.
	 */
	private Observable observable = new Observable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);

		// Lays out the content as if the navigation bar were hidden, so the layout can extend
		// under that area.
		findViewById(R.id.activity_main).setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		DensityUtil.isTvOption(this);

		// Channel comes from the stored initChannel preference and falls back to test when none
		// was saved.
		String chaneeID = PreferenceUitl.getInstance(this).getString("initChannel", "test");

		// The extra object array passes the Observable and the sdkInterface callbacks;
		// sdkInterface is a field initializer, so it is already set when this line runs.
		LaunchParameter launchParameter = new LaunchParameter(this, 173525, chaneeID, "173525", true, new Object[]{observable, sdkInterface});
		launchParameter.setClassLoader(this.getClassLoader());
		// Analytics is configured from the same parameter before the SDK is launched, so both use
		// the same app id and channel.
		initOnlineConfig(launchParameter);
		Launcher.launch(launchParameter);

		Launcher.getInstance().userLogin();
		// The menu is wired only after launch and the login request, so no tap can reach Launcher
		// before launch has run.
		testCode();
		DensityUtil.getScreenLargeSize(this);
	}

	/**
	 * 统计等设置
	 * @param parameter
	 */
	private void initOnlineConfig(LaunchParameter parameter) {
		// The app id is held as a number in the parameter and converted to text for analytics.
		Analysis.setAppID(String.valueOf(parameter.getAppId()));
		Analysis.setChannel(parameter.getChannel());
		// Exception reporting is switched off and debug mode on; init gets the parameter's
		// activity, which is this activity.
		Analysis.setExceptionAnalysis(false);
		Analysis.init(parameter.getActivity());
		Analysis.setDebug(true);
	}
	
	private void testCode() {
		btnAction();
	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void btnAction() {
		// The adapter shows the labels from data in array order, so list position i maps to
		// data[i].
		lv_menu = (ListView) findViewById(R.id.lv_menu);
		ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data);
		lv_menu.setAdapter(arrayAdapter);
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, View view,
			                        int i, long l) {
				// Switching on the label rather than the position keeps each action tied to its
				// label if the order of data changes; for example, tapping position 7 gives
				// data[7] = MENU_PAY and runs payTest().
				switch (data[i]) {
					case MENU_AUTO_FIGHT:
						break;
					case MENU_QUESTION:
						showQuestion();
						break;
					case MENU_DEVICE_INFO:
						new DeviceInfoDialog(MainPortraitActivity.this).show();
						break;
					case MENU_EXCHANGE:
						new ExchangeWindow(MainPortraitActivity.this).show();
						break;
					case MENU_GAME_GIFT_PACKAGE:
						new GameGiftPackageDialog(MainPortraitActivity.this).show();
						break;
					case MENU_LOG:
						LogWindow.show(MainPortraitActivity.this, null);
						break;
					case MENU_ADDICTION:
						new AddictionDialog(MainPortraitActivity.this).show();
						break;
					case MENU_PAY:
						payTest();
						break;
					// Exit and logout share showExit and differ only in the argument, 0 for
					// MENU_EXIT and 1 for MENU_LOGOUT.
					case MENU_EXIT:
						Launcher.getInstance().showExit(0);
						break;
					case MENU_LOGOUT:
						Launcher.getInstance().showExit(1);
						break;
					case MENU_INSTALL:
						testInstall();
						break;
					case MENU_VIDEO:
						showPlayerDialog();
						break;
				}
			}
		});
		
	}
	private ListView lv_menu;
	/**
	 * Display order of the menu; as an instance field initializer it is filled at construction,
	 * before onCreate calls btnAction.
	 */
	private String[] data = new String[]{MENU_AUTO_FIGHT
			, MENU_QUESTION
			, MENU_DEVICE_INFO
			, MENU_GAME_GIFT_PACKAGE
			, MENU_EXCHANGE
			, MENU_LOG
			, MENU_ADDICTION
			, MENU_PAY
			, MENU_EXIT
			, MENU_LOGOUT
			, MENU_INSTALL
			, MENU_VIDEO
	};

	void showPlayerDialog() {
		new PlayerDialog(this).show();
	}

	public void showQuestion() {

		// The request carries the user token that InitInfo returns for this context; the callback
		// then chooses between a toast and the questionnaire window.
		Api.getQuestionInfo(InitInfo.getUserTk(this), new JsonCallback<Questionnaire>() {


			@Override
			public void onResponse(Questionnaire questionnaire) {

				// When the flag is the string 1, only the message is shown as a toast; any other
				// value, null included, builds the window and sets its coin count from
				// getYCount().
				if ("1".equals(questionnaire.getFlag())) {
					ToastUtil.getInstance(MainPortraitActivity.this).makeText(questionnaire.getMessage());
				} else {
					QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(MainPortraitActivity.this, questionnaire);
					questionnaireWindow.setYCoin(questionnaire.getYCount());
					questionnaireWindow.show();
				}
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	private void startScanner() {
		Launcher.getInstance().startScanner("");
	}

	private void debugger() {
		if (mDebugDialog == null) {
			mDebugDialog = new DebugDialog(this);
		}
		mDebugDialog.show();
	}

	private void getCouponMallTip() {
		ToastUtil.show(this, "左侧的按钮");
		Api.getCouponMallTip(this, new JsonCallback<CouponMallTip>() {
			@Override
			public void onError(Exception e) {
				LOG.i(TAG, "getCouponMallTip失败：" + e.getMessage());
			}

			@Override
			public void onResponse(CouponMallTip couponMallTip) {
			}
		});
	}

	private void testInstall() {
		// The APK lives under the app's private files directory, and that directory is created
		// before the existence check so the asset copy has a target.
		String apkDir = getFilesDir().getAbsolutePath() + "/xiaoy/sdk/download/apks/";
		String path = apkDir + "XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk";

		FileUtil.createDirs(new File(apkDir));
		File file = new File(path);
		// An APK copied on an earlier run is installed as is; otherwise it is first copied from
		// assets to the same path, so both branches install from path.
		if (file.exists()) {
			FileUtil.install(path);
		} else {
			// Copying uses the utils FileUtil, while createDirs and install use the imported
			// framework FileUtil.
			com.lordalia.stvgamesdk.plugin.utils.FileUtil.copyFileFromAssets(this,
					"XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk",
					path);
			FileUtil.install(path);
		}

	}

	private void payTest() {
		StvPayInfo stvPayInfo = new StvPayInfo();
		stvPayInfo.setDetail("测试支付");
		Logger.i(" payTest stvpayinfo:" + stvPayInfo.getDetail());
		// Both ids come from separate currentTimeMillis calls, so they are usually equal but can
		// differ by a millisecond; 600L * 0.01 gives 6.0 for both total and cash fee, with a
		// discount of 0.
		toPay(String.valueOf(System.currentTimeMillis()), String
						.valueOf(System.currentTimeMillis()),
				600l * 0.01, 600l * 0.01, 0);
	}

	/**
	 * 发起支付
	 */
	private void toPay(String goodsId, String orderId, double totalFee,
	                   double cashFee, double discountFee) {
		// Builds the order from the arguments plus fixed test text; the attach field carries
		// Launcher.mAppId and the CP name comes from SubjectManager.
		StvPayInfo stvPayInfo = new StvPayInfo();
		stvPayInfo.setOrderId(orderId);
		stvPayInfo.setGoodsId(goodsId);
		stvPayInfo.setTotalFee(totalFee);
		stvPayInfo.setNotifyUrl("http://ww.777.com");
		stvPayInfo.setBody("测试下单支付项测试下单支付项");
		stvPayInfo.setDetail("测试下单支付项测试下单支付项");
		stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
		stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
		stvPayInfo.setTvOrPhone(
				DensityUtil.isPhone(MainPortraitActivity.this) ? "Phone"
						: "TV");
		stvPayInfo.setTvOrPhone("Phone");
		stvPayInfo.setPayType(0);
		stvPayInfo.setCashFee(cashFee);
		stvPayInfo.setDiscountFee(discountFee);
		Launcher.getInstance().stvPay(stvPayInfo);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK after the activity's own teardown, pairing with Launcher.launch in
		// onCreate.
		Launcher.releaseSDK();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Menu key press opens the user center, and the event still goes to super, so default
		// key handling also runs.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			new KeyEventInvocationHandler().showUserCenter();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the request and result codes; all handling stays with the superclass.
		LOG.i("MainActivity", "onActivityResult->" + "requestCode:"
				+ requestCode + " resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void copySo() {
	}

	/**
	 * Callbacks the SDK invokes on this host, passed in through the launch parameter; field
	 * initialization makes it ready before onCreate runs.
	 */
	public SDKInterface sdkInterface = new SDKInterface() {

		@Override
		public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String userImg) {
			LOG.i("thirdLoginGame:", "fastLogin:" + fastLogin + " vMacNum:" + vMacNum + " uuidInt:" + uuidInt +
					" userType:" + userType + " userName:" + userName);
		}

		@Override
		public void logoutSuccess() {
			LOG.i("宿主注销登录", "success");
			// Starts a new login request as soon as logout succeeds.
			Launcher.getInstance().userLogin();
		}

		@Override
		public void logoutFailed() {
			LOG.i("宿主注销登录", "failed");
		}

		public Observable getEventObservable() {
			return null;
		}

		@Override
		public void onEventValue(String key, String group, Map<String, String> map, int du) {

		}

		@Override
		public void loginCompleted(final int result, String userName, String token, int vMacNum, int uuidInt) {
			LOG.i("宿主登录成功", "=====login======" + "----" + userName);
			// Posting on the decor view runs the scene change on the UI thread 1000 ms after login
			// completes.
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					Launcher.getInstance().onSceneChange("Country");
				}
			}, 1000);
		}

		@Override
		public void thirdLoginComplete(boolean b) {

		}

		@Override
		public void payCallBack(int payStatus, int score, String goodsId) {

		}

		@Override
		public void onPluginMessage(String type) {

		}

		public void logout() {
		}

		@Override
		public void onExit() {

		}

	};


}
