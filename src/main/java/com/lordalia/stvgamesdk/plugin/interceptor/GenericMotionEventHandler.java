/*
 * Filters generic motion down to joystick moves, resets the stream app's idle timer when its
 * config is loaded, and forwards six axis values.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.InputDevice;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * Sees the gamepad's stick and cross-key motions: their axes are passed to the game as a generic
 * message. The events are not consumed.
 */
public class GenericMotionEventHandler {

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The mask test needs every SOURCE_JOYSTICK bit, so a device reporting gamepad and
        // joystick together passes; hover and scroll actions are skipped.
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK
                || event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        if (CloudUtil.isStreamApp() && DatConfigManager.getInstance().isInitSuccess()) {
            MainPresenter.getInstance().resetTimer();
        }
        // Values are read at the current position only; the event's batched history samples are
        // not sent.
        PluginMessage.pushGenericMessage(
                event.getAxisValue(MotionEvent.AXIS_X),
                event.getAxisValue(MotionEvent.AXIS_Y),
                event.getAxisValue(MotionEvent.AXIS_Z),
                event.getAxisValue(MotionEvent.AXIS_RZ),
                event.getAxisValue(MotionEvent.AXIS_HAT_X),
                event.getAxisValue(MotionEvent.AXIS_HAT_Y));
        return false;
    }
}
