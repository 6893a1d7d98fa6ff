/*
 * Stand-in for PRDownloader (com.downloader), which no registry serves; written for this project
 * from its callers. The transfer itself is handed on to OkHttp. PRDownloader: starts downloads,
 * tells their status and cancels them by id. No initialisation call is needed.
 */
package com.downloader;

public final class PRDownloader {
    private PRDownloader() {
    }

    /** A download of url into dirPath/fileName; build() it, set its listeners, then start it. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = DownloadRequest.byId(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    /** Stops the download; its cancel listener runs and no other callback follows. */
    public static void cancel(int downloadId) {
        DownloadRequest request = DownloadRequest.byId(downloadId);
        if (request != null) request.cancel();
    }
}
