/*
 * Tracks whether a gamepad is connected: the singleton registers an InputManager listener whose
 * add, remove and change callbacks each rescan all input devices through getGamePadState. Each
 * device is tested by getGamePadUserIndex, the first match ends the scan, and the result goes to
 * an optional GamePadListener and is cached for isGamePadConnect. The instance is built eagerly
 * when the class loads, so Launcher.activity must already be set by then.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.view.InputDevice;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.utils.DeviceUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class InputDeviceManager {

    private static InputDeviceManager instance = new InputDeviceManager();
    private static final String TAG = "InputDeviceManager";
    private InputManager mInputManager;
    private GamePadListener gamePadListener;
    private boolean gamePadConnect;
    public static InputDeviceManager getInstance() {
        return instance;
    }

    private InputManager.InputDeviceListener mInputManagerListener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int i) {
            getGamePadState();
        }

        @Override
        public void onInputDeviceRemoved(int i) {
            getGamePadState();
        }

        @Override
        public void onInputDeviceChanged(int i) {
            getGamePadState();
        }
    };

    /**
     * new Handler() binds to the calling thread's Looper, so the first use of this class must
     * happen on a thread that has one; device callbacks then run on that thread.
     */
    private InputDeviceManager() {
        mInputManager = (InputManager) Launcher.activity.getApplication().getSystemService(Context.INPUT_SERVICE);
        if (mInputManager != null) {
            mInputManager.registerInputDeviceListener(mInputManagerListener, new Handler());
        }
    }

    /**
     * After this no callbacks arrive, so the cached state stops updating; the static instance is
     * never rebuilt.
     */
    public void release(){
        if (mInputManager != null) {
            mInputManager.unregisterInputDeviceListener(mInputManagerListener);
        }
    }

    private boolean isGamePad(int deviceId) {
        InputDevice dev = mInputManager.getInputDevice(deviceId);
        if (dev == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                dev.supportsSource(InputDevice.SOURCE_GAMEPAD) ||
                dev.supportsSource(InputDevice.SOURCE_JOYSTICK)) {
            return true;
        }
        return false;
    }

    /**
     * The cached flag is written after the listener is told, so inside isConnected a call to
     * isGamePadConnect still returns the previous value.
     */
    public void getGamePadState(){
        int[] deviceIds = mInputManager.getInputDeviceIds();
        boolean gamePadState=false;
        for (int i = 0; i < deviceIds.length; i++) {
             gamePadState=getGamePadUserIndex(InputDevice.getDevice(deviceIds[i]));
            if (gamePadState)
            break;
        }
        if (gamePadState) {
            LOG.i(TAG, "有手柄连接");
        } else {
            LOG.i(TAG, "无手柄连接");
        }
        if (null != gamePadListener) {
            gamePadListener.isConnected(gamePadState);
        }
        gamePadConnect=gamePadState;
    }

    /**
     * Reflects only the last scan; false until getGamePadState first runs.
     */
    public boolean isGamePadConnect() {
        return gamePadConnect;
    }

    /**
     * Returns true only when the sources include the joystick class, the device brand is not
     * Samsung, and a motion range qualifies; a null device or one with no motion ranges gives
     * false.
     */
    public boolean getGamePadUserIndex(InputDevice dev) {
        if (dev == null) {
            LOG.i(TAG, "getGamePadUserIndex  NULL");
            return false;
        }
        LOG.i(TAG,"getGamePadUserIndex:"+DeviceUtil.getDeviceBrand());
        if ((dev.getSources() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0) {
            LOG.i(TAG,"not joystick. treat as user 0.");	//不是手柄就是键盘或鼠标
            return false;
        }
        if(DeviceUtil.getDeviceBrand().equalsIgnoreCase("Samsung")){
            LOG.i(TAG, "屏蔽手柄显示！Samsung");
            return false;
        }

        List<InputDevice.MotionRange> ranges = dev.getMotionRanges();

        boolean hasMotionRange = false;
        Iterator iterator = ranges.iterator();
        while (iterator.hasNext()) {
            InputDevice.MotionRange range = (InputDevice.MotionRange)iterator.next();
            // A range qualifies by axis 15 or 16, or any range does when the device name contains
            // gamepad; for example a device named USB Gamepad with one range on axis 0 passes on
            // that first range.
            if ((range.getAxis() == 15 || range.getAxis() == 16 || dev.getName().toLowerCase(Locale.ROOT).contains("gamepad"))) {
                hasMotionRange = true;

                // On tcl brand devices a qualifying range also needs every bit of 0x0401 in the
                // sources; otherwise the flag is reset and later ranges are tried, giving false if
                // none remain.
                if(DeviceUtil.getDeviceBrand().equalsIgnoreCase("tcl")){
                   if((dev.getSources()&0x0401)==0x0401){
                       LOG.i(TAG,"getGamePadUserIndex:" + dev.getName().toLowerCase(Locale.ROOT));
                       LOG.i(TAG,"getGamePadUserIndex:getSources: " + dev.getSources());
                       break;
                   }else{
                       hasMotionRange = false;
                       continue;
                   }
                }else{
                    hasMotionRange = true;
                }
                break;
            }
        }
        if (!hasMotionRange) {
            LOG.i(TAG,"getGamePadUserIndex:it has no valid motionrange, so it's not joystick. treat as user 0.");
            return false;	//不是手柄就是键盘或鼠标
        }
        return true;
    }


    public interface GamePadListener{
         void isConnected(boolean isConnectd);
    }

    public void setGamePadListener(GamePadListener gamePadListener){
        this.gamePadListener = gamePadListener;
    }
}
