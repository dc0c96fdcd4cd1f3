// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.beans.UserInfo.
package com.haima.hmcp.beans;

public class UserInfo {
    public String userId;
    public String userToken;
}
