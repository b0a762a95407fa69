/*
 * Stand-in for the Album 2.0.x gallery picker (com.yanzhenjie.album, not served in a usable
 * form). There is no gallery or camera app here, so this is a plain replacement:
 * - Album.album(..).start() lists the image files found in the device's Pictures and DCIM folders
 *   and in the app's own external Pictures folder in a simple list dialog; picking one gives
 *   onResult(requestCode, [that file]); closing the dialog, or finding no image, gives
 *   onCancel(requestCode, reason).
 * - Album.camera(..).image().start() cannot take a photo and always gives
 *   onCancel(requestCode, "相机不可用").
 */
package com.yanzhenjie.album;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replaces Album's gallery screen with a one-tap list dialog built from a file scan, so the result
 * list always holds exactly one picked file.
 */
public final class Album {

    private Album() {
    }

    public static ImageMultipleWrapper album(Context context) {
        return new ImageMultipleWrapper(context);
    }

    public static CameraWrapper camera(Context context) {
        return new CameraWrapper(context);
    }

    /** album(..): builder of the gallery pick. */
    public static final class ImageMultipleWrapper {
        private final Context context;
        private int requestCode;
        private int selectCount = Integer.MAX_VALUE;
        private Action<ArrayList<AlbumFile>> result;
        private Action<String> cancel;

        ImageMultipleWrapper(Context context) {
            this.context = context;
        }

        public ImageMultipleWrapper multipleChoice() {
            return this;
        }

        public ImageMultipleWrapper singleChoice() {
            selectCount = 1;
            return this;
        }

        public ImageMultipleWrapper requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Ignored in this stub, unlike Album, where it sets the number of columns of the gallery
         * grid.
         */
        public ImageMultipleWrapper columnCount(int count) {
            return this;
        }

        /**
         * Stored but never read: the dialog ends at the first tap, so multipleChoice or any count
         * above one still gives one file, unlike Album's multiple selection.
         */
        public ImageMultipleWrapper selectCount(int count) {
            this.selectCount = count;
            return this;
        }

        /**
         * Ignored here; Album uses it to show a camera entry inside the gallery.
         */
        public ImageMultipleWrapper camera(boolean hasCamera) {
            return this;
        }

        public ImageMultipleWrapper onResult(Action<ArrayList<AlbumFile>> result) {
            this.result = result;
            return this;
        }

        public ImageMultipleWrapper onCancel(Action<String> cancel) {
            this.cancel = cancel;
            return this;
        }

        public void start() {
            final List<File> images = findImages(context);
            if (images.isEmpty()) {
                if (cancel != null) {
                    cancel.onAction(requestCode, "没有找到图片");
                }
                return;
            }
            String[] names = new String[images.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = images.get(i).getName();
            }
            final boolean[] picked = {false};
            new AlertDialog.Builder(context)
                    .setTitle("选择图片")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            picked[0] = true;
                            ArrayList<AlbumFile> files = new ArrayList<>();
                            files.add(new AlbumFile(images.get(which).getAbsolutePath()));
                            if (result != null) {
                                result.onAction(requestCode, files);
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!picked[0] && cancel != null) {
                                cancel.onAction(requestCode, "用户取消");
                            }
                        }
                    })
                    .show();
        }
    }

    /** camera(..): builder of the camera capture. */
    public static final class CameraWrapper {
        private int requestCode;
        private Action<String> cancel;

        CameraWrapper(Context context) {
        }

        public CameraWrapper image() {
            return this;
        }

        public CameraWrapper requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public CameraWrapper onResult(Action<String> result) {
            return this;
        }

        public CameraWrapper onCancel(Action<String> cancel) {
            this.cancel = cancel;
            return this;
        }

        public void start() {
            if (cancel != null) {
                cancel.onAction(requestCode, "相机不可用");
            }
        }
    }

    private static List<File> findImages(Context context) {
        List<File> dirs = new ArrayList<>();
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        File own = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (own != null) {
            dirs.add(own);
        }
        List<File> images = new ArrayList<>();
        for (File dir : dirs) {
            collect(dir, images, 0);
        }
        return images;
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, out, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                out.add(f);
            }
        }
    }
}
