/*
 * Provides two static checks for an attached game controller. isGameHandle asks Bluetooth, through
 * reflection on hidden adapter and device methods, whether a bonded peripheral-class device is
 * currently connected. Any reflection or runtime failure gives false. isGameHandleFromUSB scans
 * every registered input device for the gamepad source bits, whatever its transport.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.util.Log;
import android.view.InputDevice;

import java.lang.reflect.Method;
import java.util.Set;

public class GameHandleUtils {
    //true表示手柄有连接
    public static boolean isGameHandle(){

        // getDefaultAdapter can return null on hardware without Bluetooth. The reflective invoke
        // then throws, and the catch turns that into false.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            //获取适配器状态
            Method method2 = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
            method2.setAccessible(true);
            int status = (int) method2.invoke(bluetoothAdapter);
            // Bonded devices are examined only while the adapter reports that some profile is
            // connected.
            if(status==android.bluetooth.BluetoothProfile.STATE_CONNECTED){
                //获取配对设备
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                if (devices == null){
                    return false;
                }
                Log.d("test", "devices:" + devices.size());
                for (BluetoothDevice bluetoothDevice:devices) {
                    if(bluetoothDevice == null){
                        continue;
                    }
                    if(bluetoothDevice.getBluetoothClass() == null){
                        continue;
                    }
                    // The PERIPHERAL major class also covers keyboards and pointing devices, so
                    // any connected device of that class returns true.
                    if (bluetoothDevice.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) {
                        Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                        method2.setAccessible(true);
                        boolean isConnected = (boolean) isConnectedMethod.invoke(bluetoothDevice);
                        Log.d("test", "name: " + bluetoothDevice.getName() + "    address: " + bluetoothDevice.getAddress() + "  connect: " + isConnected);
                        if (isConnected) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGameHandleFromUSB(Context context){
        // InputManager exists only from API 16, so older devices always get false.
        if (Build.VERSION.SDK_INT >= 16) {
            InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
            if (inputManager==null) {
                return false;
            }
            int[] devicesIds = inputManager.getInputDeviceIds();

            for (int deviceId:devicesIds) {
                InputDevice iDevice = inputManager.getInputDevice(deviceId);
                if (iDevice!=null) {
                    LOG.e("test","Input device name : "+iDevice.getName()+"---- type: "+iDevice.getKeyboardType());
                    // Every SOURCE_GAMEPAD bit must be set. A device that reports only
                    // SOURCE_JOYSTICK does not match.
                    if ((iDevice.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
