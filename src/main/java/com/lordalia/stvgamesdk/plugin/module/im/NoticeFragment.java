/*
 * Shows the announcement text of one group. toGO passes the group id through an Intent, and the
 * constructor reads it back, falling back to an empty id with a toast when there are no extras.
 * Once the view exists, initListener leaves the screen if the id is empty, and otherwise requests
 * that single group's info from the IM SDK. The callback writes the group's notification, or a
 * placeholder, into the text view.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment {
    private ScoreTopBarLayout mTitleBar;
    /**
     * Extras from the creating intent; null when the intent carried none.
     */
    private Bundle bundle;

    /**
     * Never null after construction: either the passed value or an empty string.
     */
    String groupId;
    private TextView noticeMsg;

    public static void toGO(YTSFragmentManager gameAppPager, String groupId) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        NoticeFragment fragment = new NoticeFragment(intent);
        YTSFragmentTransaction transaction = gameAppPager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment, true);
        } else {
            transaction.add(gameAppPager.getRoot(), fragment, true);
        }
        transaction.commit();
    }

    public NoticeFragment(Intent intent) {
        bundle = intent.getExtras();
        if(bundle == null){
            ToastUtil.toastLongMessage("群组数据ID输入异常");
            groupId = "";
            return;
        }

        // A missing "groupId" key also gives an empty string, which initListener treats the same
        // as no extras.
        groupId = bundle.getString("groupId","");//获得data

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        mTitleBar = view.findViewById(R.id.titleBar);
        mTitleBar.setRlBackListener(true, v -> {
            backFragment(NoticeFragment.this);
        });

        noticeMsg = view.findViewById(R.id.noticeMsg);
    }

    private void initListener() {
        // Checked here, after the views exist, so that backFragment can close a screen that is
        // already built.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.toastLongMessage("群组数据ID是空的");
            backFragment(NoticeFragment.this);
            return;
        }
        //加载公告。
        loadGroupPublicInfo(groupId);
    }

    /**
     * Requests info for a one-element list holding this id, so only the first result is read.
     */
    public void loadGroupPublicInfo(String groupId) {
        List<String> list = new ArrayList<String>();
        list.add(groupId);

        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                Log.d("V2TIMGroupInfoResult", "" + v2TIMGroupInfoResults.toString());
                String msg = "";
                // An empty result list leaves the text view unchanged.
                if (v2TIMGroupInfoResults.size() > 0) {
                    V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    // If the result has no group info, msg stays empty and the text is cleared.
                    if(v2TIMGroupInfo!=null) {
                        msg = v2TIMGroupInfo.getNotification();
                        // An empty notification is replaced by a placeholder with at least 10
                        // lines; real text gets at least 7 lines, so the box keeps a fixed minimum
                        // height either way.
                        if(TextUtils.isEmpty(msg)){
                            msg = "暂无公告";
                            noticeMsg.setMinLines(10);
                        }else{
                            noticeMsg.setMinLines(7);
                        }
                    }
                    noticeMsg.setText(msg);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, and closes this fragment only while it is
        // added.
        if (isAdded()) {
            backFragment(NoticeFragment.this);
        }
        return true;
    }

}
