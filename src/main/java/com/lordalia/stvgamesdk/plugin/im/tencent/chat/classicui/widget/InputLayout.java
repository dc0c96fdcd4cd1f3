/*
 * Single-line input row: the text field takes the remaining width and the send button sits beside
 * it. The button and the IME send action both call send, which hands non-blank text to the send
 * listener and clears the field. A text watcher reports after every edit whether the field holds
 * any text, which ChatView uses as the typing state.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat's input row: a text field and a send button (the IME's send action sends too).
 */
public class InputLayout extends LinearLayout {

    public interface OnSendListener {
        void onSend(String text);
    }

    public interface OnTypingListener {
        void onTypingChanged(boolean typing);
    }

    private EditText inputText;
    private Button sendButton;
    private OnSendListener sendListener;
    private OnTypingListener typingListener;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputText = new EditText(context);
        inputText.setSingleLine(true);
        inputText.setTextColor(Color.WHITE);
        inputText.setHint("请输入消息");
        inputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Width 0 with weight 1 lets the field fill what the button leaves.
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are not consumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reported after every edit, not just on changes of state, e.g. typing "a" then
                // "b" reports true twice.
                if (typingListener != null) {
                    typingListener.onTypingChanged(s.length() > 0);
                }
            }
        });
    }

    private void send() {
        String text = inputText.getText().toString();
        // Blank text such as "   " is neither sent nor cleared; text that is not blank is sent as
        // typed, with its spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (sendListener != null) {
            sendListener.onSend(text);
        }
        // Clearing the field also fires the watcher with length 0, so a typing listener hears
        // false after each send.
        inputText.setText("");
    }

    public void setOnSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setOnTypingListener(OnTypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public EditText getInputText() {
        return inputText;
    }

    /**
     * Mentions a user: "@name " at the cursor.
     */
    public void addInputText(String name, String id) {
        // The name is shown, or the id when the name is empty; with both empty nothing is
        // inserted.
        String shown = TextUtils.isEmpty(name) ? id : name;
        if (TextUtils.isEmpty(shown)) {
            return;
        }
        // getSelectionStart gives -1 when there is no cursor, so it is clamped to 0, which inserts
        // at the start.
        int cursor = Math.max(0, inputText.getSelectionStart());
        // Example: text "hi" with the cursor at 2 and name "Bob" gives "hi@Bob ".
        inputText.getText().insert(cursor, "@" + shown + " ");
        inputText.requestFocus();
    }

    /**
     * Null is ignored; text is added at the end and the cursor moves after it.
     */
    public void appendText(String text) {
        if (text == null) {
            return;
        }
        inputText.append(text);
        inputText.setSelection(inputText.getText().length());
        inputText.requestFocus();
    }
}
