/*
 * Keeps two kinds of online settings in one process-wide instance. The first is a flat string map
 * filled from a JSON object by init; lookups fall back to Analysis when a key is absent. The
 * second is a list of MainConfigNew entries fetched through Api.onOfflineParamsNew. A fetched
 * non-empty list replaces the held list and is written as JSON to the plugin preferences under
 * KEY_ONLINE_DATA_NEW, while an empty reply or a network error restores the list from that cache.
 * On both paths FloatMenuBtnWindow.isShowFloatMenu runs after the list is settled, and cache
 * access needs Launcher.activity as the context.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfigHelper {


    /**
     * Preference key for the serialized list; initConfigOnlineData writes it and
     * parseConfigOnlineCache reads it.
     */
    public static final String KEY_ONLINE_DATA_NEW = "key_online_data_new";
    /**
     * Starts empty rather than null, but the methods below still re-check it because
     * parseConfigOnlineCache may swap in the list returned by the JSON parser.
     */
    private List<MainConfigNew> configOnlineParamsData = new ArrayList<>();
    /**
     * Filled only by getValues; its entries shadow Analysis values with the same key.
     */
    Map<String, String> map = new HashMap<>();
    private static OnlineConfigHelper instance;

    private OnlineConfigHelper() {
    }

    /**
     * Creates the single instance lazily, taking the class lock only while the field is still
     * null.
     */
    public static OnlineConfigHelper getInstance() {
        if (instance == null) {
            synchronized (OnlineConfigHelper.class) {
                if (instance == null) {
                    instance = new OnlineConfigHelper();
                }
            }
        }
        return instance;
    }


    /**
     * A key present in the map wins even when its value is an empty string; only absent keys reach
     * Analysis.
     */
    public String getOnlineConfigParams(String id) {
        if (map.containsKey(id)) {
            return map.get(id);
        }
        return Analysis.getOnlineConfigParams(id);
    }

    public void init(String data) {
        getValues(data);
    }

    /**
     * Clears first, so each call replaces the map instead of merging. For {"a":"1","b":"2"} the
     * map ends with a→1 and b→2. Invalid JSON leaves the map empty, and a JSONException on a later
     * key stops the loop with only the keys read before it.
     */
    private void getValues(String res) {
        try {
            map.clear();
            JSONObject obj = new JSONObject(res);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求在线配置参数
     */
    public void requestOnlineConfigParams() {
        requestOnlineConfigParams(new JsonCallback<List<MainConfigNew>>() {

            @Override
            public void onResponse(List<MainConfigNew> jsonData) {
                // An empty list is treated the same as no data: the held list is left alone and
                // the cache is consulted.
                if (jsonData != null && !jsonData.isEmpty()) {
                    LOG.i(TAGS, jsonData.toString());
                    initConfigOnlineData(jsonData);
                } else {
                    LOG.i(TAGS, "侧边栏： null");
                    parseConfigOnlineCache();
                }
                // Runs after both success and empty replies, once the list has been updated or
                // restored.
                FloatMenuBtnWindow.isShowFloatMenu();
            }

            @Override
            public void onError(Exception ex) {
                LOG.i(TAGS, "侧边栏： " + ex.getMessage());
                parseConfigOnlineCache();
                FloatMenuBtnWindow.isShowFloatMenu();
            }
        });
    }

    public void requestOnlineConfigParams(JsonCallback<List<MainConfigNew>> callback) {
        Api.onOfflineParamsNew(callback);
    }

    private static final String TAGS = "OnlineConfigHelper";

    /**
     * Ignores null or empty input, so an empty reply never wipes the list already held. The
     * entries are copied into the held list in place and persisted only when an activity is
     * available as context.
     */
    public void initConfigOnlineData(List<MainConfigNew> jsonData) {
        if (jsonData == null || jsonData.isEmpty()) {
            return;
        }
        if (configOnlineParamsData == null) {
            configOnlineParamsData = new ArrayList<>();
        }
        configOnlineParamsData.clear();
        configOnlineParamsData.addAll(jsonData);
        if (Launcher.activity != null) {
            String json = com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil.getInstance()
                    .ListModel2Json(configOnlineParamsData, MainConfigNew.class);
            LOG.e(TAGS, json);
            // If Gson returns an empty string, the list's toString text is stored instead; if that
            // later fails to parse, parseConfigOnlineCache catches the error and leaves the list
            // as it was.
            if (TextUtils.isEmpty(json)) {
                json = configOnlineParamsData.toString();
            }
            PreferenceUitl.getInstance(Launcher.activity).saveString(KEY_ONLINE_DATA_NEW, json);
        }
    }


    /**
     * Loads the cache only when the held list is null or empty, so fetched data is never
     * overwritten by the cache.
     */
    public void parseConfigOnlineCache() {
        if (Launcher.activity == null) {
            return;
        }
        if (configOnlineParamsData == null || configOnlineParamsData.size() <= 0) {
            LOG.i(TAGS, "侧边栏： 从缓存中获取");
            String cache = PreferenceUitl.getInstance(Launcher.activity).getString(KEY_ONLINE_DATA_NEW, "");
            if (TextUtils.isEmpty(cache)) {
                LOG.i(TAGS, "侧边栏： 从缓存中获取  缓存没有数据");
                return;
            } else {
                try {
                    List<MainConfigNew> data = com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil.getInstance()
                            .json2ListModel(cache, MainConfigNew.class);
                    if (data != null) {
                        LOG.i(TAGS, cache);
                        // Replaces the field with the parsed list instead of copying into it; a
                        // null parse result keeps the old, empty list.
                        configOnlineParamsData = data;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LOG.i(TAGS, "侧边栏： 从缓存中获取  解析失败");
                }
            }
        } else {
            return;
        }
    }

    /**
     * Returns the held list itself, first reloading from the cache when it is empty, so callers
     * see later clear calls on it.
     */
    public List<MainConfigNew> getConfigOnlineParamsData() {
        if (configOnlineParamsData == null || configOnlineParamsData.isEmpty()) {
            parseConfigOnlineCache();
        }
        return configOnlineParamsData;
    }

    public void clearMap() {
        if (map != null) {
            map.clear();
        }
    }

    public void clearConfigOnlineParams() {
        if (configOnlineParamsData != null) {
            configOnlineParamsData.clear();
        }
    }

    /**
     * Empties both stores in memory only; the preference cache is kept, so the next
     * getConfigOnlineParamsData reloads the list from it.
     */
    public void clear() {
        clearMap();
        clearConfigOnlineParams();
    }
}
