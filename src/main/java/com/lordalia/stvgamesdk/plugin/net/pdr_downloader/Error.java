/*
 * Describes a failed download. It is made only through the two factories, so exactly one of
 * isServerError and isConnectionError is true; the other fields stay 0 or null.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Why a download failed: the server answered with an error status, or the connection (or the
 * file) failed.
 */
public class Error {

    private boolean isServerError;
    private boolean isConnectionError;
    private int responseCode;
    private String serverErrorMessage;
    private Throwable connectionException;

    /**
     * DownloadRequest uses this for an HTTP status of 300 or above, with the connection's status
     * text as the message.
     */
    public static Error serverError(int responseCode, String message) {
        Error error = new Error();
        error.isServerError = true;
        error.responseCode = responseCode;
        error.serverErrorMessage = message;
        return error;
    }

    /**
     * Covers every IOException, including folder creation and rename failures, not only network
     * ones.
     */
    public static Error connectionError(Throwable e) {
        Error error = new Error();
        error.isConnectionError = true;
        error.connectionException = e;
        return error;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public boolean isConnectionError() {
        return isConnectionError;
    }

    /**
     * Prints every field, including the unused ones as 0 or null.
     */
    @Override
    public String toString() {
        return "Error{isServerError=" + isServerError + ", isConnectionError=" + isConnectionError
                + ", responseCode=" + responseCode + ", serverErrorMessage=" + serverErrorMessage
                + ", connectionException=" + connectionException + '}';
    }
}
