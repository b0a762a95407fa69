/*
 * Uploads a recorded audio file in the background with OkHttp. It checks that the file exists,
 * builds an object key from book, page and file name, and PUTs the file bytes to the app base URL
 * plus that key. The result is only written to the log, so callers learn nothing about success or
 * failure. A missing file is the only case reported back to them, as an IOException.
 */
package com.example.administrator.crossingschool.PictureBooks;

import android.content.Context;
import android.util.Log;

import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传跟读录音到对象存储. 对象名 audio/PictureBooks/<bookId>/<pageId>/<objectName>,
 * 与跟读记录里 audioFile 的写法一致; 文件以 PUT 发到 RetrofitClient.appUrl 下的同名路径
 */
public class OSSUtils {
    private static final String TAG = "OSSUtils";
    /**
     * One shared OkHttpClient means every upload reuses the same connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 异步上传; 本地文件不存在时抛出异常, 由调用者处理
     */
    public static void shangchuantest(Context context, String objectName, String uploadFilePath, String bookId, String pageId) throws IOException {
        File file = new File(uploadFilePath);
        if (!file.exists()) {
            throw new IOException("录音文件不存在 " + uploadFilePath);
        }
        // Example: bookId "12", pageId "3" and objectName "a.mp3" give the key
        // audio/PictureBooks/12/3/a.mp3. No separator is added before the key, so appUrl must end
        // with a slash.
        final String key = "audio/PictureBooks/" + bookId + "/" + pageId + "/" + objectName;
        Request request = new Request.Builder()
                .url(RetrofitClient.appUrl + key)
                .put(RequestBody.create(MediaType.parse("audio/mpeg"), file))
                .build();
        // enqueue returns at once and runs the request on OkHttp's threads, so both callbacks run
        // off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "上传失败 " + key + " " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e(TAG, (response.isSuccessful() ? "上传完成 " : "上传失败 ") + key + " " + response.code());
                // The response is closed to release its connection. The body is never read.
                response.close();
            }
        });
    }
}
