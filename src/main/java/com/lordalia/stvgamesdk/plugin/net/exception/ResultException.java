/*
 * A checked exception that carries the backend's numeric failure code beside its message; getCode
 * reads the code back.
 */
package com.lordalia.stvgamesdk.plugin.net.exception;

/**
 * The backend answered, but with a failure code; the message is the backend's own text for it.
 */
public class ResultException extends Exception {

    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
