// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.utils.StatusCallbackUtil.
// Keys and codes of the status JSON handed to HmcpUIListener.HmcpPlayerStatus.
package com.haima.hmcp.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCallbackUtil {
    public static final String STATUS = "status";
    public static final String DATA = "data";

    /** The SDK is ready to stream: the app answers with HmcpVideoView.play(). */
    public static final int STATUS_PLAY_INTERNAL = 1;
    /** The first video frame arrived. */
    public static final int STATUS_FIRST_FRAME_ARRIVAL = 102;

    public static String toJson(int status, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put(STATUS, status);
            json.put(DATA, data == null ? "" : data);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
