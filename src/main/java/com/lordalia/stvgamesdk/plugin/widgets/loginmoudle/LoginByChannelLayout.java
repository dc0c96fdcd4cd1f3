/*
 * Shows one login button under a channel icon and, once the privacy view reports the agreement as
 * accepted, passes each press of the button to the registered LoginClickListener. Two focus-search
 * listeners, one on the privacy view and one on the root container, handle remote-style
 * navigation. A left move from the agreement checkbox or the button goes to the outer next-focus
 * provider, and up moves are pinned to the button. initView runs inside onCreateView, so
 * privacyView and go_login are only set after the view is created.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

public class LoginByChannelLayout extends YTSFragment implements View.OnClickListener {

	private static final String TAG = "LoginByChannelLayout";

	private Button go_login;
	private LoginClickListener loginClickListener;
	PrivacyView privacyView;

	public LoginByChannelLayout(Context context) {
		// mContext is not declared here, so it is the field inherited from YTSFragment.
		this.mContext = context;
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false, so the container attaches the returned view itself.
		View view = inflater.inflate(R.layout.layout_login_by_y_channel_fragment, container, false);
		initView(view);
		return view;
	}


	private void initView(View view) {
		go_login = (Button) view.findViewById(R.id.go_login);
		go_login.setOnClickListener(this);

		privacyView = (PrivacyView) view.findViewById(R.id.privacyView);
		// A left move from the checkbox or the button goes to the outer next-focus provider when
		// one is set. An up move from either returns the button. Every other move returns null and
		// leaves the choice to the caller.
		privacyView.setOnFocusSearchListener(new OnFocusSearchListener() {
			@Override
			public View focusSearch(View v, int direction) {
				if (direction == View.FOCUS_LEFT) {
					if (v.getId() == R.id.cb_agree_agreement || v == go_login) {
						if (getOnNextFocusViewListener() != null) {
							return getOnNextFocusViewListener().nextFocusView();
						}
					}
				} else if (direction == View.FOCUS_UP) {
					if (v.getId() == R.id.cb_agree_agreement || v == go_login) {
						return go_login;
					}
				}
				return null;
			}
		});

		ImageView iv_channel = (ImageView) view.findViewById(R.id.iv_channel);
		// If neither channel check matches, the icon keeps whatever image the layout gives it.
		if (ChannelUtils.isMiguLogin()) {
			iv_channel.setImageResource(R.drawable.icon_login_channel_migu);
		} else if (ChannelUtils.isXiaomiThird()) {
			iv_channel.setImageResource(R.drawable.icon_login_channel_xiaomi);
		}

		CustomRelativeLayout root_view = view.findViewById(R.id.root_view);
		// Same routing as the privacy view listener, but only an up move from the button is pinned
		// here, so an up move from the checkbox falls through to null.
		root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
			@Override
			public View focusSearch(View v, int direction) {
				if (direction == View.FOCUS_LEFT) {
					if (v.getId() == R.id.cb_agree_agreement || v == go_login) {
						if (getOnNextFocusViewListener() != null) {
							return getOnNextFocusViewListener().nextFocusView();
						}
					}
				} else if (direction == View.FOCUS_UP) {
					if (v == go_login) {
						return go_login;
					}
				}
				return null;
			}
		});
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.go_login) {
			// A press without accepted agreement, or with no listener registered, is ignored.
			if (privacyView.checkAgreementStatus()) {
				if (loginClickListener != null) {
					loginClickListener.onLoginClick();
				}
			}
		}
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public View getFirstFocusView() {
		return go_login;
	}

	@Override
	public boolean needNextFocusView(View view, int direction) {
		if (direction == View.FOCUS_LEFT && view == go_login) {
			return true;
		}
		return false;
	}

	public void setLoginClickListener(LoginClickListener loginClickListener) {
		this.loginClickListener = loginClickListener;
	}

	/**
	 * Callback through which the host starts the actual channel login.
	 */
	public interface LoginClickListener {
		void onLoginClick();
	}
}
