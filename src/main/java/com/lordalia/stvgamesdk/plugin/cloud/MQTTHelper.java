/*
 * Static wrappers around the MQTTClient singleton that catch every Throwable, so callers never see
 * MQTT failures. initMQTT and close do nothing when hasMqtt is false. initMQTT calls init before
 * connect, and the connection result is only logged.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.cloud.mqtt.MQTTClient;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttEventListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MQTTHelper {

    public static void initMQTT() {
        try {
            if (!MQTTClient.getInstance().hasMqtt()) return;
             MQTTClient.getInstance().init();
            MQTTClient.getInstance().connect(new OnMqttEventListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    LOG.i("sjy", "dat 连接成功");
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    LOG.e("sjy", "dat 连接失败 = " + throwable.getMessage());
                }
            });
        } catch (Throwable throwable) {
            // Failures in init or connect are printed and not passed on, so callers cannot tell
            // that MQTT did not start.
            throwable.printStackTrace();
        }
    }


    /**
     * 获取android id，出错时返回空字符串
     */
    public static String getAndroidId() {
        try {
            return MQTTClient.getInstance().getAndroidId();
        } catch (Throwable e) {
            return "";
        }
    }

    public static void close(){
        try{
            if (!MQTTClient.getInstance().hasMqtt()) return;
            // Any error while closing is ignored.
            MQTTClient.getInstance().close();
        }catch (Throwable throwable){

        }
    }
}
