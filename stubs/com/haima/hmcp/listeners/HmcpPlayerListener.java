// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.listeners.HmcpPlayerListener.
package com.haima.hmcp.listeners;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.NetWorkState;

public interface HmcpPlayerListener {
    void onSuccess();

    void onExitQueue();

    void onMessage(Message message);

    void onError(ErrorType errorType, String errorMsg);

    void onPermissionNotGranted(String err);

    void onSceneChanged(String data);

    void onNetworkChanged(NetWorkState netWorkState);

    void onPlayStatus(int status, long value, String data);

    void HmcpPlayerStatusCallback(String data);

    void onPlayerError(String errorCode, String errorMsg);

    void onInputMessage(String message);

    void onInputDevice(int device, int operationType);
}
