// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.enums.ErrorType.
package com.haima.hmcp.enums;

public enum ErrorType {
}
