package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the cross-device input query: the common envelope, whose data (with code 200) is the
 * text typed on the phone.
 */
public class InputInfoBean extends BaseModel<InputInfoData> {
}
