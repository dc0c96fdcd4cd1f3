/*
 * Keeps one long-lived socket to an address taken from a text file on external storage. Incoming
 * data is read as UTF-8 lines, and each non-empty line goes to the registered listener. connect
 * starts one daemon thread that runs loop. On each attempt, loop rereads the file, connects, reads
 * until the stream ends or fails, clears the shared socket field and then waits before trying
 * again. close stops the loop by clearing running and closing the current socket. send queues each
 * write on a single-thread executor, and every write uses whichever socket is current when it
 * runs.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.os.Environment;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cloud instance's long TCP connection to the local side, whose address ("host:port") is in
 * ip_file.txt on the external storage. Messages are UTF-8 text lines both ways; the connection is
 * opened again {@link #RETRY_MS} after it drops.
 */
public class TCPClient {
    private static final String TAG = "TCPClient";
    public static final String IP_FILE = "ip_file.txt";
    public static final long RETRY_MS = 3000;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread can
     * never see a half-built instance.
     */
    private static volatile TCPClient instance;

    /**
     * A single worker runs writes in submission order and never at the same time, so two outgoing
     * lines never interleave on the stream.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * loop reads this once per line, so a listener set while connected takes effect from the next
     * line on.
     */
    private OnReceiveMsgListener receivedCallback;
    /**
     * Set only while loop holds an open connection and cleared in its finally block; send,
     * isConnected and close read it from other threads, hence volatile.
     */
    private volatile Socket socket;
    /**
     * True from connect until close; loop checks it before every attempt and before every line it
     * reads.
     */
    private volatile boolean running;

    private TCPClient() {
    }

    /**
     * The inner null check under the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TCPClient getInstance() {
        if (instance == null) {
            synchronized (TCPClient.class) {
                if (instance == null) {
                    instance = new TCPClient();
                }
            }
        }
        return instance;
    }

    public void setReceivedCallback(OnReceiveMsgListener receivedCallback) {
        this.receivedCallback = receivedCallback;
    }

    public File getIpFile() {
        // The File is rebuilt on every call, so each readAddress sees the file as it is now.
        return new File(Environment.getExternalStorageDirectory().getPath(), IP_FILE);
    }

    /**
     * The address in the ip file, or null when it is missing or not "host:port".
     */
    public InetSocketAddress readAddress() {
        File file = getIpFile();
        if (!file.exists()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8))) {
            String line = reader.readLine();
            if (TextUtils.isEmpty(line)) {
                return null;
            }
            line = line.trim();
            int colon = line.lastIndexOf(':');
            if (colon <= 0) {
                return null;
            }
            // createUnresolved does no name lookup here; loop builds a resolving address from the
            // host string later.
            return InetSocketAddress.createUnresolved(line.substring(0, colon).trim(),
                    Integer.parseInt(line.substring(colon + 1).trim()));
        } catch (IOException | NumberFormatException e) {
            // A missing or non-numeric port such as "host:" or "host:abc" ends up here and gives
            // null, the same result as a missing file.
            LOG.e(TAG, "bad ip file: " + e.getMessage());
            return null;
        }
    }

    /**
     * Starts the connection thread (once).
     */
    public synchronized void connect() {
        // Repeated calls while the loop runs return here, so connect can be called freely.
        if (running) {
            return;
        }
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, TAG);
        // As a daemon, the connection thread does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    private void loop() {
        while (running) {
            // The file is read again before every attempt, so an address written while
            // disconnected is used on the next try; null skips straight to the wait.
            InetSocketAddress address = readAddress();
            if (address != null) {
                Socket s = new Socket();
                try {
                    // Unlike the unresolved address from readAddress, this constructor resolves
                    // the host; the attempt fails with an IOException after CONNECT_TIMEOUT_MS.
                    s.connect(new InetSocketAddress(address.getHostString(), address.getPort()), CONNECT_TIMEOUT_MS);
                    // Published only after connect succeeds, so send never writes to a socket that
                    // is still connecting.
                    socket = s;
                    LOG.i(TAG, "connected " + address);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
                    String line;
                    // readLine returns null when the peer closes the connection, which ends this
                    // connection; close also closes the socket, which makes a blocked readLine
                    // throw.
                    while (running && (line = reader.readLine()) != null) {
                        OnReceiveMsgListener callback = receivedCallback;
                        // Empty lines are skipped, and the listener runs on this connection
                        // thread, so a slow listener delays reading the next line.
                        if (callback != null && line.length() > 0) {
                            callback.onReceiveMsg(line);
                        }
                    }
                } catch (IOException e) {
                    LOG.e(TAG, "connection: " + e.getMessage());
                } finally {
                    // Cleared before closing, so a queued send sees null and drops its message
                    // instead of writing to a dead socket.
                    socket = null;
                    try {
                        s.close();
                    } catch (IOException ignore) {
                        // closing anyway
                    }
                }
            }
            // Every path waits here, including a missing address, a failed connect and a closed
            // connection, so attempts are at least RETRY_MS apart; an interrupt ends the thread
            // without clearing running.
            try {
                Thread.sleep(RETRY_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        // True only between a successful connect in loop and the end of that connection, or until
        // close closes the socket.
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Sends one message (a line); dropped when not connected.
     */
    public void send(final byte[] data) {
        // The null check and the write run later on the executor, so the connection state when the
        // task runs decides whether the message is sent, not the state at this call.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                // Null data is dropped with the same log line as a missing connection.
                if (s == null || data == null) {
                    LOG.i(TAG, "not connected, message dropped");
                    return;
                }
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(data);
                    // The peer reads lines, so the newline ends the message; data that itself
                    // contains '\n' arrives as two messages.
                    out.write('\n');
                    out.flush();
                } catch (IOException e) {
                    LOG.e(TAG, "send: " + e.getMessage());
                }
            }
        });
    }

    public void close() {
        // Cleared before the socket is closed, so the readLine failure that follows ends loop
        // instead of starting another attempt.
        running = false;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignore) {
                // closing anyway
            }
        }
    }
}
