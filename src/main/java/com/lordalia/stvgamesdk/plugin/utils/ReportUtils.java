/*
 * Sends one input-device statistic per device type for each session. Key presses are sorted into
 * remote or game pad, and report uses a synchronized set to drop repeats until init clears it.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports which input devices the player uses (statistics scene 3), each type once per session.
 */
public class ReportUtils {

    /** The player used the remote control. */
    public static final int TYPE_REMOTE = 1;
    /** The player used a game pad. */
    public static final int TYPE_GAMEPAD = 2;

    private static ReportUtils instance;

    /**
     * Holds the types already reported in the current session. It is guarded by this instance's
     * lock.
     */
    private final Set<Integer> reported = new HashSet<>();

    private ReportUtils() {
    }

    public static synchronized ReportUtils getInstance() {
        if (instance == null) {
            instance = new ReportUtils();
        }
        return instance;
    }

    /**
     * Starts a new session: every type may be reported again.
     */
    public synchronized void init() {
        reported.clear();
    }

    /**
     * Reports the type unless it was reported in this session.
     */
    public void report(int type) {
        // The lock covers only the set update. add returns false for a type already present, so a
        // duplicate stops here and the network call runs outside the lock.
        synchronized (this) {
            if (!reported.add(type)) {
                return;
            }
        }
        if (Launcher.activity != null) {
            Api.inputDeviceDataReport(Launcher.activity, type);
        }
    }

    /**
     * Reports the device a key press came from: game pad buttons as TYPE_GAMEPAD, the remote's
     * direction, centre, back and menu keys as TYPE_REMOTE. Other keys are not reported.
     */
    public void inputDeviceTypeReport(int keyCode) {
        // Game pad buttons are checked first. Keys such as KEYCODE_BUTTON_A count as game pad,
        // while D-pad keys are not game pad buttons here and fall through to the remote case.
        if (KeyEvent.isGamepadButton(keyCode)) {
            report(TYPE_GAMEPAD);
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                report(TYPE_REMOTE);
                break;
            default:
                break;
        }
    }
}
