/*
 * Captures this app's log lines into files under an app-private directory and uploads those files
 * one at a time. getInstance builds the single instance, and its init sets the static PATH_LOGCAT
 * and creates the directory, so it must run before sendLog. start launches a LogDumper thread that
 * opens a new file, publishes its stream in the static out for setLog, and reads logcat until stop
 * clears its flag. sendLog fills the static PathList, then send, sendCrashLog2PM and sendNext walk
 * that list through the shared sendSize index, each upload starting only after the previous one
 * completes.
 */
package com.example.administrator.crossingschool.my;

import android.content.Context;
import android.util.Log;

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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionsLogHelper {
    /**
     * Process id of this app, read once when the instance is built and passed to LogDumper as
     * text.
     */
    private final int mPId;


    /**
     * At most one dumper is tracked: start creates one only while this is null, and stop clears
     * it.
     */
    private static LogDumper mLogDumper = null;
    /**
     * File name of the newest dumper's log, which sendLog uses to skip the file still being
     * written.
     */
    private static String name;
    /**
     * Index into PathList of the file being uploaded; shared by send and sendNext, and reset to 0
     * by sendLog.
     */
    private static int sendSize = 0;
    private static String PATH_LOGCAT;

    /**
     * Stream of the current log file, written by setLog and set and cleared by LogDumper; while it
     * is null, setLog writes nothing.
     */
    private static FileOutputStream out;

    private static QuestionsLogHelper INSTANCE;

    /**
     * Creates the instance on the first call only; later calls ignore their Context and return the
     * same object.
     */
    public static QuestionsLogHelper getInstance(Context mContext) {
        if (INSTANCE == null) {
            INSTANCE = new QuestionsLogHelper(mContext);
        }
        return INSTANCE;
    }

    private QuestionsLogHelper(Context mContext) {
        init(mContext);
        mPId = android.os.Process.myPid();
    }

    /**
     * Only clears the running flag: the thread leaves its loop after its blocking readLine
     * returns, so the file can stay open briefly while a new start is already allowed.
     */
    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    /**
     * Returns today's local date as yyyy-MM-dd, which becomes part of each new log file name.
     */
    public static String getFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date currentTime = new java.util.Date(System.currentTimeMillis());//获取当前时间
        String dateString = formatter.format(currentTime);
        return dateString;

    }

    /**
     * Queues every file in the log directory except the one a running dumper still writes, then
     * starts the upload chain. The id gets six zeros appended, so "42" is sent on as "42000000".
     */
    public static void sendLog(Context mContext, String id) {
        Log.e("TAG", "path:" + PATH_LOGCAT + "      name:" + name);
        // Clearing the list and the index makes the chain start again from the first file.
        PathList.clear();
        sendSize = 0;
        List<String> filesAllName = FileUtil.getFilesAllName(PATH_LOGCAT);
        if (filesAllName!=null){
            if (filesAllName.size()>0){
                for (int ii=0;ii<filesAllName.size();ii++) {
                    Log.e("TAGfilename",filesAllName.get(ii));
                    // The current file is skipped only while a stream is open; once the dumper has
                    // closed it, that file is queued like the others.
                    if (out != null && filesAllName.get(ii).equals(name)) {
                        continue;
                    }
                    // The trailing slash on the path lets sendCrashLog2PM build the full path by
                    // plain concatenation, so "dir/" and "a.log" give "dir/a.log".
                    ZegoLogHelper.PathBean pathBean =new ZegoLogHelper.PathBean();
                    pathBean.setPath(PATH_LOGCAT+"/");
                    pathBean.setName(filesAllName.get(ii));
                    PathList.add(pathBean);
                }
            }
        }
        // Without this return, send would call get(0) on an empty list and throw
        // IndexOutOfBoundsException.
        if (PathList.isEmpty()) {
            return;
        }
        send(PathList, mContext, id + "000000");

    }

    /**
     * Queue of files for the current upload chain, filled by sendLog and walked by sendNext.
     */
    private static final List<ZegoLogHelper.PathBean> PathList = new ArrayList<>();

    /**
     * Uploads the entry at index sendSize. Callers pass PathList, because sendNext bounds that
     * index by the size of PathList, not by the size of the passed list.
     */
    public static void send(List<ZegoLogHelper.PathBean> bean, Context mCotext, String id) {
        sendCrashLog2PM(bean.get(sendSize).getPath(), bean.get(sendSize).getName(), mCotext, id);
    }


    /**
     * 将日志上传到服务器
     *
     */
    private static void sendCrashLog2PM(String fileName, String name, final Context mContext, final String id) {
        // fileName is the directory with its trailing slash, so fileName + name is the full path;
        // a file removed since the listing is skipped and the chain continues.
        if (!new File(fileName + name).exists()) {
            sendNext(mContext, id);
            return;
        }
        final File file = new File(fileName, name);
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(fileName + name);
            // The file is read only to test for a first line. A file without one is not uploaded,
            // and the chain moves on to the next file.
            reader = new BufferedReader(new InputStreamReader(fis, "GBK"));

            if (reader.readLine() == null) {
                try {
                    reader.close();
                    fis.close();
                } catch (IOException e) {
                    Log.e("TAG", "关闭流=的日志=" + e.getMessage());
                }
                sendNext(mContext, id);
                return;
            }

            // The request body reads the file itself when it is sent, so closing the probe reader
            // in finally does not affect the upload.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The current time in milliseconds is appended to the form-data filename, so repeated
            // uploads of a.log carry different names.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("fileupload", file.getName() + new Date().getTime(), body);
            // The upload runs on an io thread and its callbacks run on the main thread; the id
            // goes out as "WEEX" plus id, so "42000000" from sendLog becomes "WEEX42000000".
            RetrofitClient.getInstance(CrashHandlerApi.class, null)
                .uploadcrashhandler("androidAppLog", Utils.getToken(), filePart, "WEEX" + id, Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendLogEntity>() {
                    // Deletes the uploaded file, then moves on.
                    @Override
                    public void onCompleted() {
                        // Only a completed upload deletes its file; any file not uploaded stays in
                        // the directory for a later sendLog.
                        if (file.exists()) {
                            file.delete();
                        }
                        sendNext(mContext, id);
                    }

                    // A failed upload neither deletes its file nor calls sendNext, so the chain
                    // ends here and sendSize keeps its value until the next sendLog resets it.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SendLogEntity s) {
                    }
                });


        } catch (FileNotFoundException e) {
            Log.e("TAG", "上传日志=FileNotFoundException=" + e.getMessage());
        } catch (IOException e) {
            Log.e("TAG", "上传日志=IOException=" + e.getMessage());
        } finally {
            try {
                reader.close();
                fis.close();
            } catch (IOException e) {
                Log.e("TAG", "关闭流=的日志=" + e.getMessage());
            }
        }
    }

    /**
     * Moves on to the next queued file. After the last entry sendSize goes back to 0 for the next
     * chain.
     */
    private static void sendNext(Context mContext, String id) {
        // Trace with three entries: after index 0, sendSize becomes 1, and 1 <= 2 sends the second
        // file; 2 <= 2 then sends the third; 3 > 2 ends the chain.
        sendSize++;
        if (sendSize <= PathList.size() - 1) {
            send(PathList, mContext, id);
        } else {
            sendSize = 0;
        }
    }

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

    /**
     * Each line is prefixed with the local date and time plus five spaces and ends with a newline;
     * getBytes uses the platform default charset.
     */
    public static void setLog(String text) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            java.util.Date currentTime = new java.util.Date(System.currentTimeMillis());//获取当前时间
            String dateString = formatter.format(currentTime);
            String text1 = dateString + "     " + text;
            if (out != null) {
                out.write((text1 + "\n").getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init(Context pContext) {
        // Directory inside the app's private files area; every log file and every upload comes
        // from here.
        PATH_LOGCAT = pContext.getFilesDir().getAbsolutePath() + File.separator + "llvisionzegoLog";
        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Does nothing while a dumper is tracked, so calling start twice opens one file, not two.
     */
    public void start() {
        Log.e("TAG", "执行了QuestionsLogHelper  start");
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
            mLogDumper.start();
        }
    }

    /**
     * Thread that owns one log file: its constructor opens the file and sets the shared name and
     * out, run reads logcat output, and finally closes the file.
     */
    private class LogDumper extends Thread {


        private Process logcatProc;
        private BufferedReader mReader = null;
        /**
         * Set to false by stopLogs from another thread; run checks it both before and after each
         * blocking read.
         */
        private boolean mRunning = true;
        private FileOutputStream mOut;
        String cmds = null;
        private final String mPID;

        public LogDumper(String pid, String dir) {
            // Lines are matched against this fixed text, not against the pid argument.
            mPID = "Socket";
            try {
                // The name joins "log-", the date, the current milliseconds and "zegoAll.log", so
                // each dumper writes a new file even on the same day.
                name = "log-" + getFileName() + new Date().getTime() + "zegoAll.log";
                // If opening fails, out keeps its previous value while name already refers to the
                // file that was not created.
                out = mOut = new FileOutputStream(new File(dir, name));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("TAGLogDumper", "FileNotFoundException        " + e.toString());
            }

            // exec runs no shell, so there is no pipe to grep: the read loop tests each line for
            // mPID.
            cmds = "logcat *:e *:i";//打印所有日志信息
        }

        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            try {
                // Starts a logcat child process, whose standard output is read line by line below.
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                while (mRunning) {
                    String line = mReader.readLine();
                    // A null line means the logcat process has ended its output.
                    if (line == null) {
                        break;
                    }
                    // Checked again because stopLogs may have been called while readLine was
                    // blocked.
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {//没有日志
                        continue;
                    }
                    if (out != null && line.contains(mPID)) {
                        // matching lines are read but not written to the log file
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Destroying the process stops logcat so that it does not keep running after the
                // loop.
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
                // Closing this dumper's stream, and nulling the static one while it is still that
                // stream, turns later setLog calls into no-ops until the next start.
                if (mOut != null) {
                    try {
                        mOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A dumper started after stop may already own out, so only this dumper's own
                    // stream is cleared.
                    if (out == mOut) {
                        out = null;
                    }
                    mOut = null;
                }
            }
        }
    }

}
