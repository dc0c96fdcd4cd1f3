package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Injects touch and key events through Instrumentation, as a singleton.
 */
public class InstrumentationHelper {
    private static final String  TAG="InstrumentationHelper";
    private static InstrumentationHelper instrumentationHelper = new InstrumentationHelper();
    private Instrumentation instrumentation = new Instrumentation();
    /**
     * One worker thread runs queued events strictly in order, so down, move and up arrive in the
     * order they were sent.
     */
    private ExecutorService executorService;

    private class TouchEvent {
        private String jsonType;
        private int action;
        private float x;
        private float y;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public String getJsonType() {
            return jsonType;
        }

        public void setJsonType(String jsonType) {
            this.jsonType = jsonType;
        }
    }

    public static InstrumentationHelper getInstance() {
        return instrumentationHelper;
    }

    private InstrumentationHelper() {
        executorService = Executors.newSingleThreadExecutor();
    }

    public void sendTouchByMessage(String json) {
        // The raw input is logged before validation, including empty input.
        LOG.i(TAG,json);

        if (TextUtils.isEmpty(json)) {
            return;
        }
        // This is a cheap filter that skips anything that is plainly not a JSON object before Gson
        // runs.
        if (!json.contains("{") || !json.contains("}")) {
            return;
        }
        TouchEvent touchEvent = GsonUtil.parseJsonToBean(json, TouchEvent.class);
        if(touchEvent==null){
            return;
        }
        // Action codes 0, 1 and 2 match MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. Other
        // codes are ignored.
        if (!TextUtils.isEmpty(touchEvent.getJsonType()) && touchEvent.getJsonType().equals("touchEvent")){
            switch (touchEvent.getAction()) {
                case 0:
                    sendTouchDown(touchEvent.getX(), touchEvent.getY());
                    break;
                case 1:
                    sendTouchUp(touchEvent.getX(), touchEvent.getY());
                    break;
                case 2:
                    sendTouchMove(touchEvent.getX(), touchEvent.getY());
                    break;
                default:
                    break;
            }
        }

    }

    public  void sendTouchDown(float x,float y) {
        execute(new OnTouchDown(x, y));
    }

    public  void sendTouchUp(float x,float y) {
        execute(new OnTouchUp(x, y));
    }

    public  void sendTouchMove(float x,float y) {
        execute(new OnTouchMove(x, y));
    }

    public void sendTouchClick(float touchX, float touchY) {
        execute(new OnTouchClick(touchX, touchY));
    }

    /**
     * Runs on the caller's thread. Instrumentation's sync injection cannot run on the main thread.
     */
    public void sendTouchClickSync(float touchX, float touchY) {
        new OnTouchClick(touchX, touchY).run();
    }


    public void sendTouchClickEvent(float touchX, float touchY) {

        // Runs synchronously with sleeps, taking about 400 ms. No callback is set on this path.
        new OnTouchClick2(touchX, touchY).run();
    }

    public void sendClickEvent(final int keyCode) {
        execute(new OnClickEvent(keyCode));
    }

    /**
     * Runs the shell "input keyevent" command. The process is neither awaited nor checked.
     */
    public void sendRuntimeProcess(final int keyCode) {
            try {
                Runtime.getRuntime().exec("input keyevent " + keyCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public class OnClickEvent implements Runnable {
        private int key;

        public OnClickEvent(int key) {
            this.key = key;
        }


        @Override
        public void run() {
            try {
                instrumentation.sendKeyDownUpSync(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is shared by down, move and up, so later move and up events belong to the gesture
     * started by the most recent down.
     */
    public long downTime;

    private class OnTouchDown implements Runnable {

        private float touchX;
        private float touchY;

        public OnTouchDown(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                // Stored before dispatch so that moves and ups queued after this down reuse the
                // same gesture start time.
                downTime = SystemClock.uptimeMillis();
                LOG.i(TAG,"run: downTime:"+downTime);
                instrumentation.sendPointerSync(MotionEvent.obtain(
                        downTime,
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN,
                        touchX,
                        touchY,
                        0
                ));
            } catch (Throwable e) {
                LOG.i(TAG,"OnTouchDown throw:" + e.getMessage());
            }
        }
    }

    private class OnTouchUp implements Runnable {

        private float touchX;
        private float touchY;

        public OnTouchUp(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {

                    instrumentation.sendPointerSync(
                            MotionEvent.obtain(
                                    downTime,
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_UP,
                                    touchX,
                                    touchY,
                                    0
                            )
                    );

            } catch (Exception e) {
                LOG.i(TAG,"OnTouchUp throw:" + e.getMessage());
            }
        }
    }

    private class OnTouchClick implements Runnable {

        private float touchX;
        private float touchY;


        public OnTouchClick(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                Logger.i("开始点击，x坐标（" + touchX + "）-y坐标（" + touchY + "）");
                // Down and up are sent back to back with fresh timestamps, making a zero-length
                // tap. Each has its own downTime, and the shared field is left untouched.
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN,
                                touchX,
                                touchY,
                                0
                        )
                );
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                touchX,
                                touchY,
                                0
                        )
                );
                Logger.i("结束点击，x坐标（" + touchX + "）-y坐标（" + touchY + "）");
            } catch (Throwable e) {
                LOG.i(TAG,"OnTouchClick throw:" + e.getMessage());
            }
        }
    }

    public interface ClickCallback {
        void onComplete();
    }

    private class OnTouchClick2 implements Runnable {

        private float touchX;
        private float touchY;
        private ClickCallback callback;

        public OnTouchClick2(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        public void setCallback(ClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // The pauses of 100, 200 and 100 ms give a tap that takes time, for targets that
                // ignore instant taps. An interrupt skips the rest but still reaches the callback.
                Thread.sleep(100);
                Logger.i("开始点击，x坐标（" + touchX + "）-y坐标（" + touchY + "）");
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN,
                                touchX,
                                touchY,
                                0
                        )
                );
                Thread.sleep(200);
                instrumentation.sendPointerSync(
                        MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                touchX,
                                touchY,
                                0
                        )
                );
                Thread.sleep(100);
                Logger.i("结束点击，x坐标（" + touchX + "）-y坐标（" + touchY + "）");
            } catch (Throwable e) {
                LOG.i(TAG,"OnTouchClick throw:" + e.getMessage());
            }
            Logger.i("========开始睡眠=======");
            Logger.i("========结束失眠=======");
            // The callback runs even when injection threw.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public interface CallBack{
        void success();
    }
    private class OnTouchMove implements Runnable {

        private float touchX;
        private float touchY;

        public OnTouchMove(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {

                instrumentation.sendPointerSync(
                        MotionEvent.obtain(
                                downTime,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE,
                                touchX,
                                touchY,
                                0
                        )
                );

            } catch (Throwable e) {
                LOG.i(TAG,"OnTouchMove throw:" + e.getMessage());
            }
        }
    }


    private void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executorService.execute(runnable);
    }


}
