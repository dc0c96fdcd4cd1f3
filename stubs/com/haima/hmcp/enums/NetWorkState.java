// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.enums.NetWorkState.
package com.haima.hmcp.enums;

public enum NetWorkState {
}
