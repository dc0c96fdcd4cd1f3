// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.ConsoleMessage:
// carries android.webkit's console message.
package com.tencent.smtt.export.external.interfaces;

/**
 * No messageLevel is offered here, so the level of android.webkit's console message is not passed
 * on.
 */
public class ConsoleMessage {
    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public String message() {
        return message.message();
    }

    public String sourceId() {
        return message.sourceId();
    }

    public int lineNumber() {
        return message.lineNumber();
    }
}
