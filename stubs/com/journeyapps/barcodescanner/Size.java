// Stand-in for the scanner library's com.journeyapps.barcodescanner.Size (zxing-android-embedded fork).
package com.journeyapps.barcodescanner;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
