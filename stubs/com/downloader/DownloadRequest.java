/*
 * Stand-in for PRDownloader (com.downloader), which no registry serves; written for this project
 * from its callers. The transfer itself is handed on to OkHttp. DownloadRequest: one download;
 * start() runs it on a background thread, writing dirPath/fileName through a ".temp" file, and
 * delivers every callback on the main looper. Nothing pauses a download here, so the pause
 * listener is never called.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {
    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PRDownloader");
        t.setDaemon(true);
        return t;
    });
    private static OkHttpClient client;

    /**
     * Ids count up from 1 here; PRDownloader derives the id from url, folder and file name.
     */
    private final int id = NEXT_ID.getAndIncrement();
    private final String url, dirPath, fileName;
    private OnStartOrResumeListener startListener;
    private OnCancelListener cancelListener;
    private OnProgressListener progressListener;
    private OnDownloadListener downloadListener;
    private Status status = Status.UNKNOWN;
    private Call call;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    static DownloadRequest byId(int id) {
        return REQUESTS.get(id);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    /**
     * The listener is dropped in this stub, unlike PRDownloader, which calls it when a download is
     * paused.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Queues the download and returns its id. */
    public int start(OnDownloadListener listener) {
        downloadListener = listener;
        status = Status.QUEUED;
        REQUESTS.put(id, this);
        EXECUTOR.execute(this::run);
        return id;
    }

    synchronized Status getStatus() {
        return status;
    }

    void cancel() {
        Call running;
        synchronized (this) {
            if (status != Status.QUEUED && status != Status.RUNNING) return;
            status = Status.CANCELLED;
            running = call;
        }
        if (running != null) running.cancel();
        post(() -> {
            if (cancelListener != null) cancelListener.onCancel();
        });
    }

    private synchronized boolean cancelled() {
        return status == Status.CANCELLED;
    }

    private void run() {
        Call running;
        synchronized (this) {
            if (status != Status.QUEUED) return;
            status = Status.RUNNING;
            running = call = client().newCall(new Request.Builder().url(url).build());
        }
        post(() -> {
            if (startListener != null && !cancelled()) startListener.onStartOrResume();
        });
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        try (Response response = running.execute()) {
            if (!response.isSuccessful()) {
                finish(Status.FAILED, new Error(false, response.code(), null));
                return;
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        Progress progress = new Progress(done, total);
                        post(() -> {
                            if (progressListener != null && !cancelled()) progressListener.onProgress(progress);
                        });
                    }
                }
            }
            File target = new File(dir, fileName);
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            finish(Status.COMPLETED, null);
        } catch (IOException e) {
            // Each run writes the temp file from its first byte and deletes it on failure, whereas
            // PRDownloader can resume a partial download.
            temp.delete();
            finish(Status.FAILED, new Error(true, 0, e));
        }
    }

    private void finish(Status end, Error error) {
        synchronized (this) {
            if (status != Status.RUNNING) return;
            status = end;
        }
        post(() -> {
            if (downloadListener == null) return;
            if (error == null) downloadListener.onDownloadComplete();
            else downloadListener.onError(error);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
