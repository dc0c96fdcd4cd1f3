// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.enums.KeyType.
package com.haima.hmcp.enums;

public enum KeyType {
    KEY_BACK
}
