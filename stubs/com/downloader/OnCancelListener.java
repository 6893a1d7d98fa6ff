/*
 * Stand-in for PRDownloader (com.downloader), which no registry serves; written for this project
 * from its callers. The transfer itself is handed on to OkHttp. OnCancelListener: a callback of a
 * DownloadRequest, run on the main thread.
 */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
