/*
 * Decides whether a dragged image may replace a target image and, if it may, opens a confirmation
 * dialog. Static fields hold three left-hand target views, each paired with a list of right-hand
 * images that are allowed to replace it, and reciprocity matches them by view id. On confirm, the
 * dialog passes the dragged view to ViewCallBackUtils.sendView and copies its drawable into the
 * target. setContext and all three left views must be assigned before reciprocity runs, since it
 * reads them directly. All state is static and shared by every caller.
 */
package com.example.administrator.crossingschool.UWorld.UUtils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.Dialog.FragmentDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageReplaceUtil {
    private static Context myContext;
    public static ImageView liftlistImageView0;
    public static ImageView liftlistImageView1;
    public static ImageView liftlistImageView2;

    public static List<ImageView> rightlistImageView0 = new ArrayList<>();
    public static List<ImageView> rightlistImageView1 = new ArrayList<>();
    public static List<ImageView> rightlistImageView2 = new ArrayList<>();

    public static ImageView mimageView1;
    public static ImageView mimageView2;
    public static FragmentDialog dialog;
    /**
     * While false, previewImageView returns at once and no dialog appears.
     */
    public static boolean dialogOnce = true;

    /**
     * Returns true only when view1's id equals the id of one left view and view2's id appears in
     * that view's list; the left views are tried in order 0, 1, 2 and the first id match decides
     * which list is searched. Both views are stored before any check, so the dialog later uses
     * them whatever the result.
     */
    public static Boolean reciprocity(ImageView view1, ImageView view2) {
        mimageView1 = view1;
        mimageView2 = view2;
        Boolean aBoolean = false;
        Log.e("TAG dialog", "让dialog启动了一次");
        if (view1.getId() == liftlistImageView0.getId()) {
            // An empty list runs no iterations, so the result stays false; the loop stops at the
            // first match, so only one dialog opens even if an id repeats.
            for (int i = 0; i <= rightlistImageView0.size() - 1; i++) {
                Log.e("能不能更换", "能不能更换？" + (view2.getId()) + "     " + (rightlistImageView0.get(i).getId()));
                if (view2.getId() == rightlistImageView0.get(i).getId()) {
                    sendMessage(view2);
                    aBoolean = true;
                    break;
                }
            }
        } else if (view1.getId() == liftlistImageView1.getId()) {
            for (int i = 0; i <= rightlistImageView1.size() - 1; i++) {
                Log.e("能不能更换", "能不能更换？" + (view2.getId()) + "     " + (rightlistImageView1.get(i).getId()));
                if (view2.getId() == rightlistImageView1.get(i).getId()) {
                    sendMessage(view2);
                    aBoolean = true;
                    break;
                }
            }
        } else if (view1.getId() == liftlistImageView2.getId()) {
            for (int i = 0; i <= rightlistImageView2.size() - 1; i++) {
                Log.e("能不能更换", "能不能更换？" + (view2.getId()) + "     " + (rightlistImageView2.get(i).getId()));
                if (view2.getId() == rightlistImageView2.get(i).getId()) {
                    sendMessage(view2);
                    aBoolean = true;
                    break;
                }
            }
        }
        Log.e("能不能更换", "能不能更换？" + (aBoolean.toString()));
        return aBoolean;
    }

    public interface ViewCallBack {
        void doSomeThing(View view);
    }

    /**
     * Only forwards the view to previewImageView, so the dialog shown depends on the mimageView
     * fields set by the latest reciprocity call.
     */
    public static void sendMessage(View view) {
        Log.e("TAG dialog", "让dialog启动了一次");
        previewImageView(view);
    }

    public static void setContext(Context context) {
        myContext = context;
    }

    /***
     * 弹出窗口显示选中图片
     */
    public static void previewImageView(final View v) {
        if (!dialogOnce) {
            return;
        }
        // The listener reads mimageView1 and mimageView2 when it is clicked, not when the dialog
        // is built, so a later reciprocity call before confirmation changes which views are
        // swapped.
        dialog = new FragmentDialog(myContext, new FragmentDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.dialog_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.dialog_queren:
                        ViewCallBackUtils.sendView(v);
                        // Copies the drawable reference, so the target and the dragged view then
                        // show the same Drawable object.
                        mimageView1.setImageDrawable(mimageView2.getDrawable());
                        dialog.dismiss();
                        break;
                }
            }
        }, mimageView2);
        dialog.show();
        Log.e("TAG dialog", "dialog启动了一次");
    }

}
