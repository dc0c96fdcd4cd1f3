package com.lordalia.paylib.xypay;

/**
 * The XY pay app's API: sendReq asks the app to pay a Y-coin order; the result comes back
 * through the request's PayCallback.
 */
public interface IXYAPI {
    void sendReq(XYReq req);
}
