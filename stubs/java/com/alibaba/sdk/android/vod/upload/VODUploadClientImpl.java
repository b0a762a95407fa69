/*
 * Stand-in for the Alibaba Cloud VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served).
 * It really uploads, to the address the app's own API handed out instead of Alibaba's storage:
 * start() takes the queued files in order. For each one it calls onUploadStarted(info) on the
 * thread that started it (the main thread for the first file; later files are started from the
 * main looper), where the app calls setUploadAuthAndAddress(info, auth, address). The address is
 * used as an http(s) URL: a worker thread POSTs the file's bytes to it with OkHttp
 * (Content-Type application/octet-stream; headers X-Upload-Auth = auth, X-File-Name and
 * X-Vod-Title URL-encoded), calling onUploadProgress(info, sent, total) with the real byte counts
 * after every part (setPartSize, default 1 MB), then onUploadSucceed for an HTTP 2xx answer or
 * onUploadFailed(info, code, message) for another answer, a network error, a missing file, or no
 * usable address. These three come on the worker thread, as the SDK's do. stop() cancels the
 * running transfer without further callbacks.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class VODUploadClientImpl {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private VODUploadCallback callback;
    private long partSize = 1024 * 1024;
    private volatile VodUploadStateType status = VodUploadStateType.INIT;
    private volatile Call currentCall;

    public VODUploadClientImpl(Context context) {
    }

    public void setPartSize(long partSize) {
        if (partSize > 0) {
            this.partSize = partSize;
        }
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    public synchronized void deleteFile(int index) {
        files.remove(index);
    }

    public synchronized void clearFiles() {
        files.clear();
    }

    public synchronized List<UploadFileInfo> listFiles() {
        return new ArrayList<>(files);
    }

    public VodUploadStateType getStatus() {
        return status;
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    public void start() {
        if (status == VodUploadStateType.STARTED) {
            return;
        }
        status = VodUploadStateType.STARTED;
        startNext();
    }

    public void stop() {
        status = VodUploadStateType.STOPED;
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
        synchronized (this) {
            for (UploadFileInfo info : files) {
                if (info.getStatus() == UploadStateType.UPLOADING) {
                    info.setStatus(UploadStateType.CANCELED);
                }
            }
        }
    }

    private void startNext() {
        if (status != VodUploadStateType.STARTED) {
            return;
        }
        UploadFileInfo next = null;
        synchronized (this) {
            for (UploadFileInfo info : files) {
                if (info.getStatus() == UploadStateType.INIT) {
                    next = info;
                    break;
                }
            }
        }
        if (next == null) {
            status = VodUploadStateType.FINISHED;
            return;
        }
        final UploadFileInfo info = next;
        info.setStatus(UploadStateType.UPLOADING);
        if (callback != null) {
            callback.onUploadStarted(info);
        }
        if (status != VodUploadStateType.STARTED) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(info);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        startNext();
                    }
                });
            }
        }, "vod-upload").start();
    }

    private void transfer(final UploadFileInfo info) {
        File file = new File(info.getFilePath());
        HttpUrl url = info.getUploadAddress() == null ? null : HttpUrl.parse(info.getUploadAddress());
        if (url == null) {
            fail(info, "InvalidArgument", "no usable upload address: " + info.getUploadAddress());
            return;
        }
        if (!file.isFile()) {
            fail(info, "FileNotExist", "file not found: " + info.getFilePath());
            return;
        }
        Request.Builder request = new Request.Builder()
                .url(url)
                .post(new ProgressBody(file, info))
                .header("X-File-Name", encode(file.getName()));
        if (info.getUploadAuth() != null) {
            request.header("X-Upload-Auth", encode(info.getUploadAuth()));
        }
        if (info.getVodInfo() != null && info.getVodInfo().getTitle() != null) {
            request.header("X-Vod-Title", encode(info.getVodInfo().getTitle()));
        }
        Call call = client.newCall(request.build());
        currentCall = call;
        try (Response response = call.execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (info.getStatus() == UploadStateType.CANCELED) {
                return;
            }
            if (response.isSuccessful()) {
                info.setStatus(UploadStateType.SUCCESS);
                if (callback != null) {
                    callback.onUploadSucceed(info, new VodUploadResult(response.code(), body));
                }
            } else {
                fail(info, String.valueOf(response.code()), body.isEmpty() ? response.message() : body);
            }
        } catch (IOException e) {
            if (info.getStatus() == UploadStateType.CANCELED || call.isCanceled()) {
                return;
            }
            fail(info, "UploadFailed", e.toString());
        } finally {
            currentCall = null;
        }
    }

    private void fail(UploadFileInfo info, String code, String message) {
        info.setStatus(UploadStateType.FAIlURE);
        if (callback != null) {
            callback.onUploadFailed(info, code, message);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file's bytes, written in parts, reporting the bytes sent after each part. */
    private final class ProgressBody extends RequestBody {
        private final File file;
        private final UploadFileInfo info;

        ProgressBody(File file, UploadFileInfo info) {
            this.file = file;
            this.info = info;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[(int) Math.min(partSize, 8L * 1024 * 1024)];
            try (InputStream in = new FileInputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    sink.flush();
                    sent += read;
                    if (callback != null && info.getStatus() == UploadStateType.UPLOADING) {
                        callback.onUploadProgress(info, sent, total);
                    }
                }
            }
            if (total == 0 && callback != null) {
                callback.onUploadProgress(info, 0, 0);
            }
        }
    }
}
