/*
 * Receives the same mid that lpSendMessage returned, so callers can match each result to its send.
 */
package com.cloudgame.lpmessage;

/**
 * Told once per sent message: true when the other side acknowledged it, false when no
 * acknowledgement arrived in time.
 */
public interface LPSendListener {
    void onResult(boolean result, String mid);
}
