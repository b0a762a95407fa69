/*
 * Prepares a picture book for reading and then opens TurnViewPagerActivity, showing a progress bar
 * while it works. onCreate calls query, which reads the local database record, and then data,
 * which asks the server for the current version and zip URL. A cached folder is reused when its
 * version matches; otherwise downLoadZip, delete, addData and loadFile download the zip again and
 * ZipExtractorTask unpacks it. Both paths then run getBitmap, setBitmapList and putBitmap, and
 * finally getUserBookData, which starts the reader. Worker threads write progress to
 * averageProgress, a polling thread forwards it to mHandler, and results are passed on through
 * static fields of BitmapUtil and TemporaryUtil.
 */
package com.example.administrator.crossingschool.PictureBooks.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.crossingschool.PictureBooks.BitmapUtil;
import com.example.administrator.crossingschool.PictureBooks.DownUtil;
import com.example.administrator.crossingschool.PictureBooks.TemporaryUtil;
import com.example.administrator.crossingschool.PictureBooks.api.GetUserBookDataApi;
import com.example.administrator.crossingschool.PictureBooks.api.PictureBooksDownloadAPI;
import com.example.administrator.crossingschool.PictureBooks.entity.DownEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.GrtUserBookDataEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.JsonBean;
import com.example.administrator.crossingschool.PictureBooks.entity.PictureBooksGetDownloadPathEntity;
import com.example.administrator.crossingschool.PictureBooks.view.ZipExtractorTask;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.ZipUtils;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.sql.SQLiteUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.weex.util.DownloadUtil;
import com.example.administrator.crossingschool.weex.view.DownLoadProgressbar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs in landscape with a single progress view; it only prepares data and starts the reader, and
 * finishes itself on every success or failure path shown.
 */
public class TestActivity extends AppCompatActivity {

    /**
     * Computed once, when the class is loaded; zips are downloaded to path + "/UkschoolZip" and
     * extracted under path + "/PictureBooks/<zip name without extension>".
     */
    private static final String path = BaseApplication.getApplication().getExternalFilesDir("")+ "/UKidSchool/.nomedia";
    /**
     * Stays null until query runs; true when the database holds a record for bookId.
     */
    private Boolean isAlreadyDownload;
    /**
     * Version stored in the database record, compared with the server's version in data().
     */
    private int version;
    /**
     * Folder that holds index.json; taken from the database record, or set to the extraction
     * folder after a new download.
     */
    private String jsonpath;
    private String address;
    private SQLiteUtil sql;
    private Handler mHandler;
    private volatile float averageProgress;
    private DownLoadProgressbar downLoadProgressbar;
    private String bookId;
    private int type;
    private Context mContext;
    private final String TAG = "DownLoadDialog";
    private PictureBooksGetDownloadPathEntity mpictureBooksGetDownloadPathEntity;
    /**
     * One entry per page, added in page order, so index i belongs to page i + 1.
     */
    private final List<BitmapUtil.BitmapBean> vidoeBitmapList = new ArrayList<>();
    /**
     * Ensures that putBitmap starts its worker thread only once.
     */
    private Boolean initFirst = true;
    /**
     * Set in onDestroy and read by the polling thread and the putBitmap worker so that they stop
     * work for a destroyed activity.
     */
    private volatile Boolean stopThread = false;
    private JsonBean jsonBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // force landscape orientation
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.dialog_down_load);
        downLoadProgressbar = findViewById(R.id.progress_view);
        // A maximum of 100 matches averageProgress, which is kept as a percentage.
        downLoadProgressbar.setMaxCount(100);

        // The base folder must exist before DownloadUtil writes under it.
        initDownloadPath();
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        bookId = intent.getStringExtra("bookId");
        mContext = this;
        // sql must be assigned before query(), which reads it immediately.
        sql = ((BaseApplication) (TestActivity.this).getApplication()).getDao();
        // The poller starts before any download so progress is shown from the start.
        addListener();
        query();
    }

    /**
     * Values above 100 are dropped. putBitmap writes the field itself before calling this, so the
     * check only filters the values from the download callback.
     */
    public void setProgressbar(float progressNew) {
        if (progressNew <= 100) {
            averageProgress = progressNew;
        }

    }

    /**
     * Asks the server for the current download path and version of the book.
     */
    public void data() {

        // The request body is the bookId wrapped in a DownEntity and serialized to JSON by Gson.
        DownEntity downEntity = new DownEntity();
        downEntity.setBookId(bookId);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(downEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // The request runs on the io scheduler and the callbacks run on the main thread, so onNext
        // and onError can show toasts and call finish directly.
        RetrofitClient.getInstance(PictureBooksDownloadAPI.class, RetrofitClient.appUrl)
                .getDownloadPath("application/json; charset=UTF-8"
                        , body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PictureBooksGetDownloadPathEntity>() {

                    @Override
                    public void onError(Throwable e) {
                        Log.e("DownLoadDialog1", e.toString());
                        Toast.makeText(TestActivity.this, "\u7f51\u7edc\u8d85\u65f6\uff0c\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc" + e.toString(), Toast.LENGTH_LONG).show();
                        ZegoLogHelper.setLog("/app/picturebooks/getbook/ \u83b7\u53d6\u4e0b\u8f7d\u5730\u5740\u51fa\u9519\uff1a " + e.toString());
                        // A network failure ends the activity; there is no retry.
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(final PictureBooksGetDownloadPathEntity pictureBooksGetDownloadPathEntity) {
                        Log.e("DownLoadDialog2", pictureBooksGetDownloadPathEntity.toString());
                        mpictureBooksGetDownloadPathEntity = pictureBooksGetDownloadPathEntity;
                        // Only the string "0" counts as success; any other code, including null,
                        // shows the server message and finishes.
                        if (!"0".equals(pictureBooksGetDownloadPathEntity.getErrorCode())) {
                            Toast.makeText(TestActivity.this, "\u83b7\u53d6\u4e0b\u8f7d\u5730\u5740\u5931\u8d25:" + pictureBooksGetDownloadPathEntity.getMessage(), Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        // the book has been downloaded before
                        if (isAlreadyDownload) {
                            // The cached copy is reused only when the server version equals the
                            // stored one and index.json reads as non-empty; any other case goes
                            // through downLoadZip, which removes the old copy first.
                            String jsonStr1 = ZipUtils.readTextFile(jsonpath + "/index.json");
                            if (pictureBooksGetDownloadPathEntity.getData().getVersion() == version && !jsonStr1.isEmpty()) {
                                // onNext already runs on the main thread, so this runnable
                                // executes straight away.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBitmap();
                                    }
                                });
                            } else {
                                // version changed or files missing: download again and update the stored data
                                downLoadZip(pictureBooksGetDownloadPathEntity);
                            }
                        } else {
                            downLoadZip(pictureBooksGetDownloadPathEntity);
                        }
                    }
                });
    }

    /**
     * Looks up the local download record of the book.
     */
    public void query() {
        try {
            // A null result means the database has no record for bookId. The stored version is a
            // string and is parsed as an int, and the same address value fills both jsonpath and
            // address.
            JSONObject jsonObject = sql.inquireData(bookId);
            // already downloaded
            if (jsonObject != null) {
                version = Integer.parseInt((String) jsonObject.get("version"));
                jsonpath = (String) jsonObject.get("address");
                address = (String) jsonObject.get("address");
                isAlreadyDownload = true;
            } else {
                isAlreadyDownload = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data() runs after the record fields are set, because its response is compared against
        // version and isAlreadyDownload.
        data();
    }

    /**
     * Downloads the zip, removing an old copy first if there is one.
     */
    public void downLoadZip(final PictureBooksGetDownloadPathEntity pictureBooksGetDownloadPathEntity) {
        // When a record exists, delete() with true removes the folder and record and then starts a
        // new download; otherwise the download starts directly.
        if (isAlreadyDownload) {
            delete(pictureBooksGetDownloadPathEntity, true);

        } else {
            addData(pictureBooksGetDownloadPathEntity);
        }

    }

    /**
     * Deletes the local folder and database record of the book, optionally downloading it again.
     */
    public void delete(PictureBooksGetDownloadPathEntity pictureBooksGetDownloadPathEntity, Boolean b) {
        try {
            JSONObject jsonObject = sql.inquireData(bookId);
            // The folder to remove is read again from the database record, not from the address
            // field.
            String timAddress = (String) jsonObject.get("address");
            // delete the folder
            Utils.deleteFolderFile(timAddress, true);
            // delete the database record
            sql.delData("Resources", "resourcesid=?", new String[]{bookId});
            // putBitmap passes false when a video is missing, so only the local copy is cleared
            // and the next opening downloads the book again.
            if (b) {
                addData(pictureBooksGetDownloadPathEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the zip into the local zip folder.
     */
    public void addData(final PictureBooksGetDownloadPathEntity pictureBooksGetDownloadPathEntity) {
        // The target passed to DownloadUtil is the UkschoolZip location under the base path.
        loadFile(pictureBooksGetDownloadPathEntity, path + "/UkschoolZip");

    }

    /**
     * Downloads the server file to the given path.
     */
    private void loadFile(final PictureBooksGetDownloadPathEntity pictureBooksGetDownloadPathEntity, String path) {
        // Success and failure hop to the UI thread with runOnUiThread; onDownloading writes
        // progress straight from whatever thread calls it.
        DownloadUtil.get().download(pictureBooksGetDownloadPathEntity.getData().getUrl(), path, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The folder name comes from the downloaded file name; for example,
                        // "book12.zip" gives ".../PictureBooks/book12".
                        jsonpath = BaseApplication.getApplication().getExternalFilesDir("") + "/UKidSchool/.nomedia/PictureBooks/" + getFileNameNoEx(file.getName());
                        // unzip
                        // index.json is read only once the extraction has finished, however long
                        // it takes.
                        ZipExtractorTask zipExtractorTask = new ZipExtractorTask(file.getPath(), jsonpath) {
                            @Override
                            protected void onPostExecute(Long result) {
                                super.onPostExecute(result);
                                getBitmap();
                            }
                        };
                        zipExtractorTask.execute();
                        // update the database
                        sql.addData("Resources", bookId, pictureBooksGetDownloadPathEntity.getData().getVersion(), BaseApplication.getApplication().getExternalFilesDir("") + "/UKidSchool/.nomedia/PictureBooks/" + getFileNameNoEx(file.getName()));
                        address = jsonpath;
                    }
                });

            }

            @Override
            public void onDownloading(long progress, long total) {
                // The value is halved and truncated; for example, 80 gives 40. putBitmap later
                // fills the range from the current value up to 100.
                setProgressbar((int) (progress / 2));

            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.e("TAG16", "\u4e0b\u8f7d\u5931\u8d25   " + e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestActivity.this, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_LONG).show();
                        // On failure the user sees a toast and the activity closes; nothing is
                        // retried.
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Builds the bitmaps after a short delay.
     */
    public void getBitmap() {
        // The Timer fires once after 1000 ms. Cancelling it inside run ends the timer thread, so
        // setBitmapList runs on that background thread and not on the main thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                setBitmapList();
            }
        }, 1000);

    }

    /**
     * Reads index.json and fills the static bitmap data.
     */
    public void setBitmapList() {
        // If the text is empty, nothing further happens and the progress screen stays as it is.
        String jsonStr = ZipUtils.readTextFile(jsonpath + "/index.json");
        if (!jsonStr.isEmpty()) {
            Gson gson = new Gson();
            jsonBean = gson.fromJson(jsonStr, JsonBean.class);
            // The title is stored in a static field that other classes read.
            BitmapUtil.bookName = jsonBean.getThemeTitle();
            // putBitmap itself only starts a new thread, so running it on the UI thread does not
            // block.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        putBitmap(jsonBean);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Creates the video bitmaps for every page.
     */
    public void putBitmap(JsonBean jsonBean1) throws FileNotFoundException {
        // The same page list object is published to TemporaryUtil before the worker sorts the
        // content list.
        final List<JsonBean.jsonBean> list = jsonBean1.getContent();
        // share the page list with other classes
        TemporaryUtil.list = list;
        if (initFirst) {
            initFirst = false;
            // The remaining percentage is split into four steps per page. For example, at 40 with
            // 5 pages each step is 60 / 20 = 3, so each page adds 12 and the total reaches 100.
            // With an empty list the loop is skipped and progress is set to 100 below.
            final float progress = (100 - averageProgress) / (list.size() * 4);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Log.e("view\u622a\u56fe", "   " + "\u5f00\u59cb   ");
                    // Each pass looks for page number i + 1 across all entries. Pages are expected
                    // to be numbered 1..n; if two entries share a page, the later one's bitmap
                    // wins, and a missing page leaves the bean without a start bitmap.
                    for (int i = 0; i <= list.size() - 1; i++) {
                        BitmapUtil.BitmapBean video_bean = new BitmapUtil.BitmapBean();
                        averageProgress = averageProgress + progress;
                        setProgressbar(averageProgress);
                        for (int j = 0; j <= list.size() - 1; j++) {
                            if (list.get(j).getPage() == i + 1) {
                                // Video paths are resolved against address, the folder of the
                                // current copy.
                                if (fileIsExists(address + "/" + list.get(j).getVideo())) {
                                    video_bean.setBitmapstart(DownUtil.getNetVideoBitmap(address + "/" + list.get(j).getVideo()));
                                } else {
                                    // a video file is missing: drop the local copy
                                    delete(mpictureBooksGetDownloadPathEntity, false);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(TestActivity.this, "\u7ed8\u672c\u6587\u4ef6\u4e0d\u5b8c\u6574\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00", Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    });
                                    return;
                                }

                            }
                        }
                        // These are the other three of the four progress steps for the page.
                        averageProgress = averageProgress + progress;
                        setProgressbar(averageProgress);
                        averageProgress = averageProgress + progress;
                        setProgressbar(averageProgress);
                        vidoeBitmapList.add(video_bean);
                        averageProgress = averageProgress + progress;
                        setProgressbar(averageProgress);
                    }
                    // The value is forced to exactly 100 so that float rounding from the repeated
                    // additions does not matter; the handler then raises it to 101, which ends the
                    // polling loop.
                    averageProgress = 100;
                    setProgressbar(averageProgress);
                    BitmapUtil.video_bitmap_list = vidoeBitmapList;
                    // Pages are sorted before setJsonBean, so the reader receives them in page
                    // order.
                    List<JsonBean.jsonBean> list = sortListByPage(jsonBean1.getContent());
                    jsonBean1.setContent(list);
                    BitmapUtil.setJsonBean(jsonBean1);
                    // The second request is skipped if the activity was destroyed while the
                    // bitmaps were being built.
                    if (!stopThread) {
                        getUserBookData();
                    }

                }
            }).start();
        }
    }

    /**
     * Sorts the page entries by page number.
     */
    public List<JsonBean.jsonBean> sortListByPage(List<JsonBean.jsonBean> contentList) {
        Collections.sort(contentList, new Comparator<JsonBean.jsonBean>() {
            @Override
            public int compare(JsonBean.jsonBean o1, JsonBean.jsonBean o2) {
                // Page numbers are compared with Double.compare, giving ascending page order;
                // Collections.sort sorts the list in place.
                return Double.compare(o1.getPage(), o2.getPage());
            }
        });

        return contentList;
    }

    /**
     * Checks whether the file exists.
     */
    public boolean fileIsExists(String strFile) {
        // The method returns true only when File.exists() is true; any exception is logged and
        // treated as missing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                Log.i("\u6d4b\u8bd5", "\u6ca1\u6709\u8fd9\u4e2a\u6587\u4ef6");
                return false;
            } else {
                Log.i("\u6d4b\u8bd5", "\u6709\u8fd9\u4e2a\u6587\u4ef6");
                return true;
            }

        } catch (Exception e) {
            Log.i("\u6d4b\u8bd5", "\u5d29\u6e83");
        }
        return false;
    }

    /**
     * Fetches the user's data for this book and opens the reader.
     */
    public void getUserBookData() {

        DownEntity downEntity = new DownEntity();
        downEntity.setBookId(bookId);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(downEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // The request body has the same shape as the one in data().
        RetrofitClient.getInstance(GetUserBookDataApi.class, RetrofitClient.appUrl)
                .GetUserBookData("application/json; charset=UTF-8"
                        , body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GrtUserBookDataEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("DownLoadDialog111111", e.toString());
                        // On error the activity closes without starting the reader.
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(GrtUserBookDataEntity grtUserBookDataEntity) {
                        Log.e("DownLoadDialog", "\u670d\u52a1\u5668\u7684\u6570\u636e" + grtUserBookDataEntity.toString());
                        // On any code other than "0" the static field is cleared, so a value left
                        // from an earlier call is not kept.
                        if (grtUserBookDataEntity.getErrorCode().equals("0")) {
                            Log.e("DownLoadDialog", "\u670d\u52a1\u5668\u7684\u6570\u636e" + grtUserBookDataEntity);
                            BitmapUtil.bookDataEntity = grtUserBookDataEntity;
                        } else {
                            BitmapUtil.bookDataEntity = null;
                        }
                        // The reader is started whatever the error code, with the book folder
                        // passed with a trailing slash.
                        Intent intent = new Intent(mContext, TurnViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putString("bookId", bookId);
                        bundle.putString("path", address + "/");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Creates the download folder.
     */
    public void initDownloadPath() {
        File file = new File(path);
        if (!file.exists()) {// create the folder if it does not exist
            // mkdirs also creates any missing parent folders; its result is not checked.
            file.mkdirs();
        }
    }

    private void addListener() {
        // The Handler is created in onCreate, so its callback runs on the main looper. msg.what
        // carries the truncated percentage.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Raising 100 to 101 makes the poller's loop condition fail, so it stops after
                // this final update.
                if (averageProgress == 100) {
                    averageProgress = averageProgress + 1;
                }
                Log.e(TAG, "mHandler \u66f4\u65b0" + msg.what);
                downLoadProgressbar.setCurrentCount(msg.what);
                downLoadProgressbar.invalidate();

                return false;
            }
        });

        // polls the progress and posts it to the handler until it passes 100
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The value is posted every 50 ms and truncated to an int; for example, 99.6 is
                // shown as 99.
                while (averageProgress <= 100) {
                    Log.e(TAG, "mHandler \u53d1\u9001" + averageProgress);
                    mHandler.sendEmptyMessage((int) averageProgress);
                    // The check comes after the send, so one more message can be posted after
                    // onDestroy sets the flag.
                    if (stopThread) break;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // The flag is set before pending messages are removed, so the poller stops and queued
        // updates never reach the view after destruction.
        stopThread = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    // returns the file name without its extension
    public static String getFileNameNoEx(String filename) {

        // A null or empty name is returned unchanged. Only the last extension is removed, so
        // "a.b.zip" gives "a.b"; a name without a dot is returned unchanged, and ".hidden" gives
        // "".
        if ((filename != null) && (filename.length() > 0)) {

            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }

        }

        return filename;

    }

}
