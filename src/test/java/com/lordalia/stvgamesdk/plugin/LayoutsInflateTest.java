/*
 * Collects layout names by scanning the Java source under src/main/java and stubs for R.layout
 * references. It then inflates each layout inside a fully set-up MainPortraitActivity. Every
 * failure is gathered with its innermost cause, so one run lists all broken layouts. The roots are
 * relative paths, so the test must run with the module directory as its working directory.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout the code names (R.layout.x in src/main/java and stubs) inflates in the host's
 * activity, custom views and all, so every screen can open.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutTheCodeReferencesInflates() throws Exception {
        // A TreeSet drops names referenced more than once and keeps the failure report sorted.
        TreeSet<String> names = new TreeSet<>();
        // The lookbehind skips android.R.layout references, the platform's layouts, which the
        // package lookup below would not find.
        Pattern ref = Pattern.compile("(?<!android\\.)R\\.layout\\.(\\w+)");
        for (String root : new String[]{"src/main/java", "stubs"}) {
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                // Skips com/lordalia/R.java; Path.endsWith compares whole path elements, so it
                // matches that file under either root.
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java")
                        && !p.endsWith(Paths.get("com", "lordalia", "R.java")))::iterator) {
                    Matcher m = ref.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                    while (m.find()) {
                        names.add(m.group(1));
                    }
                }
            }
        }
        // Guards against a scan that finds almost nothing, which would let the loop below pass
        // trivially.
        assertTrue(names.size() > 100);
        // The host's activity: it launches the SDK, which some views read when they are built.
        Activity activity = Robolectric.buildActivity(MainPortraitActivity.class).setup().get();
        List<String> failed = new ArrayList<>();
        for (String name : names) {
            // getIdentifier returns 0 for a name with no layout resource; inflating 0 then throws,
            // and it is recorded like any other failure.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                // A null root inflates the views without attaching them anywhere; only building
                // the views is tested.
                LayoutInflater.from(activity).inflate(id, null);
            } catch (Throwable e) {
                Throwable cause = e;
                // Walks to the innermost cause, since inflation wraps a view constructor's
                // exception in InflateException and reflection exceptions.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(name + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
