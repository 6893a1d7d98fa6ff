/*
 * Stand-in for PRDownloader (com.downloader), which no registry serves; written for this project
 * from its callers. The transfer itself is handed on to OkHttp. DownloadRequestBuilder: what
 * PRDownloader.download returns.
 */
package com.downloader;

public class DownloadRequestBuilder {
    private final String url, dirPath, fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
