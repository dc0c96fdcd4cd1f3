// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebChromeClient: called from android.webkit's client.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient {
    /** false lets the message go to the default console log. */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
