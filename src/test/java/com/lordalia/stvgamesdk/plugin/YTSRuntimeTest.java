package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.concurrent.RunnableScheduledFuture;

public class YTSRuntimeTest {

    /** A runnable that runs as a timer gets no second timer until the first is stopped. */
    @Test
    public void aRunnableGetsOneTimerUntilItIsStopped() throws Exception {
        YTSRuntime runtime = YTSRuntime.getInstance();
        Runnable tick = new Runnable() {
            @Override
            public void run() {
            }
        };
        RunnableScheduledFuture<?> timer = runtime.startTimer(tick, 60000, 1000);
        try {
            runtime.startTimer(tick, 60000, 1000);
            fail("the same runnable was scheduled twice");
        } catch (Exception expected) {
            // refused while the first timer runs
        }
        runtime.stopTimer(timer);
        runtime.stopTimer(runtime.startTimer(tick, 60000, 1000));
    }
}
