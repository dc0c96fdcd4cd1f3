/*
 * Dialog where the signed-in user fills in province, birthday and school and submits them to the
 * server. initView wires the views, loads the saved profile through Api.getUserInfo, and on each
 * show fills the cached nickname and avatar. The province comes from a PopupWindow list and the
 * birthday from CustomDatePickerDialog. A successful submit refreshes the user-center info, and
 * that is broadcast through UserInfoChangeObservable back to onChanged, which reloads the avatar.
 * viewStateEdit turns editing on when the dialog shows and off when it is dismissed, and
 * clickPosition is shared by the popup list, its adapter and a per-account preference.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.module.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.PersonalLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener for the header, the three buttons and the two row layouts, and
 * as an InfoChange observer registered in initView.
 */
public class CompleteUserInfoDialog extends BaseDialog implements View.OnClickListener, InfoChange {

    private static final String TAG = "CompleteUserInfoDialog";

    private CircleImageView mHeaderIV;
    private TextView mIdTV;
    private PersonalLeftLayout leftLayout;
    private EditText etNickName;
    private EditText etCity;
    private PercentRelativeLayout rlCityLayout;
    private EditText etBirthday;
    private PercentRelativeLayout rlBirthdayLayout;
    private EditText etSchool;
    private Button btuSubmit;
    private Button btuCancel;
    private Button btuEdit;
    private UserCenterIconDialog iconDialog;
    /**
     * Read from InitInfo in initView, sent as "xyAccount" on submit and shown after "ID:" when a
     * cached nickname exists.
     */
    private String xyCloudUsername; //云账号

    private String[] bloodArray = {"A", "B", "O", "AB"};
    /**
     * Province and region names listed in the city popup; clickPosition indexes into this array.
     */
    private String[] eduArray = {"北京市", "天津市", "上海市", "重庆市", "安徽", "澳门", "福建", "广东", "广西",
            "贵州", "甘肃", "海南", "河南", "湖北", "湖南", "河北", "黑龙江", "江苏", "江西", "吉林", "辽宁",
            "内蒙古", "宁夏", "青海", "陕西", "四川", "山西", "山东", "台湾", "香港", "新疆", "西藏", "云南", "浙江"};
    private PopupWindow popupWindow;
    private ListView listView;
    private PhAdapter phAdapter;
    /**
     * Width of the city row, captured on each layout pass and used as the popup width.
     */
    private int width;

    /**
     * Restored from preferences in initView (default 0) and updated on a list click, but written
     * back only after a successful submit. It drives the checked box and the initial list
     * selection.
     */
    private int clickPosition; //点击的省份

    private CustomDatePickerDialog datePickerDialog;

    /**
     * Two-digit month and day and four-digit year taken from the server birthday. Only getUserInfo
     * sets them, and they prefill the date picker.
     */
    private String year, month, day;

    /**
     * Same value as xyCloudUsername; used here as the prefix of the preference key for
     * clickPosition.
     */
    private String mXyId;

    public CompleteUserInfoDialog(@NonNull Context context, int themeResId) {
        super(context);
    }


    @Override
    public int getLayout() {
        // The portrait layout is used only in portrait orientation; every other orientation gets
        // the default layout.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.dialog_complete_user_infomation_portrait;
        }
        return R.layout.dialog_complete_user_infomation;
    }

    @Override
    public void initView(View view) {
        mXyId = InitInfo.getXyCloudUsername(mContext);
        // Registration lets the broadcast from getServerInfo reach onChanged, so the avatar
        // updates after a submit.
        UserInfoChangeObservable.getInstance().registerObserver(this);
        mHeaderIV = (CircleImageView) view.findViewById(R.id.header_icon);
        mHeaderIV.setOnClickListener(this);
        mIdTV = (TextView) view.findViewById(R.id.id_tv);
        leftLayout = (PersonalLeftLayout) view.findViewById(R.id.rl_person_left_layout);
        etNickName = (EditText) view.findViewById(R.id.et_nickName);
        String subject = SubjectManager.getInstance().getShortSubject();
        // Default nickname; onShow replaces it when the cached user info has a non-empty nickname.
        etNickName.setText(subject + "玩家");

        etCity = (EditText) view.findViewById(R.id.et_city);
        rlCityLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_city_layout);
        etBirthday = (EditText) view.findViewById(R.id.et_birthday);
        rlBirthdayLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_birthday_layout);
        //先让他全局获取焦点
        rlBirthdayLayout.setFocusable(true);
        rlBirthdayLayout.setEnabled(true);
        rlBirthdayLayout.requestFocus();
        etSchool = (EditText) view.findViewById(R.id.et_school);
        btuSubmit = (Button) view.findViewById(R.id.btu_submit);
        btuCancel = (Button) view.findViewById(R.id.btu_cancel);
        btuEdit = (Button) view.findViewById(R.id.btu_edit);
        btuCancel.setOnClickListener(this);
        btuSubmit.setOnClickListener(this);
        btuEdit.setOnClickListener(this);
        rlBirthdayLayout.setOnClickListener(this);
        rlCityLayout.setOnClickListener(this);

        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("完善信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        xyCloudUsername = InitInfo.getXyCloudUsername(mContext);

        // Runs on every show. It re-enables editing because dismiss leaves the views read-only.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    etNickName.setText(ucUserInfo.getNickName());
                    setHeaderIcon(ucUserInfo.getHeadPortrait());
                    // The ID text is set only in this branch, so it stays as laid out when there
                    // is no cached nickname.
                    mIdTV.setText(String.format("ID:  %s", xyCloudUsername));
                }
                viewStateEdit(true);
            }
        });


        // Text received by polling is written into whichever view has focus at that moment, after
        // the keyboard for the nickname field is hidden.
        PollingHelp.getInstance().setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String msg) {
                LOG.CC("跨端输入 -- 获取跨端数据异常： " + msg);
            }

            @Override
            public void onSuccess(String content) {
                LOG.CC("跨端输入 -- content : " + content);
                KeyboardUtil.hideInputKeyboard(mContext, etNickName);
                EditTextUtil.setText(getCurrentFocus(), content);
            }
        });

        // Unlike the top bar above, this close action also stops polling.
        leftLayout.getTopBarLayout().setTitleAndAction("完善信息", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                PollingHelp.getInstance().stopPolling();
            }
        });

        // Fires on every global layout pass, not once, so each pass rebuilds the list and popup at
        // the current width. A popup that is already showing is kept as it is.
        rlCityLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    return;
                }
                width = rlCityLayout.getWidth();
                initPopWindow();
            }
        });

        // The request is asynchronous, so the city, birthday and school fields fill in after the
        // dialog is built.
        getUserInfo(xyCloudUsername);

        // Key is the account plus "position", e.g. account "abc" gives "abcposition". The default
        // 0 selects the first province.
        clickPosition = PreferenceUitl.getInstance(mContext).getInt(mXyId + "position", 0);

    }

    private void setHeaderIcon(String url) {
       Glide.with(getContext().getApplicationContext())//传递context对象做生命周期的管理
                .load(url)
                 .centerCrop()
                .into(mHeaderIV);
    }

    /**
     * The nickname field is disabled whatever the argument, and the birthday row is not touched
     * here. Disabling moves focus to the edit button, which is the only one left visible.
     */
    private void viewStateEdit(boolean enable) {
        mHeaderIV.setClickable(enable);
        mHeaderIV.setFocusable(enable);
        etNickName.setFocusable(false);//禁止获取焦点
        etNickName.setEnabled(false);  //禁止输入
        rlCityLayout.setClickable(enable);
        rlCityLayout.setFocusable(enable);
        etSchool.setEnabled(enable);
        etSchool.setFocusable(enable);

        if (enable) {
            btuEdit.setVisibility(View.GONE);
            btuSubmit.setVisibility(View.VISIBLE);
            btuCancel.setVisibility(View.VISIBLE);
        } else {
            btuEdit.setVisibility(View.VISIBLE);
            btuSubmit.setVisibility(View.GONE);
            btuCancel.setVisibility(View.GONE);
            btuEdit.requestFocus();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back on key-down goes through the dismiss override, so the views also return to
        // read-only.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Resets to read-only after closing; the show listener turns editing back on next time.
        super.dismiss();
        viewStateEdit(false);
    }

    private void getUserInfo(String account) {
        Api.getUserInfo(account, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(UserInfoModule obj) {
                LOG.CC("HQH response : " + obj);
                if (obj != null) {
                    //0成功
                    if ("0".equals(obj.getFlag())) {
                        etCity.setText(obj.getProvinceCity());
                        if(obj.getBirthday() != 0){
                            // The birthday arrives as a number, e.g. 19900512 becomes "1990",
                            // "05", "12" and shows as "1990-05-12". Numbers with fewer than 8
                            // digits leave the field and the parts unset.
                            String birth = String.valueOf(obj.getBirthday());
                            if(!TextUtils.isEmpty(birth) && birth.length() >= 8){
                                year = birth.substring(0, 4);
                                month = birth.substring(4, 6);
                                day = birth.substring(6, 8);
                                etBirthday.setText(year+"-"+month+"-"+day);
                            }
                        }
                        etSchool.setText(obj.getSchool());
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.header_icon) {
            //弹出用户中心更换头像
            showIcons();
        } else if (v.getId() == R.id.btu_submit) {
            //提交用户信息
            submitUserInfo();
        } else if (v.getId() == R.id.btu_cancel) {
            PollingHelp.getInstance().stopPolling();
            dismiss();
        } else if (v.getId() == R.id.rl_birthday_layout) {
            showInputBirthdayDialog();
        } else if (v.getId() == R.id.rl_city_layout) {
            // The adapter is refilled on every click because each layout pass replaces it with a
            // new, empty one. Type 1 places the popup at a fixed height.
            phAdapter.initData(eduArray);
            phAdapter.setItemType(1);
            showPopWindow(etCity, 1);
        }
    }

    /**
     * 显示日期的 dialog
     */
    private void showInputBirthdayDialog() {
        // Created once and reused. It is shown before the prefill, so the same instance receives
        // the values.
        if (datePickerDialog == null) {
            datePickerDialog = new CustomDatePickerDialog(mContext);
            datePickerDialog.show();
        } else {
            if (!datePickerDialog.isShowing()) {
                datePickerDialog.show();
            }
        }

        // Prefill happens only when the server supplied a birthday; a date picked later is not
        // copied into year, month or day.
        if (!TextUtils.isEmpty(year)) {
            datePickerDialog.setYear(year);
            datePickerDialog.setMonth(month);
            datePickerDialog.setDay(day);
        }

        // The listener is replaced on each call, and the picked date text goes straight into the
        // birthday field.
        datePickerDialog.setOnDateClickListener(new CustomDatePickerDialog.OnDateClickListener() {
            @Override
            public void setOnDate(String setDate) {
                etBirthday.setText(setDate);
            }
        });
    }

    /**
     * Keeps one icon dialog and does nothing while it is already showing.
     */
    private void showIcons() {
        if (null == iconDialog) {
            iconDialog = new UserCenterIconDialog(mContext);
        }

        if (iconDialog.isShowing()) {
            return;
        }
        iconDialog.show();
    }

    /*
     * 提交用户个人信息
     * */
    private void submitUserInfo() {

        String birthday;

        // Checks run in order birthday, city, school, and the first empty field shows its toast
        // and stops the submit.
        String begin = etBirthday.getText().toString();
        if (TextUtils.isEmpty(begin)) {
            ToastUtil.show(mContext, "生日不可为空");
            return;
        }

        String city = etCity.getText().toString();
        if (TextUtils.isEmpty(city)) {
            ToastUtil.show(mContext, "省市不可为空");
            return;
        }

        // Dashes are stripped back to the server form, e.g. "1990-05-12" becomes "19900512".
        birthday = etBirthday.getText().toString().replaceAll("-", "");

        String school = etSchool.getText().toString();
        if (TextUtils.isEmpty(school)) {
            ToastUtil.show(mContext, "学校不可为空");
            return;
        }

        Map<String, String> map = new HashMap<>();

        map.put("xyAccount", xyCloudUsername);
        map.put("birthday", birthday);
        map.put("provinceCity", etCity.getText().toString());
        map.put("school", etSchool.getText().toString());

        Api.submitUserInfo(map, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance(mContext).showToast("更新失败", false);
            }

            @Override
            public void onResponse(UserInfoModule obj) {
                // A response refreshes the user-center info, saves the chosen province index for
                // this account, stops polling and closes the dialog.
                ToastUtil.getInstance(mContext).showToast("更新成功", true);
                getServerInfo();
                LOG.CC("HQH clickPosition : " + clickPosition);
                PreferenceUitl.getInstance(mContext).saveInt(mXyId + "position", clickPosition);

                PollingHelp.getInstance().stopPolling();
                dismiss();
            }
        });

    }


    /**
     * Without a user token nothing is requested. Otherwise the fetched info is cached first and
     * then sent to every registered observer, this dialog included.
     */
    public void getServerInfo() {
        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext))) {
            return;
        }

        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo info) {
                if (info == null) return;
                UCUserInfo.saveCache(mContext, info);
                UserInfoChangeObservable.getInstance().notifyChanged(info);
            }
        });
    }


    /**
     * Builds a new list and popup on each call. The one-pixel padding over the grey background,
     * plus the grey one-pixel dividers, outlines each row.
     */
    private void initPopWindow() {
        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#999999")));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.parseColor("#999999"));
        listView.setPadding(1,1,1,1);

        listView.setItemsCanFocus(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);


        phAdapter = new PhAdapter();
        listView.setAdapter(phAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String s = phAdapter.getItem(i);
                etCity.setText(s);
                // Only the in-memory index changes here; it reaches preferences after the next
                // successful submit.
                clickPosition = i;
                hidePopWindow();
            }
        });
        // A focusable popup as wide as the city row at the last layout pass, with height following
        // the list content.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
     * type 0 popWindow显示在文本框所在位置，其他值显示在距顶部固定高度处
     *
     * @param view 定位用的文本框
     * @param type 显示位置类型
     */
    private void showPopWindow(View view, int type) {
        // Does nothing when the popup has not been built yet or is already showing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Below API 24 the popup drops down under the view and the type argument has no
            // effect.
            if (android.os.Build.VERSION.SDK_INT < 24) {
                LOG.i(TAG, "Build.VERSION.SDK_INT < 24");
                popupWindow.showAsDropDown(view);
            } else {
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                if (type == 0) {
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);

                } else {
                    // The x position follows the view on screen, while y is a fixed 60 pixels from
                    // the top.
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], 60);
                }
            }

            if (listView != null) {
                listView.requestFocus();
                // Scrolls to and selects the saved province so it is visible when the list opens.
                listView.setSelection(clickPosition);
            }
        }
    }

    @Override
    public void onChanged(UCUserInfo info) {
        // Called through UserInfoChangeObservable, e.g. after getServerInfo, to reload the avatar
        // from the new URL.
        setHeaderIcon(info.getHeadPortrait());
    }

    /**
     * Backs the popup list. Rows show the strings from initData and check the row equal to the
     * outer clickPosition.
     */
    private class PhAdapter extends BaseAdapter {

        private int itemType;
        private String[] dataInfo;

        int getItemType() {
            return itemType;
        }

        void setItemType(int itemType) {
            this.itemType = itemType;
        }

        private void initData(String[] dataInfo) {
            this.dataInfo = dataInfo;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With no data set yet the list is empty rather than failing.
            return dataInfo == null ? 0 : dataInfo.length;
        }

        @Override
        public String getItem(int position) {
            // Returns null for missing or empty data; otherwise the position must be within the
            // array.
            return dataInfo == null || dataInfo.length == 0 ? null : dataInfo[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused with their holder stored as the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.user_info_window_item, parent, false);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.mCheckBtn = (CheckBox) convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String value = dataInfo[position];
            holder.tvContent.setText(value);

            // Only the row at clickPosition is checked. Every other row is set to unchecked
            // explicitly, because reused rows keep their old state.
            if (clickPosition == position) {
                holder.mCheckBtn.setChecked(true);
            } else {
                holder.mCheckBtn.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * Caches the text and checkbox of one row so reused rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private TextView tvContent;
        private CheckBox mCheckBtn;

    }


}
