// Stand-in for the maker's channel ("virtual layer") SDK listener com.lordalia.pay.virtual.IXYSDKListener.
package com.lordalia.pay.virtual;

public interface IXYSDKListener {
    void onInitResult(int code, String data);

    void onLoginResult(int code, String data);

    void onPayResult(int code, String data);

    void onLogout(int code, String data);

    void onSwitchAccount(int code, String data);
}
