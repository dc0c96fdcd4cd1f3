/*
 * Base fragment that records a TAG from the runtime class name and offers a back helper. The
 * helper removes a fragment and then moves focus to whichever fragment the layout manager reports
 * as focused.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;

public class BaseFragment extends YTSFragment {
    public final String TAG = getClass().getName();

    /**
     * Commits the removal first and then asks the manager which fragment holds focus. If none
     * does, it returns. If that fragment gives no first focus view, it shows a long toast instead
     * of moving focus.
     */
    public void backFragment(YTSFragment fragment){
        YTSFragmentTransaction fragmentTransaction = this.getFragmentLayoutManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
        YTSFragment focusFragment = this.getFragmentLayoutManager().getFocusedFragment();
        if(focusFragment==null){
            return;
        }
        View firstFocusView = focusFragment.getFirstFocusView();
        if(firstFocusView==null){
            ToastUtil.toastLongMessage("please setting getFirstFocusView");
        }else{
            firstFocusView.requestFocus();
        }
    }

}
