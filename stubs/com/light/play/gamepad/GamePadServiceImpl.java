// Stand-in for the Yuntian (light play) SDK's game pad service com.light.play.gamepad.GamePadServiceImpl.
// No game pad is attached here; onDestroy only marks the service destroyed.
package com.light.play.gamepad;

public class GamePadServiceImpl implements IGamePadService {
    private boolean destroyed;

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
