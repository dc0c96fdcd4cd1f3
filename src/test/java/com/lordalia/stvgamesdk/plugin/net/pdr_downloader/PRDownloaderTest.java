/*
 * Exercises PRDownloader against a LocalHttpServer that serves one fixed 300 KiB payload. Its
 * routes honour Range, ignore it, answer 404, or redirect to https. The download helper starts a
 * request with one Listener as both the progress and the download listener, then waits for
 * completion or an error. Tests check the file's bytes, the removal of the temp file, and progress
 * that only grows up to the total. They also check a resuming Range request when the database
 * setting is on, and that errors are classed as server or connection errors. defaultConfig resets
 * the downloader after every test so that a resume setting does not carry over.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.plugin.LocalHttpServer;
import com.lordalia.stvgamesdk.plugin.TestWait;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Downloads as the resource and APK upgrades make them: PRDownloader.download(url, dir, name),
 * a progress listener and a download listener, against a local file server that honours Range.
 */
@RunWith(RobolectricTestRunner.class)
public class PRDownloaderTest {

    /**
     * 300 * 1024 = 307,200 bytes, filled once from Random(7) so every run serves the same bytes
     * and files can be compared with assertArrayEquals.
     */
    private static final byte[] PAYLOAD = new byte[300 * 1024];
    private static LocalHttpServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        new Random(7).nextBytes(PAYLOAD);
        server = new LocalHttpServer();
        server.on("/files/res.zip", (ex, r) -> serve(ex, true));
        server.on("/files/norange.zip", (ex, r) -> serve(ex, false));
        server.on("/files/missing.zip", (ex, r) -> LocalHttpServer.send(ex, 404, "not found"));
        server.on("/files/moved.zip", (ex, r) -> {
            // The Location points to https on port 1 of the same host, a change of protocol the
            // download must not follow.
            ex.getResponseHeaders().set("Location", "https://" + LocalHttpServer.HOST + ":1/files/res.zip");
            LocalHttpServer.send(ex, 302, "moved");
        });
    }

    /**
     * With a Range header and honourRange set, it answers 206 and sends the payload from the
     * requested offset; otherwise it answers 200 with all of it. For bytes=100000- it sends
     * 207,200 bytes with Content-Range bytes 100000-307199/307200.
     */
    private static void serve(com.sun.net.httpserver.HttpExchange ex, boolean honourRange) throws java.io.IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int status = 200;
        if (range != null && honourRange) {
            // Only the start offset is read; any end given in the header is ignored and the rest
            // of the payload is always sent.
            from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (PAYLOAD.length - 1) + "/" + PAYLOAD.length);
        }
        ex.sendResponseHeaders(status, PAYLOAD.length - from);
        OutputStream out = ex.getResponseBody();
        out.write(PAYLOAD, from, PAYLOAD.length - from);
        out.close();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void defaultConfig() {
        // Runs after every test because initialize(true) or initialize(false) inside a test
        // changes the downloader for all later tests.
        PRDownloader.initialize(RuntimeEnvironment.getApplication(), PRDownloaderConfig.newBuilder().build());
    }

    /** What the listeners were told. */
    private static final class Listener implements OnDownloadListener, OnProgressListener {
        final List<Progress> progress = new ArrayList<>();
        /**
         * Counts completions so a test can insist on exactly one.
         */
        int completed;
        Error error;

        @Override
        public void onDownloadComplete() {
            completed++;
        }

        @Override
        public void onError(Error error) {
            this.error = error;
        }

        @Override
        public void onProgress(Progress p) {
            progress.add(p);
        }

        Listener await() {
            // Waits up to 10000 ms for either outcome; which one happened is left to the caller to
            // check.
            assertTrue("the download ends", TestWait.until(() -> completed > 0 || error != null, 10000));
            return this;
        }
    }

    private Listener download(String path, File dir, String name) {
        Listener listener = new Listener();
        // One Listener serves as both listeners, so its progress list and its result belong to the
        // same download.
        PRDownloader.download(server.url(path), dir.getAbsolutePath(), name).build()
                .setOnProgressListener(listener).start(listener);
        return listener.await();
    }

    private static void initialize(boolean resume) {
        // resume switches setDatabaseEnabled, with a 30 s read and 15 s connect timeout.
        PRDownloader.initialize(RuntimeEnvironment.getApplication(),
                PRDownloaderConfig.newBuilder().setDatabaseEnabled(resume).setReadTimeout(30_000).setConnectTimeout(15_000).build());
    }

    @Test
    public void theFileArrivesWithProgressUpToItsSizeThenCompletion() throws Exception {
        File dir = new File(folder.getRoot(), "sdk/download");
        Listener listener = download("/files/res.zip", dir, "res.zip");
        assertNull(listener.error);
        assertEquals(1, listener.completed);
        assertArrayEquals(PAYLOAD, Files.readAllBytes(new File(dir, "res.zip").toPath()));
        // The download is written under name.temp, and after completion only the final name
        // remains.
        assertFalse("no temp file is left", new File(dir, "res.zip.temp").exists());
        assertFalse(listener.progress.isEmpty());
        // last starts at -1 so that even a first progress of 0 passes; the final value must equal
        // the full 307,200 bytes.
        long last = -1;
        for (Progress p : listener.progress) {
            assertTrue("progress only grows", p.currentBytes >= last);
            assertEquals(PAYLOAD.length, p.totalBytes);
            last = p.currentBytes;
        }
        assertEquals(PAYLOAD.length, last);
        assertNull("no Range on a fresh download", server.last("/files/res.zip").headers.getFirst("Range"));
    }

    @Test
    public void aPartialDownloadResumesWithARangeRequestOnlyWhenResumingIsOn() throws Exception {
        File dir = folder.newFolder("apks");
        int partial = 100_000;

        // resuming on (as the launcher sets it up): only the rest is asked for
        initialize(true);
        // A temp file with the first 100,000 bytes is the partial download. With resuming on, only
        // bytes=100000- is requested and the rest appended, so every progress value is at least
        // 100,000.
        Files.write(new File(dir, "a.apk.temp").toPath(), Arrays.copyOf(PAYLOAD, partial));
        Listener resumed = download("/files/res.zip", dir, "a.apk");
        assertEquals(1, resumed.completed);
        assertEquals("bytes=" + partial + "-", server.last("/files/res.zip").headers.getFirst("Range"));
        assertArrayEquals(PAYLOAD, Files.readAllBytes(new File(dir, "a.apk").toPath()));
        for (Progress p : resumed.progress) {
            assertTrue(p.currentBytes >= partial);
            assertEquals(PAYLOAD.length, p.totalBytes);
        }

        // a server that ignores Range sends everything again: the part already there is not kept twice
        Files.write(new File(dir, "b.apk.temp").toPath(), Arrays.copyOf(PAYLOAD, partial));
        // norange answers 200 with the whole payload; the final file still matches it byte for
        // byte, so the 100,000 bytes already there did not end up in front of it.
        Listener whole = download("/files/norange.zip", dir, "b.apk");
        assertEquals(1, whole.completed);
        assertArrayEquals(PAYLOAD, Files.readAllBytes(new File(dir, "b.apk").toPath()));

        // resuming off: a stale temp file is dropped and the download starts again
        initialize(false);
        // With resuming off, the three-byte temp file is not resumed: no Range is sent and the
        // result equals the payload.
        Files.write(new File(dir, "c.apk.temp").toPath(), new byte[]{1, 2, 3});
        Listener fresh = download("/files/res.zip", dir, "c.apk");
        assertEquals(1, fresh.completed);
        assertNull(server.last("/files/res.zip").headers.getFirst("Range"));
        assertArrayEquals(PAYLOAD, Files.readAllBytes(new File(dir, "c.apk").toPath()));
    }

    @Test
    public void aMissingFileARedirectToHttpsOrAnUnreachableServerEndsInOnError() throws Exception {
        File dir = folder.newFolder("res");
        Listener missing = download("/files/missing.zip", dir, "missing.zip");
        assertEquals(0, missing.completed);
        // A 404 is classed as a server error and leaves no file under the target name.
        assertTrue(missing.error.isServerError());
        assertFalse(new File(dir, "missing.zip").exists());

        // the connection does not follow a redirect to another protocol
        Listener moved = download("/files/moved.zip", dir, "moved.zip");
        assertEquals(0, moved.completed);
        assertTrue(moved.error.isServerError());
        assertFalse(new File(dir, "moved.zip").exists());

        // Binding port 0 and closing the socket leaves a port where nothing listens, so the
        // download fails to connect and reports a connection error.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(LocalHttpServer.HOST));
        int port = socket.getLocalPort();
        socket.close();
        Listener unreachable = new Listener();
        PRDownloader.download("http://" + LocalHttpServer.HOST + ":" + port + "/x.zip", dir.getAbsolutePath(), "x.zip")
                .build().start(unreachable);
        unreachable.await();
        assertEquals(0, unreachable.completed);
        assertTrue(unreachable.error.isConnectionError());
        assertFalse(new File(dir, "x.zip").exists());
    }
}
