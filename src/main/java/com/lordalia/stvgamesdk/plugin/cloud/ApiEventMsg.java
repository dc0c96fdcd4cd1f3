/*
 * Carries one named event whose payload map is kept as a flat "key:value,key:value" string, so the
 * object serializes, or is built from JSON, with just two string fields. setValue flattens a map
 * through getMapToString, and getValue rebuilds a new map through getStringToMap on every call.
 * The event name is passed along so that a "pay" event can recover payDesc when the split loses
 * it.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApiEventMsg implements Serializable{
    String event;
    String value;

    public ApiEventMsg( String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Map<String, Object> getValue() {
        return getStringToMap(getEvent(),value);
    }

    public void setValue(Map<String, Object> value) {
        this.value = getMapToString(value);
    }

    /**
     * Keys are sorted so that equal maps give the same string, and values are trimmed. Entries
     * whose value trims to empty are dropped, and a null value is written as "null". Example: {b:"
     * 2 ", a:1} becomes "a:1,b:2".
     */
    public static String getMapToString(Map<String, Object> map) {
        Set<String> keySet = map.keySet();
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(keyArray);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keyArray.length; i++) {
            if (String.valueOf(map.get(keyArray[i])).trim().length() > 0) {
                builder.append(keyArray[i]).append(":").append(String.valueOf(map.get(keyArray[i])).trim());
                if(i!=keyArray.length-1){
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }
    public static Map<String,Object> getStringToMap(String event,String str){
        if(TextUtils.isEmpty(str)){
            return new HashMap<>();
        }
        // Every comma and colon splits, so a piece whose value has a colon, or that has no colon,
        // does not give exactly two parts and is skipped. Values come back as String, whatever
        // type went in.
        String[] arr = str.split(",");
        Map<String,Object> map = new HashMap<>();
        for (int i = 0; i < arr.length; i++) {
            String[] temp = arr[i].split(":");
            if(temp.length==2){
                map.put(temp[0],temp[1]);
            }
        }
        customAnalysis(event,map,str);
        return map;
    }

    private static void customAnalysis(String event, Map<String, Object> map, String value) {
        try {
            // Only for "pay" events with no payDesc after the split: everything after the first
            // "payDesc:" up to the end of the raw string becomes the value. Any exception is
            // logged and the map keeps what the split produced.
            if(("pay").equals(event)&&map.get("payDesc")==null){
                map.put("payDesc",value.substring(value.indexOf("payDesc:")+"payDesc:".length(),value.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.i("wj",e.getMessage());
        }
    }

}
