// Stand-in for the maker's scanner fork's com.journeyapps.barcodescanner.CaptureResultIntercept:
// sees each scan result first; true means handled, so CaptureManager keeps scanning instead of
// returning the result and finishing.
package com.journeyapps.barcodescanner;

public interface CaptureResultIntercept {
    boolean onInterceptResult(BarcodeResult result);
}
