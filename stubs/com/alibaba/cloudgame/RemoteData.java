// Stand-in for the Alibaba cloud game SDK's com.alibaba.cloudgame.RemoteData, the data channel
// between a game on an Alibaba cloud instance and its player. This process does not run in that
// environment (isJalriVioEnv is false), so data sent reaches no one.
package com.alibaba.cloudgame;

import android.content.Context;

public class RemoteData {

    public interface RemoteDataListener {
        void onRemoteData(byte[] data);
    }

    private final Context context;
    private RemoteDataListener listener;

    public RemoteData(Context context) {
        this.context = context;
    }

    public void setRemoteDataListener(RemoteDataListener listener) {
        this.listener = listener;
    }

    public boolean isJalriVioEnv() {
        return false;
    }

    /** Returns whether the data was sent: never outside the cloud environment. */
    public boolean sendRemoteData(byte[] data) {
        return isJalriVioEnv();
    }
}
