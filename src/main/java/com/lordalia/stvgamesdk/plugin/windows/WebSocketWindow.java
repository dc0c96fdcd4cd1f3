/*
 * Holds at most one OkHttp WebSocket at a time. The connect button reads the trimmed URL, closes
 * any current socket and opens a new one whose listener logs open, text messages, close and
 * failure. The send button sends the message text unchanged. The client is made once and reused.
 * Log lines are posted to the main looper because OkHttp calls the listener on its own threads,
 * and dismissing the window closes the current socket.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSocket debugging: connect to an address, send text messages and read what comes back in a
 * log. The connection is closed with the window.
 */
public class WebSocketWindow extends BaseDialog {
    /**
     * Bound to the main looper so log lines from OkHttp's background threads reach the TextView on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first connect and reused by every later one.
     */
    private OkHttpClient client;
    /**
     * The current socket; null before any connect and after close.
     */
    private WebSocket webSocket;
    private EditText etUrl;
    private EditText etMessage;
    private TextView tvLog;

    public WebSocketWindow(Context context) {
        super(context);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing on dismiss keeps the socket from outliving the window.
                close();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_websocket_window;
    }

    @Override
    public void initView(View view) {
        etUrl = (EditText) view.findViewById(R.id.et_url);
        etMessage = (EditText) view.findViewById(R.id.et_message);
        tvLog = (TextView) view.findViewById(R.id.tv_log);
        // Lets the log view scroll as lines accumulate.
        tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button btnConnect = (Button) view.findViewById(R.id.btn_connect);
        Button btnSend = (Button) view.findViewById(R.id.btn_send);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so surrounding spaces do not spoil the URL; the message in send is not
                // trimmed.
                connect(etUrl.getText().toString().trim());
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(etMessage.getText().toString());
            }
        });
    }

    private void connect(String url) {
        // An empty or blank address is logged and nothing opens; the current socket stays as it
        // was, because close comes after this check.
        if (TextUtils.isEmpty(url)) {
            log("请输入地址");
            return;
        }
        // Each connect replaces the previous socket rather than adding a second one.
        close();
        if (client == null) {
            client = new OkHttpClient();
        }
        log("连接 " + url);
        try {
            // Request.Builder.url throws IllegalArgumentException for an address that does not
            // parse or is not http, https, ws or wss; the catch below logs it.
            webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    log("已连接");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    log("收到: " + text);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    // Each socket keeps its own listener, so a socket replaced by a reconnect can
                    // still log here after the new "connect" line.
                    log("已断开 " + code + " " + reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    log("连接失败: " + t.getMessage());
                }
            });
        } catch (IllegalArgumentException e) {
            log("地址无效: " + e.getMessage());
        }
    }

    private void send(String message) {
        // Before any connect, or after close, nothing is sent.
        if (webSocket == null) {
            log("未连接");
            return;
        }
        // send returns false when the socket is closing or closed or its outgoing queue is full;
        // true means the message was queued, not that it was delivered.
        if (webSocket.send(message)) {
            log("发送: " + message);
        } else {
            log("发送失败");
        }
    }

    private void close() {
        if (webSocket != null) {
            // 1000 is the normal-closure code; the field is cleared at once, so send reports "not
            // connected" even before the close handshake ends.
            webSocket.close(1000, "closed");
            webSocket = null;
        }
    }

    private void log(final String line) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, and each entry ends with a newline.
                tvLog.append(line + "\n");
            }
        });
    }
}
