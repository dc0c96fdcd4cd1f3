/*
 * Shows a help dialog that fetches a list of questions from the server and displays them as an
 * expandable list, with each group a question title and its children the answer texts. initView
 * builds the views and registers a show listener, so a fetch runs every time the dialog appears.
 * The response refills the shared questions list and installs a new adapter, which reads that list
 * directly. The adapter colors group titles from its last expanded and collapsed positions on
 * phones, and on other devices from focus changes. Clicking a group expands it and collapses all
 * the others.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.haima.hmcp.HmcpManager;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserQuestionDialog extends BaseDialog {

    private static final String TAG = "UserQuestionDialog";
    /**
     * Shows a cloud identifier with a suffix from MainPresenter.getCloudSdkType naming which of
     * the three cloud sources supplied it.
     */
    private TextView tv_cid;

    public UserQuestionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // An orientation value of 1 selects the portrait layout; any other value selects the
        // landscape one.
        if (DeviceState.getOrientation(mContext) == 1) {
            LOG.CC("getLayout 1");
            return R.layout.layout_user_question_new_portrait;


        } else {
            LOG.CC("getLayout 2");
            return R.layout.layout_user_question_new;
        }
    }

    @Override
    public void initView(View view) {
        // Must be created before the show listener fires, because the response callback and the
        // adapter both use this same list instance.
        questions = new ArrayList<>();
        topBarLayout = view.findViewById(R.id.rl_title);


        lv_questions = view.findViewById(R.id.lv_questions);
        // Lets the focusable group rows inside the list take focus, which key navigation relies
        // on.
        lv_questions.setItemsCanFocus(true);

        tv_version = view.findViewById(R.id.tv_version);
        tv_version.setText(String.format("v%s", Launcher.getVersion()));

        // A transparent selector hides the default row highlight, so highlighting comes only from
        // the title text color.
        ColorDrawable sage = new ColorDrawable(Color.TRANSPARENT);
        lv_questions.setSelector(sage);

        tv_cid = view.findViewById(R.id.tv_cid);
        // The sources are checked in a fixed order, and the first non-empty one wins. If all three
        // are empty, the view is made visible but its text stays as the layout set it.
        if (Launcher.presenter != null) {
            tv_cid.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(HmcpManager.getInstance().getCloudId())) {
                tv_cid.setText(HmcpManager.getInstance().getCloudId() + MainPresenter.getInstance().getCloudSdkType("hmy"));
            } else if (!StringUtil.isEmpty(PreferenceUitl.getInstance(mContext).getString("cloud_phone_deviceId", ""))) {
                tv_cid.setText(PreferenceUitl.getInstance(mContext).getString("cloud_phone_deviceId", "") + MainPresenter.getInstance().getCloudSdkType("bdy"));
            } else if (!StringUtil.isEmpty(ACGGamePaaSService.getInteractManager().getGameSession())) {
                tv_cid.setText(ACGGamePaaSService.getInteractManager().getGameSession() + MainPresenter.getInstance().getCloudSdkType("aly"));
            }
        }


        // Because the fetch runs on every show, reopening the dialog requests the list again and
        // rebuilds the adapter.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getServerData();
            }
        });
        topBarLayout.setTitleAndAction("常见问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the background fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dismisses on the key-down of Back, and still passes the event to super, so the default
        // handling runs as well.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    private List<UCQuestion> questions;
    private ExpandableListView lv_questions;
    private QuestionExAdapter adapter;
    private ScoreTopBarLayout topBarLayout;
    private TextView tv_version;

    /**
     * On success the list contents are replaced and a new adapter is set, so the expanded and
     * colored group state starts over. On error nothing changes, and the list keeps its previous
     * contents. An empty response leaves an empty list with no focused flag set.
     */
    public void getServerData() {
        Api.getQuestionList(mContext, new JsonCallback<List<UCQuestion>>() {
            @Override
            public void onResponse(List<UCQuestion> bean) {
                questions.clear();
                questions.addAll(bean);
                if (questions.size() > 0) {
                    // Only the first question is flagged, and only when the response has at least
                    // one item.
                    questions.get(0).setFocuse(true);
                }
                adapter = new QuestionExAdapter();
                lv_questions.setAdapter(adapter);
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * Holds a group row's views in its tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tv_title;
        PercentRelativeLayout rl_root;
    }

    /**
     * Registered observers are ignored, so the list refreshes only when a new adapter instance is
     * set.
     */
    private class QuestionExAdapter implements ExpandableListAdapter {
        Map<Integer, TextView> textViews = new HashMap<>();
        /**
         * -1 means no group; set by onGroupExpanded and onGroupCollapsed and reset on each row
         * click.
         */
        private int currentgroupPosition = -1;
        private int collapsedposition = -1;

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getGroupCount() {
            return questions.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes every question's subs list is non-null.
            return questions.get(groupPosition).getSubs().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return questions.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return questions.get(groupPosition).getSubs().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every id is 0 and hasStableIds is false, so the list cannot tell rows apart by id.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (DeviceState.getOrientation(mContext) == 1) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_question_group_item_portrait, parent, false);
                } else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_question_group_item, parent, false);
                }
                viewHolder.rl_root = convertView.findViewById(R.id.rl_root);
                viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UCQuestion ucQuestion = questions.get(groupPosition);
            viewHolder.tv_title.setText(ucQuestion.getInfoTitle());
            // On non-phone devices the row root must be focusable for the focus listener below to
            // recolor the title.
            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.rl_root.setFocusable(true);
                viewHolder.rl_root.setFocusableInTouchMode(true);
            }

            // Example: expanding group 2 sets currentgroupPosition to 2, so its title turns the
            // highlight color. If group 2 is later collapsed, collapsedposition becomes 2, and the
            // later check sets it back to white.
            if (DensityUtil.isPhone(mContext)){
                if (currentgroupPosition == groupPosition){
                    viewHolder.tv_title.setTextColor(Color.parseColor("#FFE600"));
                }else{
                    viewHolder.tv_title.setTextColor(Color.parseColor("#ffffff"));
                }
                if (collapsedposition == groupPosition){
                    viewHolder.tv_title.setTextColor(Color.parseColor("#ffffff"));
                }

            }

            textViews.put(groupPosition, viewHolder.tv_title);
            // Focus gained or lost recolors this row's title through setFocusView.
            viewHolder.rl_root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    {
                        LOG.i(TAG, "hasFocus:" + hasFocus);
                        setFocusView(hasFocus, viewHolder.tv_title);
                    }
                }
            });
            viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  LOG.i(TAG, "onClick");
                  // Both markers are cleared first. The expand or collapse calls below then
                  // trigger onGroupExpanded or onGroupCollapsed, which set them again.
                  collapsedposition = -1;
                  currentgroupPosition=-1;
                    // isExpanded is the state from when this row was last bound, so a click
                    // toggles based on that value.
                    if (!isExpanded) {
                        lv_questions.expandGroup(groupPosition);
                        // Collapsing every other group keeps at most one question open at a time.
                        for (int i = 0; i < questions.size(); i++) {
                            if (i != groupPosition){
                                lv_questions.collapseGroup(i);
                            }
                        }
                    }else{
                        lv_questions.collapseGroup(groupPosition);

                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                if (DeviceState.getOrientation(mContext) == 1) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_question_item_portrait, parent, false);
                } else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_question_item, parent, false);
                }
            }
            // Child rows keep no holder, so the text view is looked up on every bind.
            TextView tv_desc = convertView.findViewById(R.id.tv_desc);
            tv_desc.setText(questions.get(groupPosition).getSubs().get(childPosition).getContentStr());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows cannot be selected; only group rows respond to clicks.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty, even when questions has no items.
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // Records the most recently expanded group for the phone title coloring.
            currentgroupPosition = groupPosition;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Records the most recently collapsed group, which forces its title back to white.
            collapsedposition = groupPosition;
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }

    /**
     * Selected color when focused, white otherwise; applies to any title passed in, whatever its
     * position.
     */
    private void setFocusView(boolean hasFocus, TextView mTitle) {
        if (hasFocus) {
            mTitle.setTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            mTitle.setTextColor(mContext.getResources().getColor(R.color.White));
        }
    }



}
