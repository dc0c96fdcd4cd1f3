/*
 * Runs the app once end to end for inspection rather than for assertions: it redirects
 * Robolectric's log through LogLines, starts BackendStandIn, builds MainPortraitActivity, waits
 * for the login to settle and saves each visible window as a PNG via shot(). BackendStandIn is
 * stopped in the finally block even when setup or a screenshot throws.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lordalia.stvgamesdk.backend.BackendStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -B -ntp test -Pstart): Robolectric is the Android device. Starts the backend
 * stand-in, runs the host's MainPortraitActivity, lets the main looper run the SDK's init chain,
 * prints the plug-in's log as it goes and writes a PNG of every window on screen to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        // Autoflush with UTF-8 so each log line reaches LogLines as soon as it is written, in the
        // encoding LogLines decodes.
        ShadowLog.stream = new PrintStream(new LogLines(System.out), true, "UTF-8");
        BackendStandIn.pointSdkHere();
        BackendStandIn.start();
        try {
            Activity activity = Robolectric.buildActivity(MainPortraitActivity.class).setup().get();
            // The boolean result is ignored, so screenshots are still taken after the 12000 ms
            // timeout.
            TestWait.until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    // A null Launcher also ends the wait.
                    return Launcher.getInstance() == null || Launcher.getInstance().isLogin();
                }
            }, 12000);
            File dir = new File(System.getProperty("screens.dir", "target/screens"));
            dir.mkdirs();
            // Files are numbered in order: 0 for the activity, then one per showing dialog in the
            // order they were shown.
            int n = 0;
            shot(activity.getWindow().getDecorView(), new File(dir, (n++) + "-" + activity.getClass().getSimpleName() + ".png"));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs also returns dialogs already dismissed, so only those still
                // showing are captured.
                if (dialog.isShowing()) {
                    shot(dialog.getWindow().getDecorView(), new File(dir, (n++) + "-" + dialog.getClass().getSimpleName() + ".png"));
                }
            }
        } finally {
            BackendStandIn.stop();
        }
    }

    private static void shot(View view, File file) throws Exception {
        // A window never laid out has zero size, and Bitmap.createBitmap rejects a zero width or
        // height, so it is laid out at full display size first.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = view.getResources().getDisplayMetrics().widthPixels;
            int h = view.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file.getPath());
    }

    /** Keeps the message lines of the plug-in's boxed log ("│ text"), one per line. */
    private static final class LogLines extends OutputStream {
        private final PrintStream out;
        private final java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();

        LogLines(PrintStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) {
            // Bytes are buffered until a newline; a trailing line with no newline is never
            // printed.
            if (b != '\n') {
                line.write(b);
                return;
            }
            // Decoding the whole line at once keeps multi-byte characters such as the box bar
            // intact.
            String text = new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
            line.reset();
            int bar = text.indexOf("│ ");
            // Keeps lines with "│ " after the start, dropping thread headers and stack-frame lines
            // ending "(File.java:12)". Example: "D/YTS-Http: │ hello" becomes "D Http: hello".
            if (bar > 0 && !text.contains("│ Thread:") && !text.matches(".*\\(\\w+\\.java:\\d+\\)\\s*$")) {
                out.println(text.substring(0, bar).replace("/YTS-", " ").trim() + " " + text.substring(bar + 2));
            }
        }
    }
}
