// Stand-in for the Yuntian (light play) cloud-play SDK's com.light.play.sdk.GamePadInput:
// keyboard input for the cloud game. The stand-in streams no game, so input goes nowhere; the
// last key sent is kept.
package com.light.play.sdk;

public class GamePadInput {
    private short lastKeyCode;
    private byte lastAction;

    public void sendKeyboardInput(short keyCode, byte action, byte modifiers) {
        lastKeyCode = keyCode;
        lastAction = action;
    }

    public short getLastKeyCode() {
        return lastKeyCode;
    }

    public byte getLastAction() {
        return lastAction;
    }
}
