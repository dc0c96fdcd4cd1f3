/*
 * Watches every activity of the host application through lifecycle callbacks and can end the whole
 * process when the user leaves the main game screen on certain channels. A counter of starts and
 * stops of Launcher.activity stores a foreground/background flag in preferences. Once that
 * activity has paused, other started activities are recorded in activitys and copied into
 * activitysRunning. When an activity stops, a channel in the exit lists plus needExit() finishes
 * those activities, closes MQTT and calls System.exit(0). The SDK type is saved when the main
 * activity stops and restored when it resumes.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings(value = {"unused", "unchecked"})
public class ActivityLifeCallback {
    private static final String NEED_EXIT="need_exit";
    // Activities started after the main activity's first pause, keyed by toString(); an empty map
    // is one condition of needExit().
    private Map<String, Activity> activitys = new HashMap<>();
    // Activities finished on exit; receives the main activity on pause and a copy of activitys on
    // each stop, and loses entries on destroy.
    private Map<String,Activity> activitysRunning=new HashMap<>();
    // Stays false until the main activity first pauses, so activities started before then are
    // never tracked and no stop can trigger an exit.
    private boolean startListener = false;
    // SDK type read when the main activity stops, because CloudUtil's copy is cleared then; it is
    // written back on resume.
    private  String currentSdkType="";
    // Net number of starts minus stops of the main activity.
    private AtomicInteger countInteger=new AtomicInteger();
    public static final String BACKGROUND_STATUS_KEY = "background_status_key";
    // Channels that exit on stop whatever the app id.
    private String[] needExitArray = {
            "haixin",
            "tcl",
            "xiapu",
            "dangbei_samsung"
    };

    // Channel and app id pairs that exit only when both match.
    Pair<String, Integer>[] needExitChannelAndAppid = new Pair[]{
            Pair.create("alitv",150724)
    };
    // Does nothing if the Application cannot be obtained, so no callbacks are registered.
    public void listenActivityLifeCallback() {
        final Application application = BaseApplication.getApplicationByReflection();
        if (null == application) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LOG.i(NEED_EXIT, "onActivityCreated:" + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityStarted:" + activity);
                if (activity == Launcher.activity) {
                    countInteger.incrementAndGet();
                    // Only the move from 0 to 1 stores true, so repeated starts do not rewrite the
                    // flag.
                    if (countInteger.get() == 1) {
                        PreferenceUitl.getInstance(activity.getApplicationContext()).saveBoolean(BACKGROUND_STATUS_KEY, true);
                    }
                }
                if (startListener) {
                    activitys.put(activity.toString(), activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityResumed:" + activity);
                if(activity==Launcher.activity) {
                    // Each return to the main activity resets the stored exit flag to true, which
                    // needExit() requires.
                    setExitStatus(true);
                    if(!TextUtils.isEmpty(currentSdkType))
                    {
                        CloudUtil.setCurrentSdkType(currentSdkType);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityPaused:" + activity);
                if(activity==Launcher.activity) {
                    startListener = true;
                    activitysRunning.put(activity.toString(),activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityStopped:" + activity);
                LOG.i(NEED_EXIT, "Launcher mainActivity:" + Launcher.activity);
                if (activity == Launcher.activity) {
                    currentSdkType=CloudUtil.getCurrentSdkType();
                    CloudUtil.clearSdkType();
                    countInteger.decrementAndGet();
                    // Example: a count of 1 drops to 0 here and false is stored; a count of 2
                    // drops to 1 and nothing is stored.
                    if (countInteger.get() == 0) {
                        PreferenceUitl.getInstance(activity.getApplicationContext()).saveBoolean(BACKGROUND_STATUS_KEY, false);
                    }
                }
                // Copied before the exit check so the finish loop also covers activities started
                // after the pause.
                activitysRunning.putAll(activitys);
                if (startListener) {
                    activitys.remove(activity.toString());
                    // needExit() runs after the stopped activity is removed above, so stopping the
                    // last tracked activity can make the map empty and trigger an exit.
                    if (isChannelInNeedExitList() && needExit()) {
                        // A stream app finishes only the stopped activity; otherwise every tracked
                        // activity that is not already finishing is finished.
                        if (CloudUtil.isStreamApp()) {
                            activity.finish();
                            LOG.i(NEED_EXIT, "onActivityStopped:finish");
                        } else {
                            LOG.i(NEED_EXIT, "onActivityStopped:exit");
                            Collection<Activity> set = activitysRunning.values();
                            for (Activity activity1 : set) {
                                if (activity1 != null && !activity1.isFinishing()) activity1.finish();
                            }
                        }
                        //清除mqtt环境
                        MQTTHelper.close();
                        System.exit(0);
                    } else {
                        LOG.i(NEED_EXIT, "apk type :" + CloudUtil.isStreamApp() + " needExit:" + needExit() + " appid:" + Launcher.mAppId);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LOG.i(NEED_EXIT, "onActivitySaveInstanceState:" + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityDestroyed:" + activity);
                // Keys are toString() values, matching the keys used when the activity was added.
                activitysRunning.remove(activity.toString());
            }
        });
    }

    public boolean isChannelInNeedExitList() {
        // A channel in needExitArray matches at once; otherwise both the channel and the app id
        // must match a pair.
        if(Arrays.asList(needExitArray).contains(Launcher.mChannel)) return true;
        for(Pair<String, Integer> channelAppid : needExitChannelAndAppid) {
            if(channelAppid.first.equals(Launcher.mChannel) && channelAppid.second == Launcher.mAppId) return true;
        }
        return false;
    }

    public boolean needExit() {
        LOG.i(NEED_EXIT, "activitys size:" + activitys.size());
        // True only when no tracked activity is still started, the device is not a phone and the
        // stored flag is set.
        return activitys.size() == 0 && !DensityUtil.isPhone(Launcher.activity) && getExitStatus();
    }
    public static void setExitStatus(boolean isExit)
    {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(NEED_EXIT,isExit);
    }
    public static boolean getExitStatus()
    {
        // Returns true when the flag was never stored.
        return  PreferenceUitl.getInstance(Launcher.activity).getBoolean(NEED_EXIT,true);
    }
}
