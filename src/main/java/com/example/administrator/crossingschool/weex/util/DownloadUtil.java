/*
 * One shared OkHttpClient downloads a URL asynchronously into saveDir. download builds the
 * request, enqueues it, and on a successful response streams the body to a file named by
 * getNameFromUrl, reporting progress as it goes. Every path reports to the listener: a bad URL, a
 * network failure, a non-2xx status or a write error calls onDownloadFailed; otherwise
 * onDownloadSuccess follows the last onDownloading.
 */
package com.example.administrator.crossingschool.weex.util;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：保存到 saveDir 目录下，文件名取自下载地址。
 * 回调在下载线程中执行，进度为 0~100 的百分比。
 */
public class DownloadUtil {

    /**
     * Created on the first get() call and reused afterwards.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载地址
     * @param saveDir  保存文件的目录
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws for a null or malformed address, and that is reported as
            // a failure before anything is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            // 地址为空或格式不对
            listener.onDownloadFailed(e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The response is closed before failing so its connection is released; the status
                // code is included in the message, for example 404.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException("下载失败：" + response.code()));
                    return;
                }
                ResponseBody body = response.body();
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    // The directory is created with all its parents when missing, then the file
                    // inside it is overwritten if it exists.
                    dir.mkdirs();
                }
                File file = new File(dir, getNameFromUrl(url));
                byte[] buf = new byte[2048];
                // try-with-resources closes both streams even when a read or write throws.
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    long total = body.contentLength();
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the size is unknown, and then no progress is
                        // reported. Multiplying before dividing keeps integer precision: 2048 of
                        // 4000 bytes gives 204800 / 4000 = 51.
                        if (total > 0) {
                            listener.onDownloading(sum * 100 / total, total);
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                    return;
                } finally {
                    // Runs on success and on error, so the response is closed on both paths.
                    response.close();
                }
                listener.onDownloadSuccess(file);
            }
        });
    }

    /**
     * 从下载地址中取出文件名，如 http://host/a/b.zip?x=1 得到 b.zip
     */
    private static String getNameFromUrl(String url) {
        // Everything from '?' onward is cut first, so a '/' inside the query cannot affect the
        // name.
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度（百分比）
         */
        void onDownloading(long progress, long total);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
