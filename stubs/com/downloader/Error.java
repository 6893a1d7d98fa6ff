/*
 * Stand-in for PRDownloader (com.downloader), which no registry serves; written for this project
 * from its callers. The transfer itself is handed on to OkHttp. Error: why a download failed: the
 * connection (or the file) failed, or the server answered with an error code.
 */
package com.downloader;

public class Error {
    private final boolean connectionError;
    private final int responseCode;
    private final Exception cause;

    Error(boolean connectionError, int responseCode, Exception cause) {
        this.connectionError = connectionError;
        this.responseCode = responseCode;
        this.cause = cause;
    }

    /** True when no answer came or the file could not be written; false for a server error code. */
    public boolean isConnectionError() {
        return connectionError;
    }

    @Override
    public String toString() {
        return connectionError ? "connection error: " + cause : "server error: HTTP " + responseCode;
    }
}
