// Stand-in for the Yuntian (light play) SDK's game pad service com.light.play.gamepad.IGamePadService.
package com.light.play.gamepad;

public interface IGamePadService {
    void onDestroy();
}
