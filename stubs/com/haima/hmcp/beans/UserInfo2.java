// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.beans.UserInfo2.
package com.haima.hmcp.beans;

public class UserInfo2 {
    public String userId;
    public String userToken;
}
