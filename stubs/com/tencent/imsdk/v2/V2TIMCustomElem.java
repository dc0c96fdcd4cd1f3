// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMCustomElem: a custom message's data.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    /**
     * This stub keeps only the data, set through a package-private constructor. The Tencent IM
     * SDK's custom element also carries a description and an extension, and callers fill it
     * through setters.
     */
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
