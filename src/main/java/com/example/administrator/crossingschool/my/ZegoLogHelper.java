/*
 * Collects app log lines into a file under the app's external files directory and uploads that
 * directory's files one at a time. The constructor, run through getInstance, sets the static log
 * directory path, so it must run before start or sendLog. start launches a background thread that
 * opens a new log file and publishes its stream in the static out, which setLog appends to.
 * sendLog builds a static queue of files, and the static sendSize cursor walks it. Each file is
 * read, checked for age, posted, and deleted on success before sendNext moves on.
 */
package com.example.administrator.crossingschool.my;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.my.API.CrashHandlerApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.weex.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.webrtc.ali.svideo.ThreadUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZegoLogHelper {
    /**
     * Process id captured at construction and handed to LogDumper as a string; the LogDumper
     * constructor does not keep it.
     */
    private final int mPId;
    /**
     * Name of the newest log file, computed in the LogDumper constructor with its own call to new
     * Date().
     */
    private static String name;
    /**
     * Created by the first getInstance call; later calls return it and ignore their context, so
     * the first context fixes PATH_LOGCAT.
     */
    private static ZegoLogHelper INSTANCE;
    private static String PATH_LOGCAT;
    /**
     * At most one dumper is started through start, which creates one only while this is null; stop
     * clears it so start can create another.
     */
    private static LogDumper mLogDumper;
    /**
     * Stream shared between the dumper that opened it and setLog; every write is skipped while it
     * is null.
     */
    private static FileOutputStream out;
    private static final List<PathBean> PathList = new ArrayList<>();
    /**
     * Index into PathList of the file being sent; reset to 0 when the queue finishes, when an
     * upload fails and at each sendLog.
     */
    private static int sendSize = 0;

    /**
     * init only touches static fields, so running it before mPId is assigned has no effect on the
     * result.
     */
    private ZegoLogHelper(Context context) {
        init(context);
        //init pid
        mPId = android.os.Process.myPid();
    }

    public static ZegoLogHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ZegoLogHelper(context);
        }
        return INSTANCE;
    }

    /**
     * Only sets the dumper's flag; the thread sees it before its next readLine, or after a blocked
     * readLine returns, and then closes its streams in run's finally.
     */
    public static void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    /**
     * Day-only date string, used as the date part of each log file name.
     */
    public static String getFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * The trailing slash on each path lets sendCrashLog2PM join path and name by plain
     * concatenation. An empty or unreadable directory list just closes the dialog, with no
     * socketSend and no toast.
     */
    public static void sendLog(Context context, String userId, Dialog dialog) {
        PathList.clear();
        sendSize = 0;
        List<String> filesAllName = FileUtil.getFilesAllName(ZegoLogHelper.PATH_LOGCAT);
        if (filesAllName != null && filesAllName.size() > 0) {
            for (int i = 0; i < filesAllName.size(); i++) {
                PathBean pathBean = new PathBean();
                pathBean.setPath(ZegoLogHelper.PATH_LOGCAT + "/");
                pathBean.setName(filesAllName.get(i));
                PathList.add(pathBean);
            }
        }
        if (PathList.isEmpty()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        send(PathList, context, userId, dialog);

    }

    /**
     * Example with 3 queued files: after index 2 finishes, sendSize becomes 3, and 3 <= 2 fails.
     * The cursor then returns to 0, socketSend(2) is sent and a long toast is shown on the UI
     * thread.
     */
    private static void sendNext(final Context mContext, String userId, Dialog dialog) {
        sendSize++;
        if (sendSize <= (PathList.size() - 1)) {
            send(PathList, mContext, userId, dialog);
        } else {
            sendSize = 0;
            BaseApplication.socketSend(2);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "技术人员已收到日志信息。", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Sends the entry at the shared cursor, not a passed index, so callers must set sendSize
     * before calling.
     */
    public static void send(List<PathBean> pathList, Context mContext, String userId, Dialog dialog) {
        String path = pathList.get(sendSize).getPath();
        String name = pathList.get(sendSize).getName();
        sendCrashLog2PM(path, name, mContext, userId, dialog);
        Log.e("TAG00980", "第      " + sendSize + "    个 ");

    }

    /**
     * 发送错误日志到服务器
     */
    private static void sendCrashLog2PM(String filePath, String fileName, final Context mContext, final String userId, final Dialog dialog) {
        Log.e("TAG", "path===00==" + filePath + ((fileName)));
        Log.e("TAG00980", "bug开始上传：" + sendSize + "     " + filePath + (fileName));
        // A missing file is skipped before the try; the dialog is closed and the cursor moves on.
        if (!new File(filePath + (fileName)).exists()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            sendNext(mContext, userId, dialog);
            return;
        }
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(filePath + (fileName));
            reader = new BufferedReader(new InputStreamReader(fis, "GBK"));
            // A file whose first line is null is not uploaded, but it still advances sendSize.
            if (reader.readLine() != null) {
                // filePath already ends with a slash, so this names the same file the existence
                // check used.
                File file = new File(filePath, fileName);
                long startTime = file.lastModified();
                long endTime = System.currentTimeMillis();
                // Age of the file in milliseconds since its last modification.
                long a = endTime - startTime;
                Log.e("时间戳", "文件时间戳 ：" + startTime + "              现在时间戳 ："
                        + endTime
                        + "        差值 ：" + a);
                // The limit is 604,800,000 ms, which fits in an int. A file last modified 8 days
                // ago has an age of about 691,200,000 and goes to the else branch, which skips it
                // without deleting it.
                if (a <= 7 * 24 * 60 * 60 * 1000) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // Appending the current time in milliseconds to the form file name gives each
                    // upload of the same file a distinct name.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("fileupload", file.getName() + new Date().getTime(), requestFile);
                    Log.e("TAG", "path===00==" + filePath + ""
                            + "      " + (fileName));
                    // The request runs on an io thread, but every callback runs on the main
                    // thread. sendNext, and therefore the next file's read, runs there too.
                    RetrofitClient.getInstance(CrashHandlerApi.class, null)
                            .uploadcrashhandler("androidAppLog", Utils.getToken(), body, userId, Utils.getCurTimeLong())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<SendLogEntity>() {
                                @Override
                                public void onCompleted() {
                                    // The file is deleted only after a completed upload, so failed
                                    // or skipped files stay for the next sendLog.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    Log.e("TAG00980", "bug上传成功：" + (sendSize + 1));
                                    sendNext(mContext, userId, dialog);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("TAG00980", "bug上传失败：" + e.getMessage());
                                    // No sendNext here, so the files after the failed one wait for
                                    // the next sendLog; socketSend(3) reports the failure instead
                                    // of 2.
                                    sendSize = 0;

                                    BaseApplication.socketSend(3);
                                }

                                @Override
                                public void onNext(SendLogEntity Entity) {
                                    Log.e("TAG", "bug上传成功：" + Entity.toString());
                                }
                            });
                } else {
                    Log.e("过期时间戳", "文件时间戳 ：" + startTime + "              现在时间戳 ："
                            + endTime
                            + "        差值 ：" + a);
                    // Same advance-or-finish steps as sendNext, applied to an expired file.
                    sendSize++;
                    if (sendSize <= (PathList.size() - 1)) {
                        Log.e("TAG00980", "bug上传成功：" + sendSize);
                        send(PathList, mContext, userId, dialog);

                    } else {
                        Log.e("TAG00980", "bug上传完毕：0000000000000000000");

                        sendSize = 0;
                        BaseApplication.socketSend(2);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "技术人员已收到日志信息.", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }

            } else {
                // Empty files take the same advance as a finished upload, without being deleted.
                sendNext(mContext, userId, dialog);
            }
        } catch (FileNotFoundException e) {
            Log.e("TAG", "上传日志=FileNotFoundException=" + e.getMessage());
        } catch (IOException e) {
            Log.e("TAG", "上传日志=IOException=" + e.getMessage());
        } finally {
            Log.e("TAG", "===关闭流===");

            try {
                // The dialog is closed as soon as the first file is handled, while its upload may
                // still be running.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                        Log.e("TAG", "关闭进度dialog");
                    } catch (Exception d) {
                    }
                }
                if (reader != null) {
                    reader.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException k) {
                Log.e("TAG", "关闭流=的日志=" + k.getMessage());
            }
        }
    }

    public void init(Context context) {
        //初始化路径
        PATH_LOGCAT = context.getExternalFilesDir("") + "/zegoLog";

        //新建文件夹
        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    /**
     * Needs getInstance to have run, because it uses mPId and the PATH_LOGCAT set in init.
     */
    public void start() {
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
            mLogDumper.start();
        }
    }


    /**
     * Inner Thread that runs logcat and reads its output line by line until stopped or the output
     * ends.
     */
    private class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader mReader = null;
        private boolean mRunning = true;
        private FileOutputStream mOut;
        String cmds = null;
        private final String mPID;

        public LogDumper(String pid, String dir) {
            // The pid argument is not used. The read loop tests each line for "Socket".
            mPID = "Socket";
            try {
                // Publishing mOut in the static out makes setLog write to this dumper's file; a
                // later dumper replaces it.
                out = mOut = new FileOutputStream(new File(dir,
                        "log-" + getFileName() + (new Date().getTime()) + "zegoAll.log"));
                name = "log-" + getFileName() + (new Date().getTime()) + "zegoAll.log";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            //导出过滤后的日志信息; exec runs no shell, so there is no pipe to grep
            cmds = "logcat *:e *:i";

        }

        /**
         * 停止日志输出，将mRunning设置为false。线程按照flag的值来运行，当flag为false时，线程停止运行
         */
        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            try {
                //执行指令
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(
                        logcatProc.getInputStream()), 1024);
                String line;
                // mRunning is checked before each blocking read and again after it, so a stop that
                // arrives during the read is seen before the line is handled.
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    if (out != null && line.contains(mPID)) {
                        // matching lines are read but not written to the file
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Destroying the process ends the logcat child even when the loop left early
                // because of stopLogs.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Closing this dumper's stream, and nulling the shared one while it is still that
                // stream, makes every later setLog call a no-op until a new LogDumper opens a file.
                if (mOut != null) {
                    try {
                        mOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (out == mOut) {
                        out = null;
                    }
                    mOut = null;
                }
            }
        }

    }


    /**
     * Cuts the message at the last "data=", or else at the last "entity=". Example: "login
     * code=200 data={...}" becomes "login code=200 ". A null message skips the cut and is written
     * as "null" after the timestamp. Bytes use the platform default charset, and nothing is
     * written while out is null.
     */
    public static void setLog(String logs) {
        try {
            if (!TextUtils.isEmpty(logs)) {
                if (logs.contains("data=")) {
                    int dataIndex = logs.lastIndexOf("data=");
                    logs = logs.substring(0, dataIndex);
                } else if (logs.contains("entity=")) {
                    int dataIndex = logs.lastIndexOf("entity=");
                    logs = logs.substring(0, dataIndex);
                }
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String format = formatter.format(curDate);
            logs = format + "     " + logs;
            if (out != null)
                out.write((logs + "\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queue entry pairing a directory path that ends in a slash with a file name, so that path
     * plus name gives the full file path.
     */
    public static class PathBean {
        private String path;
        private String name;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "PathBean{" +
                    "path='" + path + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
