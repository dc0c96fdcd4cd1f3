/*
 * Exercises the logging path under Robolectric. LogDispatcher hands each entry to the listeners in
 * its registry; LpLogger forwards only while its enabled flag is on; LogForwarder writes through
 * HandlerLogger into a CSV file. A recording listener collects prepare calls and
 * priority/tag/message strings. It is added in each test and removed in tearDown, because the
 * registry is reached statically and would otherwise carry it into other tests.
 */
package com.cg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogDispatcherTest {

    /**
     * Arrival order: "prepare" for each prepare call and "priority/tag/message" for each entry.
     */
    private final List<String> seen = new ArrayList<>();
    private final LogListener recorder = new LogListener() {
        @Override
        public void prepare() {
            seen.add("prepare");
        }

        @Override
        public void onLog(int priority, String tag, String message) {
            seen.add(priority + "/" + tag + "/" + message);
        }
    };

    @After
    public void tearDown() {
        // Removed after every test so later tests do not see this recorder.
        LogDispatcher.registry.listeners.remove(recorder);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyListenerGetsPrepareThenTheEntryWithEmptyMessagesReplaced() {
        LogDispatcher.registry.listeners.add(recorder);
        LogDispatcher.dispatch(4, "t", "hi");
        LogDispatcher.dispatch(6, "t", "");
        assertEquals("prepare", seen.get(0));
        assertEquals("4/t/hi", seen.get(1));
        // The empty message arrives as "Empty/NULL log message"; it sits at index 3, two places
        // after "4/t/hi", because a prepare comes before each dispatched entry.
        assertEquals("6/t/Empty/NULL log message", seen.get(3));
    }

    @Test
    public void lpLoggerDispatchesOnlyWhenEnabled() {
        LogDispatcher.registry.listeners.add(recorder);
        // With logging disabled nothing may reach the listener, not even prepare.
        LpLogger.enabled = false;
        LpLogger.debug("Client", "dropped");
        assertTrue(seen.isEmpty());
        LpLogger.enabled = true;
        try {
            LpLogger.debug("Client", "kept");
        } finally {
            // Reset in finally so the static flag is off for other tests even if debug throws.
            LpLogger.enabled = false;
        }
        // debug maps to priority 3, the Android DEBUG level, so the entry reads "3/Client/kept".
        assertTrue(seen.contains("3/Client/kept"));
    }

    @Test
    public void forwardedEntriesAreAppendedToTheCsvFile() throws Exception {
        File dir = Files.createTempDirectory("lplog").toFile();
        LogConfig.LogConfigBuilder builder = new LogConfig.LogConfigBuilder();
        builder.tag = "lpMessage";
        builder.date = new Date(0);
        builder.dateFormat = new SimpleDateFormat("yyyy");
        builder.handlerLogger = new HandlerLogger(new HandlerLogger.FileWriterHandler(Looper.getMainLooper(), dir.getPath()));
        new LogForwarder(new LogConfig(builder)).onLog(5, "Send", "a,b");
        // Runs the write queued on the main looper; without this the file would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        String csv = new String(Files.readAllBytes(new File(dir, "logs_0.csv").toPath()));
        // Priority 5 is written as WARN, the config tag and the entry tag are joined by a dash,
        // and the comma in "a,b" becomes a space so it cannot split the CSV field.
        assertTrue(csv, csv.contains(",WARN,lpMessage-Send,a b"));
    }
}
