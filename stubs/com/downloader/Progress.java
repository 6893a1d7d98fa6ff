/*
 * Stand-in for PRDownloader (com.downloader), which no registry serves; written for this project
 * from its callers. The transfer itself is handed on to OkHttp. Progress: bytes written so far and
 * the whole size.
 */
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
