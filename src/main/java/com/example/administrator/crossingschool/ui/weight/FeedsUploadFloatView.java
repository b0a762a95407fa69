/*
 * An upload button that finds the hosting FragmentActivity on click. It attaches a headless
 * PickVideoFragment under a fixed tag, or reuses the one already there, and asks it to open the
 * system picker for videos. The fragment gets the picked uri in onActivityResult and turns it into
 * a local file path on a background thread. Back on the UI thread it then shows a failure toast,
 * or starts FeedsUploadActivity with that path.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.FeedsUploadActivity;
import com.example.administrator.crossingschool.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 社区页的上传按钮：点开选一个视频，再进入 FeedsUploadActivity 上传它。
 */
public class FeedsUploadFloatView extends FrameLayout {

    /**
     * Tag the picker fragment is looked up by, so repeated taps reuse one instance rather than
     * adding more.
     */
    private static final String PICK_TAG = "feeds_upload_pick";

    public FeedsUploadFloatView(Context context) {
        this(context, null);
    }

    public FeedsUploadFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_feeds_upload_float, this, true);
        setOnClickListener(v -> pickVideo());
    }

    private void pickVideo() {
        FragmentActivity activity = findActivity(getContext());
        // If the context leads to no FragmentActivity, the tap does nothing.
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        PickVideoFragment fragment = (PickVideoFragment) manager.findFragmentByTag(PICK_TAG);
        if (fragment == null) {
            fragment = new PickVideoFragment();
            // commitNow attaches the fragment synchronously, so pick() on the next line runs on an
            // attached fragment.
            manager.beginTransaction().add(fragment, PICK_TAG).commitNow();
        }
        fragment.pick();
    }

    private static FragmentActivity findActivity(Context context) {
        // Unwraps ContextWrapper layers until a FragmentActivity appears. A context that is not a
        // wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Headless fragment that receives the picked video and hands a local file of it to the upload
     * screen.
     */
    public static class PickVideoFragment extends Fragment {

        /**
         * Results that carry any other request code are ignored.
         */
        private static final int REQUEST_VIDEO = 1;

        void pick() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            startActivityForResult(intent, REQUEST_VIDEO);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Other requests, cancelled picks, a missing uri and a fragment already detached from
            // its activity all end here.
            if (requestCode != REQUEST_VIDEO || resultCode != Activity.RESULT_OK
                    || data == null || data.getData() == null || getActivity() == null) {
                return;
            }
            // The activity and uri are captured before the thread starts, because getActivity()
            // can become null later.
            final Activity activity = getActivity();
            final Uri uri = data.getData();
            // Copying may take a while, so it runs off the main thread, and the outcome is posted
            // back with runOnUiThread.
            new Thread(() -> {
                String path = toLocalFile(uri);
                activity.runOnUiThread(() -> {
                    if (path == null) {
                        ToastUtils.showShort("视频读取失败");
                        return;
                    }
                    FeedsUploadActivity.startCalling(activity, path);
                });
            }).start();
        }

        /**
         * A file uri is used as it is; a content uri is copied into the cache first, since the
         * upload reads the video by path.
         */
        private String toLocalFile(Uri uri) {
            // A file uri already names a readable path, so nothing is copied.
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            Activity activity = getActivity();
            if (activity == null) {
                return null;
            }
            // The timestamp keeps each copy distinct. The .mp4 extension is the same whatever
            // video type was picked.
            File file = new File(activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".mp4");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // A null stream from the resolver counts as a failure.
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // Any exception while opening, reading or writing yields null, which the caller
                // reports with a toast.
                return null;
            }
            return file.getAbsolutePath();
        }
    }
}
