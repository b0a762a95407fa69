/*
 * Background task that extracts a zip archive into an output folder and returns the total
 * uncompressed bytes written. The output folder is created if needed. Entries whose resolved path
 * falls outside it are skipped, directory entries become folders, and file entries are streamed
 * out through an 8 KB buffer. An IOException ends the extraction, and the task returns the bytes
 * counted up to that point.
 */
package com.example.administrator.crossingschool.PictureBooks.view;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 在后台把绘本压缩包解压到目标文件夹, 返回解压出的字节数
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
    private final String TAG = "ZipExtractorTask";
    private final File mInput;
    private final File mOutput;

    /**
     * Both paths are wrapped as files here; nothing is read until the task runs.
     */
    public ZipExtractorTask(String in, String out) {
        mInput = new File(in);
        mOutput = new File(out);
    }

    @Override
    protected Long doInBackground(Void... params) {
        // Runs on AsyncTask's worker thread, so the file work stays off the main thread.
        return unzip();
    }

    @Override
    protected void onPostExecute(Long result) {
        // Runs on the main thread with the byte count from doInBackground and only logs it.
        Log.e(TAG, "解压完成 " + mOutput + " " + result);
    }

    private long unzip() {
        long extractedSize = 0L;
        if (!mOutput.exists()) {
            mOutput.mkdirs();
        }
        ZipInputStream zip = null;
        try {
            // A trailing separator makes the prefix check exact. With it, "/out/books2/x" does not
            // pass for the root "/out/books".
            String root = mOutput.getCanonicalPath() + File.separator;
            zip = new ZipInputStream(new FileInputStream(mInput));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(mOutput, entry.getName());
                // 不允许解压到目标文件夹之外
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates missing parent folders for files whose directory entries come later in
                // the archive or are absent.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // zip.read returns -1 at the end of the current entry, so this loop copies
                    // exactly one entry.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        // Counts uncompressed bytes written, not the compressed size of the
                        // archive.
                        extractedSize += n;
                    }
                } finally {
                    // Closes each output file before the next entry, even if a write fails.
                    out.close();
                }
            }
        } catch (IOException e) {
            // A failure stops at the current entry; files already extracted stay on disk.
            Log.e(TAG, "解压失败 " + mInput + " " + e.toString());
        } finally {
            closeQuietly(zip);
        }
        // Returns 0 for an empty archive, or when the input cannot be opened.
        return extractedSize;
    }

    private void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
