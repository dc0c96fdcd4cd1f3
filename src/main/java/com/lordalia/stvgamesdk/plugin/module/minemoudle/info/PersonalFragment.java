/*
 * Shows and edits the signed-in player's profile: account, nickname, avatar, QQ, province,
 * birthday and school. On creation it fetches the stored profile by cloud username and fills the
 * fields. onShow refreshes nickname, account and avatar from cached UC user info and registers for
 * change notifications, which onHide drops again. Submitting validates and posts the fields, then
 * re-fetches UC user info, whose cache and observer broadcast update the avatar through onChanged.
 * The province picker is a popup list built after the first layout pass, and the chosen index is
 * saved in preferences under a per-account key.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.info;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.avatar.AvatarFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.CustomDatePickerDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserChangeNickNameDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every button and row it wires up, and as an InfoChange observer
 * so avatar updates reach it while it is shown.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener,InfoChange {
    private TextView et_xyAccount, etNickName, etCity, etBirthday;
    private EditText etQQ, etSchool;
    private Button btuSubmit,btuCancel,btn_change_head,btn_change_nickName;
    private Button btuEdit;
    private AvatarFragment avatarFragment;
    private View rootView;
    /**
     * Both mXyId and xyCloudUsername are read from InitInfo.getXyCloudUsername; mXyId prefixes the
     * preference key for the province index, while xyCloudUsername is sent to the server and
     * displayed.
     */
    private String mXyId;
    private ListView listView;
    private PhAdapter phAdapter;
    private PopupWindow popupWindow;
    private PercentRelativeLayout rlBirthdayLayout;
    private PercentRelativeLayout rlCityLayout;
    private PercentLinearLayout pl_info;
    private ScrollView scroll_personal;
    private CustomRelativeLayout root_focus_view;
    private String xyCloudUsername;
    private final static String TAG = "PersonalFragment";
    /**
     * Pixel width of the province row, captured after layout and used as the popup width; it stays
     * 0 until the global layout listener has run.
     */
    private int width;

    /**
     * Index into eduArray of the checked province: loaded from preferences, changed on item click,
     * saved only after a successful submit, and read by the adapter and showPopWindow.
     */
    private int clickPosition;

    private CircleImageView mHeaderIV;
    private TextView mIdTV;

    private CustomDatePickerDialog datePickerDialog;
    /**
     * Pieces cut from the server birthday, e.g. 19990102 gives "1999", "01", "02"; they stay null
     * without a valid birthday, which tells the date dialog whether to preset.
     */
    private String year;
    private String month;
    private String day;
    private String[] bloodArray = {"A", "B", "O", "AB"};
    /**
     * Provinces and municipalities listed in the province popup; positions double as the saved
     * clickPosition, so reordering entries changes what a saved index selects.
     */
    private String[] eduArray = {"北京市", "天津市", "上海市", "重庆市", "安徽", "澳门", "福建", "广东", "广西", "贵州", "甘肃", "海南", "河南", "湖北", "湖南", "河北", "黑龙江", "江苏", "江西", "吉林", "辽宁", "内蒙古", "宁夏", "青海", "陕西", "四川", "山西", "山东", "台湾", "香港", "新疆", "西藏", "云南", "浙江"};


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the fragment framework, which
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        avatarFragment = new AvatarFragment();
        rootView = view;
        mXyId = InitInfo.getXyCloudUsername(mContext);
        pl_info = (PercentLinearLayout) view.findViewById(R.id.pl_info);
        // The info panel takes focus so its focus listener below can highlight the avatar border;
        // clicking it opens the avatar screen.
        pl_info.setFocusable(true);
        pl_info.setFocusableInTouchMode(true);
        pl_info.setOnClickListener(this);
        scroll_personal = view.findViewById(R.id.scroll_personal);
        // The scroll view itself refuses focus so directional navigation lands on its children.
        scroll_personal.setFocusable(false);
        scroll_personal.setFocusableInTouchMode(false);

        root_focus_view = view.findViewById(R.id.root_focus_view);
        // When no view currently holds focus, btn_change_head becomes the entry point; in every
        // other case the listener returns null.
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                LOG.i(TAG,"focusSearch:" + focused);
                if(focused == null) {
                    return btn_change_head;
                }
                return null;
            }
        });
        mHeaderIV = (CircleImageView) view.findViewById(R.id.header_icon);
        mHeaderIV.setBorderWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(3));
        mIdTV = (TextView) view.findViewById(R.id.id_tv);
        // The avatar's border color and selected state follow the info panel's focus.
        pl_info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mHeaderIV.setBorderColor(Color.parseColor("#FFE600"));
                    mHeaderIV.setSelected(true);
                } else {
                    mHeaderIV.setSelected(false);
                    mHeaderIV.setBorderColor(Color.parseColor("#CDCDCD"));
                }
            }
        });

        et_xyAccount = view.findViewById(R.id.et_xyAccount);
        et_xyAccount.setBackground(getNewDrawableBg());
        etNickName = view.findViewById(R.id.et_nickName);
        // Placeholder nickname, the short subject name plus "玩家", kept until onShow finds a cached
        // nickname or the nickname dialog returns one.
        etNickName.setText(SubjectManager.getInstance().getShortSubject()+"玩家");
        etNickName.setBackground(getNewDrawableBg());

        btn_change_head = view.findViewById(R.id.btn_change_head);
        btn_change_head.setOnClickListener(this);

        btn_change_nickName = view.findViewById(R.id.btn_change_nickName);
        btn_change_nickName.setOnClickListener(this);


        etQQ = view.findViewById(R.id.et_QQ);
        // Editable fields get the state-list background from getDrawableBg, while the read-only
        // account and nickname get the single-color drawable.
        etQQ.setBackgroundDrawable(getDrawableBg());

        etCity = view.findViewById(R.id.et_city);
        rlCityLayout = view.findViewById(R.id.rl_city_layout);
        rlCityLayout.setBackground(getDrawableBg());

        etBirthday = view.findViewById(R.id.et_birthday);
        rlBirthdayLayout = view.findViewById(R.id.rl_birthday_layout);
        rlBirthdayLayout.setBackgroundDrawable(getDrawableBg());

        etSchool = view.findViewById(R.id.et_school);
        btuSubmit = view.findViewById(R.id.btu_submit);
        btuCancel = view.findViewById(R.id.btu_cancel);
        btuEdit = view.findViewById(R.id.btu_edit);

        etSchool.setBackgroundDrawable(getDrawableBg());
        btuCancel.setOnClickListener(this);
        btuSubmit.setOnClickListener(this);
        btuEdit.setOnClickListener(this);
        rlBirthdayLayout.setOnClickListener(this);
        rlCityLayout.setOnClickListener(this);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        // Cross-device input: on success the keyboard is hidden and the received text is written
        // into whichever view inside rootView currently has focus.
        PollingHelp.getInstance().setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String msg) {
                LOG.CC("跨端输入 -- 获取跨端数据异常： " + msg);
            }

            @Override
            public void onSuccess(String content) {
                LOG.CC("跨端输入 -- content : " + content);
                KeyboardUtil.hideInputKeyboard(mContext, etNickName);
                View editView = rootView.findFocus();
                EditTextUtil.setText(editView, content);
            }
        });

         /*等待页面加载完成 确保控件宽度不为0*/
        rlCityLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the popup and phAdapter are
                // built once; a province click relies on this having run, since phAdapter is
                // created in initPopWindow.
                width = rlCityLayout.getWidth();
                rlCityLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //初始化popwidow
                initPopWindow();
            }
        });
        // Asynchronous; the city, birthday, school and QQ fields fill in when the response
        // arrives.
        getUserInfo(xyCloudUsername);
        // Defaults to 0, so the first list entry is checked when nothing has been saved for this
        // account.
        clickPosition = PreferenceUitl.getInstance(mContext).getInt(mXyId+"position", 0);
    }

    /**
     * Rounded rectangle in one color, radius 12 scaled by DisplayHelper to the screen's smallest
     * width.
     */
    private GradientDrawable getNewDrawableBg() {
        return SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(12),
                Color.parseColor("#38393E"));
    }

    /**
     * Each call builds a new StateListDrawable, so every view gets its own instance rather than
     * sharing one.
     */
    private StateListDrawable getDrawableBg() {
        return SelectorUtil.getBgSelector(mContext,
                12,
                "#38393E",
                "#38393E",
                "#38393E",
                "#FFE600",
                3);
    }

    @Override
    public View getFirstFocusView() {
        return btn_change_head;
    }

    @Override
    public boolean requestTargetFocus() {
        getFirstFocusView().requestFocus();
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.i(TAG,"onShow:"+ this);
        UserInfoChangeObservable.getInstance().registerObserver(this);
        UCUserInfo userInfo = UCUserInfo.getUcUserInfo(mContext);
        // Fields are overwritten only when cached info exists with a non-empty nickname; otherwise
        // the placeholder and empty account stay.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())) {
            etNickName.setText(userInfo.getNickName());

            et_xyAccount.setText(xyCloudUsername);
            setHeaderIcon(userInfo.getHeadPortrait());
            // For a username "abc" this shows "ID:  abc", with two spaces after the colon.
            mIdTV.setText(String.format("ID:  %s", xyCloudUsername));
        }
        viewStateEdit(true);
    }

    @Override
    public void onHide() {
        super.onHide();
        LOG.i(TAG,"onHide"+ this);
        // Pairs with the registration in onShow, so the fragment receives avatar changes only
        // while shown; each show registers again.
        UserInfoChangeObservable.getInstance().unregisterObserver(this);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        viewStateEdit(false);
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    /**
     * Shows MineFragment and removes this fragment in one committed transaction; used by the top
     * bar's back action and onBackPressed, which returns true to consume the key.
     */
    private void close() {
        YTSFragment minePage = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transition = getFragmentLayoutManager().beginTransaction();
        transition.show(minePage, true);
        transition.remove(this);
        transition.commit();
    }

    private void setHeaderIcon(String url) {
        // The application context is given to Glide so the image request is not bound to this
        // fragment's lifecycle.
        Glide.with(mContext.getApplicationContext())
                .load(url)
                .centerCrop()
                .into(mHeaderIV);
    }

    /**
     * 获取玩家个人信息
     */
    private void getUserInfo(String xyAccount) {
        // A flag of "0" is treated as success; any other flag leaves the fields untouched, and
        // errors only show a toast.
        Api.getUserInfo(xyAccount, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext,e.getMessage());
            }

            @Override
            public void onResponse(UserInfoModule responseInfo) {
                LOG.CC("DBG response : " + responseInfo.toString());
                if (null != responseInfo && "0".equals(responseInfo.getFlag())) {
                    etCity.setText(responseInfo.getProvinceCity());
                    // Birthday arrives as a number, 0 meaning none; the length check guards the
                    // substrings, so 20010915 becomes 2001-09-15 while shorter values are ignored.
                    if(responseInfo.getBirthday() != 0) {
                        String birthday = String.valueOf(responseInfo.getBirthday());
                        if(!TextUtils.isEmpty(birthday) && birthday.length() >= 8) {
                            year = birthday.substring(0,4);
                            month = birthday.substring(4,6);
                            day = birthday.substring(6,8);
                            etBirthday.setText(year+"-"+month+"-"+day);
                        }
                    }
                    etSchool.setText(responseInfo.getSchool());
                    etQQ.setText(responseInfo.getQq());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the info panel and btn_change_head open the avatar screen.
        if (v.getId() == R.id.pl_info) {
            showIcons();
        } else if (v.getId() == R.id.btu_submit) {
            submitUserInfo();
        } else if (v.getId() == R.id.btu_cancel) {
            // Cancel only stops cross-device polling; edited fields are not restored.
            PollingHelp.getInstance().stopPolling();
        } else if (v.getId() == R.id.rl_birthday_layout) {
            showInputBirthdayDialog();
        } else if (v.getId() == R.id.rl_city_layout) {
            // The adapter is reloaded with eduArray on each click, then the popup opens anchored
            // to the city field with item type 1.
            phAdapter.initData(eduArray);
            phAdapter.setItemType(1);
            showPopWindow(etCity, 1);
        } else if(v.getId() == R.id.btn_change_head) {
            showIcons();
        } else if(v.getId() == R.id.btn_change_nickName) {
            changeNickName();
        }
    }

    private void changeNickName() {
        // Gated by a remote config flag; the dialog result only changes the displayed text, since
        // the nickname is not part of the submit map.
        if(!DatConfigManager.getInstance().isChangeNickNameOpen()) {
            ToastUtil.getInstance(mContext).makeText("当前不允许修改昵称");
            return;
        }
        UserChangeNickNameDialog userChangeNickNameDialog = new UserChangeNickNameDialog(mContext);
        userChangeNickNameDialog.setChangeNickNameCallBack(new UserChangeNickNameDialog.ChangeNickNameCallBack() {
            @Override
            public void result(String nickName) {
                etNickName.setText(nickName);
            }
        });
        userChangeNickNameDialog.show();
    }

    private void showInputBirthdayDialog() {
        // The dialog is created once and reused; it is shown before the setters so presets apply
        // to the visible dialog.
        if(datePickerDialog == null) {
            datePickerDialog = new CustomDatePickerDialog(mContext);
            datePickerDialog.show();
        } else {
            if(!datePickerDialog.isShowing()) {
                datePickerDialog.show();
            }
        }
        // Presets come only from the server birthday; a date picked here updates just the text, so
        // the next opening presets the server date again.
        if(!TextUtils.isEmpty(year)) {
            datePickerDialog.setYear(year);
            datePickerDialog.setMonth(month);
            datePickerDialog.setDay(day);
        }
        // Replaces any previous listener on each opening, so only the latest one writes to
        // etBirthday.
        datePickerDialog.setOnDateClickListener(new CustomDatePickerDialog.OnDateClickListener() {
            @Override
            public void setOnDate(String date) {
                etBirthday.setText(date);
            }
        });
    }

    private void showIcons() {
        // The avatar fragment is added to the root container on first use and only shown
        // afterwards; this fragment is hidden, not removed, so its state survives the trip.
        YTSFragmentTransaction transition = getFragmentLayoutManager().beginTransaction();
        if(avatarFragment.isAdded()){
            transition.show(avatarFragment, true);
        }else{
            transition.add(getFragmentLayoutManager().getRoot(), avatarFragment, true);
        }
        transition.hide(this);
        transition.commit();
    }

    private void submitUserInfo() {
        // Birthday, province and school are required; QQ is optional and sent only when non-blank
        // after trimming.
        if(TextUtils.isEmpty(etBirthday.getText().toString())) {
            ToastUtil.show(mContext,"生日不可为空");
            return;
        }
        if(TextUtils.isEmpty(etCity.getText().toString())) {
            ToastUtil.show(mContext,"省市不可为空");
            return;
        }
        if(TextUtils.isEmpty(etSchool.getText().toString())) {
            ToastUtil.show(mContext,"学校不可为空");
            return;
        }


        String birthdayStr = etBirthday.getText().toString();
        //剔除 "-"
        birthdayStr = birthdayStr.replaceAll("-","");
        String qq = etQQ.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("xyAccount",xyCloudUsername);
        if(!TextUtils.isEmpty(qq)) {
            map.put("qq", qq);
        }
        map.put("birthday", birthdayStr);
        map.put("provinceCity", etCity.getText().toString());
        map.put("school", etSchool.getText().toString());
        Api.submitUserInfo(map, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance(mContext).showToast("更新失败",false);
            }

            @Override
            public void onResponse(UserInfoModule responseInfo) {
                // On success the UC info is refreshed, clickPosition is saved under mXyId +
                // "position", and polling stops; the saved index is the last clicked one, which
                // can differ from a province that came from the server.
                ToastUtil.getInstance(mContext).showToast("更新成功",true);
                getServerInfo();
                LOG.CC("DBG clickPosition : " + clickPosition);
                PreferenceUitl.getInstance(mContext).saveInt(mXyId + "position", clickPosition);
                PollingHelp.getInstance().stopPolling();
            }
        });
    }

    public void getServerInfo() {
        // Without a user token nothing is fetched; a response is cached and broadcast, which
        // reaches onChanged here while the fragment is registered.
        final String token = InitInfo.getUserTk(mContext);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG,e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                if (response == null) return;
                UCUserInfo.saveCache(mContext, response);
                UserInfoChangeObservable.getInstance().notifyChanged(response);
            }
        });
    }

    private void initPopWindow() {
        // The list is built in code with focusable items so directional keys can move through the
        // entries.
        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#33D8D8D8")));
        listView.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(2));
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);

        listView.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#505259")));
        listView.setItemsCanFocus(true);
        listView.setSelector(getDrawableBg());
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        phAdapter = new PhAdapter();
        listView.setAdapter(phAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = phAdapter.getItem(position);
                etCity.setText(value);
                // A pick writes the province, records its index for the check mark and later
                // saving, and closes the popup.
                clickPosition = position;
                hidePopWindow();
            }
        });

        // Modal and outside-touchable with a non-null transparent background, so touching outside
        // the window dismisses it.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.windowAnimal);
    }

    private void hidePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Array-backed adapter for the popup; rows show the string and a check box bound to
     * clickPosition.
     */
    private class PhAdapter extends BaseAdapter {
        private String[] dataInfo;
        private int itemType;

        int getItemType() {
            return itemType;
        }

        void setItemType(int itemType) {
            this.itemType = itemType;
        }

        private void initData(String[] data) {
            this.dataInfo = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null array yields zero rows rather than an exception.
            return dataInfo == null ? 0 : dataInfo.length;
        }

        @Override
        public String getItem(int position) {
            // Returns null for a null or empty array; otherwise indexes the array directly.
            return dataInfo == null || dataInfo.length == 0 ? null : dataInfo[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are recycled, and the holder saves repeating findViewById on reused rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.user_info_window_item, parent, false);
                holder = new ViewHolder();
                holder.tvContent = convertView.findViewById(R.id.tv_content);
                holder.mCheckBtn = convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String value = dataInfo[position];
            holder.tvContent.setText(value);
            // Only the row at clickPosition is checked, so at most one box is ticked.
            if(clickPosition == position) {
                holder.mCheckBtn.setChecked(true);
            } else {
                holder.mCheckBtn.setChecked(false);
            }

            return convertView;
        }

    }

    private void showPopWindow(View anchorView, int itemType) {
        // Does nothing if the popup is not built yet or already showing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Below API 24 the popup drops down under the anchor; from 24 on it is placed by
            // screen coordinates, at the anchor's top-left for type 0 and at the anchor's x with y
            // fixed at 60 for other types.
            if (Build.VERSION.SDK_INT < 24) {
                LOG.i(TAG,"Build.VERSION.SDK_INT < 24");
                popupWindow.showAsDropDown(anchorView);

            } else {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                if (itemType == 0) {
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]);
                } else {
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], 60);
                }
            }
            if(listView != null) {
                // Scrolls the list so the saved province is in view when the popup opens.
                listView.setSelection(clickPosition);
            }
        }
    }

    @Override
    public void onChanged(UCUserInfo userInfo) {
        setHeaderIcon(userInfo.getHeadPortrait());
    }


    private void viewStateEdit(boolean view) {
    }

    /**
     * Holds one row's views, stored as the row's tag for reuse.
     */
    private class ViewHolder {
        private TextView tvContent;
        private CheckBox mCheckBtn;
    }
}
