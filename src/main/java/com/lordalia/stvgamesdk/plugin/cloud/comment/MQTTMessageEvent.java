/*
 * Parses JSON text arriving on MQTT topics and hands its content to a `MessageEvent` registered
 * under that message's type. Only messages with `code` 200 and `status` 1 are dispatched. A parse
 * error, a missing key or an exception from the handler is logged and the message is dropped.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttMsgListener;
import com.lordalia.stvgamesdk.plugin.im.imevent.MessageEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MQTTMessageEvent implements OnMqttMsgListener {
    private static final String TAG = "OnMQTTMessage";
    /**
     * Created eagerly when the class loads, so `getInstance` needs no locking.
     */
    private static MQTTMessageEvent mqttMessage = new MQTTMessageEvent();
    /**
     * One handler per type: registering the same type twice keeps only the last handler.
     */
    private Map<String,MessageEvent> mqttEventMap = new HashMap<String,MessageEvent>();
    private MQTTMessageEvent(){

    }

    public static MQTTMessageEvent getInstance(){
        return mqttMessage;
    }
    @Override
    public void onMessageArrived(String topic, String msg) {
        LOG.i(TAG,"topic:"+topic+" msg:"+msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // `getInt` throws `JSONException` when the key is missing or not numeric, ending in
            // the catch below. For example, `{"code":200,"status":0}` is skipped, while
            // `{"status":1}` alone is logged as a parse failure.
            int code = jsonObject.getInt("code");
            int status = jsonObject.getInt("status");
            if(code == 200 && status == 1){
                JSONObject data = jsonObject.getJSONObject("data");
                if(data != null){
                    // title and planType are read only so that a malformed message is rejected
                    data.getString("title");
                    String messageType = data.getString("messageType");
                    String content = data.getString("content");
                    if(data.has("planType")){
                        data.getString("planType");
                    }
                    LOG.i(TAG,"content:"+content);
                    // The topic plays no part in routing; only `messageType` picks the handler,
                    // and a type with no handler is dropped silently.
                    MessageEvent event = mqttEventMap.get(messageType);
                    if(event != null){
                        // Exceptions thrown by the handler are also caught by the `catch
                        // (Exception)` below and logged as a parse failure.
                        event.run(content);
                    }
                }
            }
        }catch(Exception e){
            LOG.i(TAG,"解析json异常");
        }
    }

    @Override
    public void onConnectLost(Throwable cause) {
    }

    public void resgisterEvent(String messageType,MessageEvent event){
        mqttEventMap.put(messageType,event);
    }

    /**
     * Removing a type that was never registered has no effect.
     */
    public void unregisterEvent(String messageType){
        mqttEventMap.remove(messageType);
    }
}
