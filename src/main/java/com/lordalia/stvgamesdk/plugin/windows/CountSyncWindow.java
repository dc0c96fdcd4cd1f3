/*
 * Shows a two-page dialog that moves the logged-in account to a phone client by QR code. Page 0
 * offers a QR code for downloading the phone app, and page 1 shows a sync QR code beside a
 * rotating help carousel. On show, createQrCodeAndShow asks the server on an io thread for an
 * event id and URL, draws the sync code, and then draws the download code from the same URL.
 * queryService then polls with that event id until the server reports a scan, which clears the
 * local session, signals logout and closes the dialog. The needQuery flag and the timer field are
 * shared between the show/dismiss listeners and the polling callbacks.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.QrScanResult;
import com.lordalia.stvgamesdk.plugin.bean.QrShowResult;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.NoOperationEndDialog;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DesUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.widgets.RollViewPager;
import com.lordalia.stvgamesdk.plugin.widgets.SlideShowView;
import com.lordalia.stvgamesdk.plugin.widgets.SlideViewPager;
import com.lordalia.stvgamesdk.plugin.widgets.colortextview.ColorfulText;
import com.lordalia.stvgamesdk.plugin.widgets.colortextview.ColorfulTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CountSyncWindow extends BaseDialog {

	public static final String TAG = "CountSyncWindow";

	/**
	 * Download button on the sync page; its click listener is attached only after the server's QR
	 * reply in doSync, so before that a click does nothing.
	 */
	private PercentRelativeLayout mDownLoadPage;
	private RollViewPager rollViewPager;
	private LinearLayout llDots;
	private ImageView mQrCode, mQrCode_phone;
	private LoadingViewSmall loading_small, loading_small_phone;
	private List<ImageView> topAdPointList;
	private SlideShowView slide_show_view;
	private SlideViewPager root_view_pager;
	private TextView tv_guide_toast, tv_guide_toast2;
	private PhoneClientQrWindow phoneClientQrWindow;
	private ImageView ivHint;
	private QrView cloud_qr_view;
	private Button bt_to_next;// 跳转到同步页面
	/**
	 * URL from the latest appQrCodeShow reply, written in doSync's callback and read by
	 * createQrCodeAndShowPhone, which only runs after the sync code was emitted, so it is set by
	 * then.
	 */
	private String url_orginal;
	/**
	 * Read in onShow; when true the dialog always opens on page 0, whatever the stored
	 * hasSyncAccount flag says, so setGetPhoneVersion must be called before show.
	 */
	private boolean getPhoneVersion;// 是否需要打开手机版界面
	private View scanSync;
	private View scanPhoneapk;

	private final int SUCCESS = 2;
	private final int TIMEOUT = 0;
	private final int FAIL = 1;

	public CountSyncWindow(@NonNull Context context) {
		super(context);
	}

	@Override
	public int getLayout() {
		// Portrait devices get a separate layout; the same orientation test picks the sync page
		// layout in initView.
		if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
			return R.layout.count_sync_window_portrait;
		} else {
			return R.layout.count_sync_window;
		}
	}

	@Override
	public int getBackGroundColor() {
		return Color.TRANSPARENT;
	}

	@Override
	public void initView(final View view) {
		root_view_pager = view.findViewById(R.id.root_view_pager);
		ivHint = view.findViewById(R.id.iv_hint);
		ScoreTopBarLayout topbar = view.findViewById(R.id.back);
		topbar.setTitleAndAction("", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
			scanSync = View.inflate(mContext, R.layout.layout_scan_sync_portrait, null);
		} else {
			scanSync = View.inflate(mContext, R.layout.layout_scan_sync, null);
		}
		scanPhoneapk = View.inflate(mContext, R.layout.layout_scan_phoneapk, null);
		// Page order matters: index 0 is the phone download page and index 1 the sync page, and
		// onPageSelected, the buttons, onBackPressed and onKeyDown all rely on these indexes.
		ScanPagerAdapter adapter = new ScanPagerAdapter();
		adapter.addView(scanPhoneapk);
		adapter.addView(scanSync);
		root_view_pager.setAdapter(adapter);
		// The pager itself never takes focus, so D-pad focus stays on the controls inside each
		// page.
		root_view_pager.setFocusable(false);
		root_view_pager.setFocusableInTouchMode(false);

		root_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				// Arriving at the sync page rewinds the carousel to its first image and lets the
				// download button take focus so the remote can reach it.
				if(position==1){
					rollViewPager.setCurrentItem(0);
					mDownLoadPage.setFocusable(true);
					mDownLoadPage.setFocusableInTouchMode(true);
				}
				if(position==0){
					ivHint.setImageResource(R.drawable.sync_hint_icon);
				}else {
					ivHint.setImageResource(R.drawable.sync_hint_icon_2);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		initSync();

		initGetPhone();

		// Every show restarts the whole cycle: needQuery is set true before a new QR request, so
		// the polling started from that request is allowed to run.
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				needQuery=true;
				loading_small.start();
				loading_small_phone.start();
				createQrCodeAndShow();
				cloud_qr_view.start(1);
				startPoll();
				// Page 1 is chosen only when a sync was recorded earlier and the phone-download
				// view was not asked for.
				if(PreferenceUitl.getInstance(mContext).getBoolean("hasSyncAccount",false) && !getPhoneVersion){
					root_view_pager.setCurrentItem(1);
				}else{
					root_view_pager.setCurrentItem(0);
				}
				// Both branches store the hasSyncAccount flag, so after the first show every later
				// show without getPhoneVersion opens on the sync page.
				if(getPhoneVersion){
					hasSync();
				}else{
					hasSync();
				}
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing needQuery makes the next queryService call return at once, which ends
				// the polling chain; a retry already scheduled still fires once and stops there.
				needQuery=false;
				loading_small.stop();
				loading_small_phone.stop();
				stopRoll();
				cloud_qr_view.stop();
			}
		});
		initGuideToast();
		setSupprotPlatform();
	}


	private void initGuideToast() {
		// The resource string is a format pattern that receives the app name.
		String toast = String.format(mContext.getResources().getString(R.string.sync_guide_toast),
				DeviceState.getAppName(mContext));
		tv_guide_toast2.setText(toast);
		tv_guide_toast.setText(String.format("(*仅" + SubjectManager.getInstance().getShortSubject() + "手机版%s可同步账号)", DeviceState.getAppName(getContext())));

	}

	public void hasSync(){
		PreferenceUitl.getInstance(mContext).saveBoolean("hasSyncAccount",true);
	}

	/**
	 * Reads the online config "supportPlatform" as JSON with string fields androidSwitch and
	 * iosSwitch, parses each into a SyncSwitch and tests it against Launcher.mChannel. A blank
	 * config, a missing key or a parse error leaves both flags false. The result is only logged.
	 */
	private void setSupprotPlatform() {

		boolean supportAndroid = false;
		boolean supportIOS = false;

		String configParams = OnlineConfigHelper.getInstance().getOnlineConfigParams("supportPlatform");
		LOG.i(TAG, "supportPlatform->" + configParams);
		JSONObject platformSwtichJson;

		if (!TextUtils.isEmpty(configParams)) {
			try {
				platformSwtichJson = new JSONObject(configParams);
				String androidSwitchJson = platformSwtichJson.getString("androidSwitch");
				String iosSwitchJson = platformSwtichJson.getString("iosSwitch");

				SyncSwitch androidSwitch = SyncSwitch.getSwichByJson(androidSwitchJson);
				SyncSwitch iosSwitch = SyncSwitch.getSwichByJson(iosSwitchJson);

				supportAndroid = androidSwitch.isOpen(Launcher.mChannel);
				supportIOS = iosSwitch.isOpen(Launcher.mChannel);

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		LOG.i(TAG, "supportAndroid->" + supportAndroid + " " + "supportIOS->" + supportIOS);
	}

	private void initSync() {
		tv_guide_toast = scanSync.findViewById(R.id.tv_guide_toast);
		PercentRelativeLayout layout = scanSync.findViewById(R.id.sync_qr_root);
		setLayoutShape(layout, 6, "#ffffff");
		mQrCode = scanSync.findViewById(R.id.iv_QRCode);
		slide_show_view = scanSync.findViewById(R.id.slide_show_view);
		mDownLoadPage = scanSync.findViewById(R.id.bt_download);
		loading_small = scanSync.findViewById(R.id.loading_small);
		rollViewPager = (RollViewPager) scanSync.findViewById(R.id.vp_guide);
		rollViewPager.setDuration(3000);
		// 红点
		llDots = (LinearLayout) scanSync.findViewById(R.id.llDots);
		// The carousel never takes focus, so the remote skips over it.
		rollViewPager.setFocusable(false);

		ColorfulTextView tvColor = scanSync.findViewById(R.id.tv_user_phone_client);

		List<ColorfulText> stringList = new ArrayList<ColorfulText>();
		// One colored segment holding the whole instruction line, with the app name and short
		// subject filled in.
		stringList.add(new ColorfulText("用【" + DeviceState.getAppName(mContext) + "】" + SubjectManager.getInstance().getShortSubject() + "手机版" + "扫码",
				Color.parseColor("#f0f0f0")));

		tvColor.setStringList(stringList);

		initCarousel();
	}

	private void initGetPhone() {
		tv_guide_toast2 = scanPhoneapk.findViewById(R.id.tv_guide_toast2);
		cloud_qr_view = scanPhoneapk.findViewById(R.id.cloud_qr_view);
		PercentRelativeLayout layout1 = scanPhoneapk.findViewById(R.id.layout_center);
		mQrCode_phone = scanPhoneapk.findViewById(R.id.iv_QRCode_phone);
		loading_small_phone = scanPhoneapk.findViewById(R.id.loading_small_phone);
		ColorfulTextView tvColor2 = scanPhoneapk.findViewById(R.id.tv_next_sync);
		bt_to_next = scanPhoneapk.findViewById(R.id.bt_to_next);

		List<ColorfulText> stringList2 = new ArrayList<ColorfulText>();
		stringList2.add(new ColorfulText(
				"扫码下载【" + DeviceState.getAppName(mContext) + "】" + SubjectManager.getInstance().getShortSubject() + "手机版",
				Color.parseColor("#f0f0f0")));
		tvColor2.setStringList(stringList2);
		setLayoutShape(layout1, 6, "#ffffff");

		// Moves from the download page to the sync page; with left/right keys blocked in
		// dispatchKeyEvent, this button is the remote's way forward.
		bt_to_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				root_view_pager.setCurrentItem(1);
			}
		});
	}

	public void createQrCodeAndShow() {
		// The io-thread subscriber is handed to doSync, which emits from inside the network
		// callback; the main-thread action then loads the code into mQrCode and only afterwards
		// builds the download code. If doSync emits nothing, neither code appears.
		Observable.create(new Observable.OnSubscribe<Bitmap>() {
			@Override
			public void call(Subscriber<? super Bitmap> subscriber) {
				doSync(subscriber);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
			@Override
			public void call(Bitmap bitmap) {
				GlideUtils.loadBitmap(getContext(), bitmap, mQrCode);
				createQrCodeAndShowPhone();
			}
		});
	}

	private void doSync(final Subscriber<? super Bitmap> subscriber) {
		// With no logged-in account the subscriber is never completed, so neither code is drawn
		// and the loading views keep running.
		LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
		if (loginResult == null)
			return;
		String gameAccount = loginResult.getGameAccount();
		Map<String, String> map = new HashMap<String, String>();
		map.put("gameAccount", gameAccount);
		// The info value is the encrypted account description from generateEncryptContent, or an
		// empty string if encryption failed.
		map.put("info", generateEncryptContent());

		Api.appQrCodeShow(map, new JsonCallback<QrShowResult>() {
			@Override
			public void onResponse(QrShowResult qrShowResult) {

				String eventId = qrShowResult.getEventId();
				url_orginal = qrShowResult.getUrl();
				mDownLoadPage.setOnClickListener(new SyncOnClicked());
				// The sync code carries channel and event id, e.g. base?a=1 with channel tv and
				// event e9 becomes base?a=1&cn=tv&eventId=e9.
				String url = makeQrUrl(url_orginal, eventId);
				Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(),
						SubjectManager.getInstance().getQrCenterImg());
				Bitmap bitmapCode = QRCodeUtil.generateQrCodeBitmap(getContext(), url, logo);
				// A null bitmap returns before emitting and before queryService, so no polling
				// starts for this event id.
				if (bitmapCode == null) {
					return;
				}
				// After emitting, polling starts with the same event id that is encoded in the
				// shown code.
				subscriber.onNext(bitmapCode);
				subscriber.onCompleted();

				// 在这里去请求查询
				queryService(eventId);
			}

			@Override
			public void onError(Exception e) {
				// A failed request stops both spinners and shows a toast; nothing retries and no
				// polling starts.
				LOG.CC("qrCodeShowFailed" + "   error:" + e.toString());
				loading_small.stop();
				loading_small_phone.stop();
				ToastUtil.show(mContext, "二维码获取失败，请稍后重试");
			}
		});
	}

	/**
	 * Shared stop flag for polling: set true in onShow, false on dismiss and in onBackPressed.
	 */
	private boolean needQuery=true;
	/**
	 * Replaced by a fresh Timer on every wait reply, so error retries schedule on whichever timer
	 * is current.
	 */
	private Timer timer=new Timer();
	// 轮训请求服务器，判断请求结果
	private void queryService(final String eventId) {
		// Checked before each request, so a dismissed dialog ends the chain at the next call.
		if(!needQuery){
			return;
		}
		LOG.CC("queryService_eventId:" + eventId);
		Api.appQrCodeQuery(eventId, new JsonCallback<QrScanResult>() {

			@Override
			public void onError(Exception e) {
				LOG.CC("requestfailed" + "   error:" + e.toString());
				try {
					// A network error retries the same event id after 5000 ms; any exception from
					// schedule is swallowed, which ends the polling chain.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							queryService(eventId);
						}
					}, 5000);
				}catch(Exception exception){

				}
			}

			@Override
			public void onResponse(QrScanResult result) {
				// Type 0 requests a brand-new code and event id through createQrCodeAndShow, which
				// starts its own chain while this one ends; type 1 polls again after 2000 ms; type
				// 2 means the account was taken by the phone. Any other type ends polling with no
				// action.
				switch (result.getType()) {
				case 0:
					// 生成二维码
					CountSyncWindow.this.createQrCodeAndShow();
					break;

				case 1:
					// 等待
					timer=new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							LOG.CC("continue2query...");
							queryService(eventId);
						}
					}, 2000);
					// 设置定时器 2s后再次请求查询
					break;
				case 2:
					// 退出需要注销
					LOG.CC("syncSuccess");
					// Every stored trace of the session is wiped: user name, token, cloud user
					// name, UC and async account caches and the runtime login, before observers
					// and the Launcher hear of the logout.
					InitInfo.deleteUserName(mContext);
					FloatMenuBtnWindow.dismissFloatMenuBtn();
					InitInfo.saveUserTk(mContext, "");
					YTSRuntime.getInstance().setCurrentLoginAccount(null);// 同步或下载登录成功后，置为null
					InitInfo.saveXyCloudUsername(mContext, "");
					UCUserInfo.saveCache(mContext, null);
					AsyncAccount.removeCache(mContext);
					UserLogoutObservable.getInstance().notifyChanged();
					Launcher.getInstance().logoutSuccess();
					ToastUtil.show(mContext, "账号已同步到手机");
					umevent();
					// Streamed apps stop the stream and the play timer and show a blocking end
					// dialog; other apps only stop the login limit thread.
					if (CloudUtil.isStreamApp()) {
						if (Launcher.presenter != null) {
							Launcher.presenter.stopStream();
						}
						ThreadUtils.getInstance().stopTimer();// 停止计时
						NoOperationEndDialog endDialog = new NoOperationEndDialog(Launcher.activity,
								R.drawable.mqtt_logout_bg);
						endDialog.show();
					} else {
						PostStateThread.getInstance().stopLoginLimit();
					}
					// Dismissing last triggers onDismiss, which clears needQuery and stops the
					// animations.
					dismiss();
					break;
				}
			}
		});
	}

	/**
	 * Maps the InitInfo user type to a label for the UMEvent logout event, e.g. type 2 sends
	 * "SMS". Types outside 0 to 3 send an empty label, and nothing is sent when the UserLogin or
	 * its InitInfo is null.
	 */
	private void umevent() {
		// 友盟统计
		UserLogin userLogin = Launcher.getInstance().getUserLogin();
		if (userLogin != null) {
			InitInfo initInfo = userLogin.getInitInfo();
			if (initInfo != null) {
				int userType = initInfo.getUserType();
				String userTypes = "";
				switch (userType) {
					case 0:
						userTypes = "Guest";
						break;
					case 1:
						userTypes = "WeiXin";
						break;
					case 2:
						userTypes = "SMS";
						break;
					case 3:
						userTypes = "Other";
						break;

				}
				UMEvent.onEvent(Launcher.getInstance().getContext(), "ACC_TV_scanLoginSuccessLogout", userTypes);
			}
		}
	}

	/**
	 * After the base handling, leaving from any page but 0 also clears needQuery explicitly before
	 * dismissing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (root_view_pager.getCurrentItem() != 0) {
			LOG.CC("onBackPressed");
			needQuery=false;
			dismiss();
		}

	}

	/**
	 * 初始化轮播图
	 */
	private void initCarousel() {
		// Three help images; the first two depend on isYouHao, and the third is shared.
		List<Integer> resList = new ArrayList<>();
		if (SubjectManager.getInstance().isYouHao()) {
			resList.add(R.drawable.jw_sync_help1);
			resList.add(R.drawable.jw_sync_help2);
		} else {
			resList.add(R.drawable.sync_help1);
			resList.add(R.drawable.sync_help2);
		}

		resList.add(R.drawable.sync_help3);
		rollViewPager.setImageUrls(resList);

		// 初始化红点
		initPoint(resList);
		rollViewPager.setDefaultResourceId(Color.GRAY);
		rollViewPager.startRoll();
	}

	/**
	 * Restarts the carousel on each show; stopRoll pauses it on dismiss. Both skip a null
	 * carousel.
	 */
	private void startPoll() {
		if (rollViewPager != null) {
			rollViewPager.startRoll();
		}
	}

	private void stopRoll() {
		if (rollViewPager != null) {
			rollViewPager.stopRoll();
		}

	}

	/**
	 * Builds one indicator dot per carousel image, the first drawn as focused, each with a 20 px
	 * left margin, and hands the list to the carousel so it can move the focus dot as it rolls.
	 */
	private void initPoint(List<Integer> resList) {
		topAdPointList = new ArrayList<>();
		// 初始化红点
		llDots.removeAllViews();
		for (int i = 0; i < resList.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.sync_dot_focus);
			} else {
				imageView.setBackgroundResource(R.drawable.sync_dot_normal);
			}
			topAdPointList.add(imageView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 20;
			llDots.addView(imageView, params);
		}
		rollViewPager.setTopNewsPoints(topAdPointList);
	}

	/**
	 * Records the click event and returns to page 0, where the phone app can be downloaded.
	 */
	public class SyncOnClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			UMEvent.onEvent(mContext, "ACC_TV_clickGetPH");
			root_view_pager.setCurrentItem(0);
		}
	}

	/**
	 * Appends "&cn=" and the channel, which assumes the URL already has a query string. A null URL
	 * throws inside StringBuffer and yields an empty string.
	 */
	private String appendChannel(String url) {
		String url_origin = null;
		try {
			url_origin = new StringBuffer(url).append("&").append("cn=").append(Launcher.mChannel).toString();
		} catch (Exception e) {
			url_origin = "";
		}
		return url_origin;
	}

	/**
	 * If appendChannel returned an empty string, the result is just "&eventId=" plus the id; any
	 * other exception also yields an empty string.
	 */
	private String makeQrUrl(String url_orginal, String eventId) {
		String url = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(appendChannel(url_orginal));
			sb.append("&");
			sb.append("eventId").append("=").append(eventId);
			url = sb.toString();
			LOG.CC("finalUrl：" + url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * Joins key:value pairs with '#', e.g. "uname:u1#loginType:2#bindFlag:…", then encrypts the
	 * whole string with DesUtil. With no InitInfo, an empty string is encrypted; if encryption
	 * throws, an empty string is returned.
	 */
	private String generateEncryptContent() {
		StringBuilder sb = new StringBuilder();
		InitInfo initInfo = Launcher.getInstance().getInitInfo();
		if (initInfo != null) {
			String nickname = initInfo.getUserNickName();
			String username = initInfo.getUserName();
			String token = initInfo.getAccessToken();
			int loginType = initInfo.getUserType();
			sb.append("uname");
			sb.append(":");
			sb.append(username);
			sb.append("#");
			sb.append("loginType");
			sb.append(":");
			sb.append(loginType);
			sb.append("#");
			sb.append("bindFlag");
			sb.append(":");
			sb.append(initInfo.getBindFlag());
			sb.append("#");
			sb.append("mac");
			sb.append(":");
			sb.append(Api.getDeviceID(Launcher.activity));
			sb.append("#");
			sb.append("uuid");
			sb.append(":");
			sb.append(Utils.getDeviceUUID(Launcher.activity));
			sb.append("#");
			sb.append("appName");
			sb.append(":");
			sb.append(Launcher.mAppName);
			sb.append("#");
			sb.append("nk");
			sb.append(":");
			sb.append(nickname);
			sb.append("#");
			sb.append("autoLoginName");
			sb.append(":");
			sb.append("test111");
		}

		DesUtil desUtil;
		String encryptContent = "";
		try {
			desUtil = new DesUtil();
			encryptContent = desUtil.encrypt(sb.toString());
			String s = new DesUtil().decrypt(encryptContent);
			LOG.CC("加密后的内容:" + encryptContent);
			LOG.CC("解密后的字符:" + s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptContent;
	}

	/**
	 * 显示手机版下载二维码
	 */
	private void createQrCodeAndShowPhone() {
		// The download code uses url_orginal with only the channel added and no event id, so
		// scanning it does not count as a sync; a null bitmap is skipped on the main thread.
		Observable.create(new Observable.OnSubscribe<Bitmap>() {
			@Override
			public void call(Subscriber<? super Bitmap> subscriber) {
				Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(),
						SubjectManager.getInstance().getQrCenterImg());
				String url = appendChannel(url_orginal);
				Bitmap bitmapCode = QRCodeUtil.generateQrCodeBitmap(getContext(), url, logo);
				subscriber.onNext(bitmapCode);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
			@Override
			public void call(Bitmap bitmap) {
				if (bitmap != null) {
					GlideUtils.loadBitmap(getContext(), bitmap, mQrCode_phone);
				}
			}
		});

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Left and right D-pad keys are consumed, so the remote cannot swipe between pages; pages
		// change only through the buttons and back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LOG.i(TAG,
				"keyCode:" + keyCode + " action:" + event.getAction() + " currentItem:" + root_view_pager.getCurrentItem());
		// On page 0 the back key's down press closes the dialog here, and the base handler still
		// runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (root_view_pager.getCurrentItem() == 0) {
				dismiss();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setGetPhoneVersion(boolean getPhoneVersion) {
		this.getPhoneVersion = getPhoneVersion;
	}

	/**
	 * Holds the two fixed page views; instantiateItem attaches the same instance each time and
	 * destroyItem detaches it, so each page keeps its state while off screen, and isViewFromObject
	 * compares by identity.
	 */
	private class ScanPagerAdapter extends PagerAdapter {

		private List<View> mViewList = new ArrayList<>();

		public ScanPagerAdapter() {
		}

		private void addView(View view){
			mViewList.add(view);
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}
	}

	private long lastClickTime;

}
