/*
 * Callback contract that receives the updated UCUserInfo whenever user info changes.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

/**
 * Observer of user info changes, registered with UserInfoChangeObservable.
 */
public interface InfoChange {

    void onChanged(UCUserInfo info);
}
