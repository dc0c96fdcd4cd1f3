// Stand-in for the host game's bridge interface com.lordalia.ysdk.bridge.SDKInterface
// (the callbacks the host game gives the plug-in; MainPortraitActivity implements them).
package com.lordalia.ysdk.bridge;

import java.util.Map;

public interface SDKInterface {
    void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType,
                    String userName, String userImg);

    void logoutSuccess();

    void logoutFailed();

    void onEventValue(String key, String group, Map<String, String> map, int du);

    void loginCompleted(int result, String userName, String token, int vMacNum, int uuidInt);

    void thirdLoginComplete(boolean result);

    void payCallBack(int payStatus, int score, String goodsId);

    void onPluginMessage(String message);

    void onExit();
}
