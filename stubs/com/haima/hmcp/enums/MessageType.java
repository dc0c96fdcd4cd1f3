// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.enums.MessageType.
package com.haima.hmcp.enums;

public enum MessageType {
    PAY_TYPE
}
