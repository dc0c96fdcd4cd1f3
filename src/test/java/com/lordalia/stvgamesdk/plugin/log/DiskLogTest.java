/*
 * Covers the SDK's log file from end to end. An old log file is planted, then LOG.initLog starts
 * logging, and two calls with awkward messages are made (commas, a newline, quotes and non-ASCII
 * text). The test waits for the rows on disk and checks that each row still splits into five
 * columns. A LogcatWindow must then read the same file back and return the messages unchanged,
 * both in its list and in the detail view shown when a row is clicked. Logger's adapters are
 * static, so they are cleared before the test and after it.
 */
package com.lordalia.stvgamesdk.plugin.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.LogcatModel;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.ui.adapter.LogcatAdapter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.LogcatWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The SDK's log file: LOG.initLog sets up Logger with a DiskLogAdapter whose CsvFormatStrategy
 * writes one CSV row per call into the log folder, and the debug menu's LogcatWindow reads the
 * rows back and shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskLogTest {

    @After
    public void dropAdapters() {
        Logger.clearLogAdapters();
    }

    /**
     * Joins every file in the log folder into one string, so the test does not depend on which
     * file the rows were written to. When the folder does not exist yet, listFiles returns null
     * and the result is "".
     */
    private static String logText() throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = new File(CsvFormatStrategy.getLogFolder()).listFiles();
        if (files != null) {
            for (File file : files) {
                text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }

    /**
     * Returns the first adapter row whose tag equals the given tag, or null. The adapter's tag has
     * no "PRETTY_LOGGER-" prefix, while the CSV column carries it.
     */
    private static LogcatModel find(LogcatAdapter adapter, String tag) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (tag.equals(adapter.get(i).getTag())) {
                return adapter.get(i);
            }
        }
        return null;
    }

    @Test
    public void logCallsAreWrittenAsCsvRowsAndTheLogWindowShowsThemAsLogged() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The application is set before initLog, and the log folder is looked up after it.
        BaseApplication.setApplication(activity.getApplication());
        Logger.clearLogAdapters();
        // This stale row has the same five-column shape, so its absence after initLog (checked
        // below) shows that a new log starts without old contents.
        File stale = new File(CsvFormatStrategy.getLogFolder(), "logs_0.csv");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), "1,old,INFO,PRETTY_LOGGER-Old,left+over\n".getBytes(StandardCharsets.UTF_8));

        LOG.initLog(activity);
        // The commas, newline, double quotes and percent sign would each break a plain
        // comma-separated row or a format string if written unescaped.
        final String netMessage = "GET /a?x=1,y=2\n\"quoted\" 100% done";
        LOG.i("NetTag", netMessage);
        LOG.e("PayTag", "支付失败, code=5");
        // Rows are written in the background, so the test polls for up to 10 s until both tags
        // appear in the files.
        assertTrue("the rows reach the file", TestWait.until(() -> {
            try {
                String text = logText();
                return text.contains("PRETTY_LOGGER-NetTag") && text.contains("PRETTY_LOGGER-PayTag");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        String text = logText();
        assertTrue("a new log starts empty", !text.contains("PRETTY_LOGGER-Old"));
        // Splitting on "\n" only works if the message's own newline was not written raw. An
        // unescaped newline would split the NetTag row into two lines with the wrong column count.
        for (String line : text.split("\n")) {
            if (line.contains("PRETTY_LOGGER-NetTag")) {
                // The limit of -1 keeps trailing empty columns, so an empty last field still
                // counts toward the five. Column 2 holds the level name.
                String[] columns = line.split(",", -1);
                assertEquals("one row, five columns: the message cannot break it", 5, columns.length);
                assertEquals("INFO", columns[2]);
            }
        }

        LogcatWindow window = new LogcatWindow(activity);
        window.show();
        ListView list = window.findViewById(R.id.lv_csv);
        final LogcatAdapter adapter = (LogcatAdapter) list.getAdapter();
        // The window loads the file asynchronously, so the test waits until both rows are listed.
        assertTrue("the window lists the rows", TestWait.until(
                () -> find(adapter, "NetTag") != null && find(adapter, "PayTag") != null, 10000));
        LogcatModel net = find(adapter, "NetTag");
        // The message read back must equal the original exactly, which means whatever escaping the
        // writer applied is reversed on reading.
        assertEquals(netMessage, net.getMessage());
        assertEquals("支付失败, code=5", find(adapter, "PayTag").getMessage());

        // choosing a row shows its whole message
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matching by reference finds the position of the exact row returned by find.
            if (adapter.get(i) == net) {
                position = i;
            }
        }
        // A null view is allowed here; the click is routed by position and id.
        list.performItemClick(null, position, position);
        TextView content = window.findViewById(R.id.tv_content);
        assertNotNull(content);
        assertEquals(netMessage, content.getText().toString());
        window.dismiss();
    }
}
