/*
 * Creates text messages and typing-signal messages through the SDK message manager, and reads the
 * typing signal back. This keeps C2CChatPresenter and ChatPresenter on one JSON format, identified
 * by its business id key.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.util;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Builds the messages the chat pages send.
 */
public class ChatMessageBuilder {
    public static final String BUSINESS_ID = "businessID";
    public static final String TYPING_BUSINESS_ID = "user_typing_status";
    public static final String TYPING_STATUS = "typingStatus";

    private ChatMessageBuilder() {
    }

    public static TUIMessageBean buildTextMessage(String text) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        return new TUIMessageBean(message);
    }

    /**
     * The "is typing" signal of a one-to-one chat: a custom message
     * {"businessID":"user_typing_status","typingStatus":1|0}.
     */
    public static V2TIMMessage buildTypingMessage(boolean typing) {
        JSONObject json = new JSONObject();
        try {
            json.put(BUSINESS_ID, TYPING_BUSINESS_ID);
            json.put(TYPING_STATUS, typing ? 1 : 0);
        } catch (JSONException e) {
            // cannot happen with these values
        }
        // Encoded as UTF-8 bytes, the same charset that parseTypingStatus decodes with.
        return V2TIMManager.getMessageManager().createCustomMessage(json.toString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * The typing status a custom message carries: 1 typing, 0 stopped, -1 not a typing message.
     */
    public static int parseTypingStatus(V2TIMMessage message) {
        // A message that is not custom, or has no custom data, is not a typing message.
        if (message == null || message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                || message.getCustomElem() == null || message.getCustomElem().getData() == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(new String(message.getCustomElem().getData(), Charset.forName("UTF-8")));
            // Any other JSON custom message, such as one with a different businessID, returns -1
            // and is shown as usual.
            if (!TYPING_BUSINESS_ID.equals(json.optString(BUSINESS_ID))) {
                return -1;
            }
            // A typing message without a status reads as 0 (stopped). The value is returned as
            // sent, so a negative one reads as "not a typing message".
            return json.optInt(TYPING_STATUS, 0);
        } catch (JSONException e) {
            // Custom data that is not a JSON object also yields -1.
            return -1;
        }
    }
}
