/*
 * Supplies a shared touch listener that starts a drag of the touched view, a drag listener for
 * container views that handles drops, and a helper that decodes a raw resource into an ImageView.
 * The touch listener passes the dragged view as drag local state, and the drag listener reads it
 * back. On a drop into a different container, the drag listener asks ImageReplaceUtil.reciprocity
 * whether the dragged image may replace the container's first child, and falls back to clicking
 * that child. lastTime and btp are static, so every view using these listeners shares them.
 */
package com.example.administrator.crossingschool.UWorld.UUtils;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImgUtils {
    /**
     * Time of the latest ACTION_DOWN on any view using MyTouchEvent, not per view, so presses on
     * two different views count as one sequence.
     */
    private static long lastTime;
    public static Bitmap btp;


    public static View.OnTouchListener MyTouchEvent = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long thisTime = System.currentTimeMillis();
                long elapsed = thisTime - lastTime;
                lastTime = thisTime;

                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

                // The drag starts on every press before the elapsed check, so a quick second press
                // still begins a drag and only changes the alpha.
                v.startDrag(data, shadowBuilder, v, 0);

                // Presses at 1000 ms and then 1150 ms give 150, under 200, so the view stays
                // opaque; 1000 then 1300 gives 300, so it fades to 0.5 while dragged.
                if (elapsed < 200) {
                    v.setAlpha(1.0f);
                    return false;
                } else {
                    v.setAlpha(0.5f);
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastTime < 500) {
            }
            // Returning false leaves the event unconsumed, so the view's own touch and click
            // handling still runs.
            return false;
        }
    };

    /**
     * Decodes the resource at full size in RGB_565, which uses 2 bytes per pixel, stretches it to
     * fill the view with FIT_XY, and keeps the last bitmap in btp; an IOException from close
     * reaches the caller.
     */
    public static void getBitmapForImgResourse(Context context, int id, ImageView img) throws IOException {
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        InputStream is = context.getResources().openRawResource(id);
        //BitmapFactory.Options就是一个配置项，与Bitmap配置有关的属性都是从这类中赋值的。
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;   //如果此项设置成true,将不会为Bitmap而分配内存空间，仅仅只是为了保存和返回图像的宽高和图像的类型
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;// 同时设置才会有效
        options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        //例如上面inPreferredConfig的配置是将它默认的ARGB32位模式改成其他模式
        btp = BitmapFactory.decodeStream(is, null, options);
        img.setAdjustViewBounds(false); //设置边界对齐
        img.setImageBitmap(btp);  //设置图片

        is.close();
    }


    // 拖拽目标容器的监听
    public static View.OnDragListener MyDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // This is the view given to startDrag; it is null for a drag that did not carry one,
            // and the event is then accepted but ignored.
            ImageView view = (ImageView) event.getLocalState();
            if (view == null) {
                return true;
            }
            //被拖动控件的父控件
            ViewGroup owner = (ViewGroup) view.getParent();
            //拖拽监听的容器控件
            ViewGroup group = (ViewGroup) v;
            //容器中的第一个图片
            ImageView container = (ImageView) group.getChildAt(0);

            final int action = event.getAction();
            //拿到被触发事件
            switch (action) {

                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                //进入目标范围
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Dims the hovered container to 0.7 as a drop hint; leaving the container or
                    // ending the drag restores it to 1.0.
                    v.setAlpha(0.7f);
                    break;
                //拖拽时在目标范围内
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                //拖拽离开目标范围
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setAlpha(1.0f);
                    break;
                case DragEvent.ACTION_DROP:
                    if (container != null) {
                        container.setAlpha(1.0f);
                    }

                    //拖到了别的容器上
                    if (owner != group) {
                        // When reciprocity refuses the replacement, the container's first child is
                        // clicked instead, the same as a drop into the image's own container.
                        if (!ImageReplaceUtil.reciprocity(container, view)) {
                            container.performClick();
                        }
                    } else {
                        container.performClick();
                    }

                    break;
                //拖拽结束
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setAlpha(1.0f);
                    container.setAlpha(1.0f);
                    view.setAlpha(1.0f);
                    break;
            }

            // Returning true for every event, including ACTION_DRAG_STARTED, keeps this container
            // receiving the rest of the drag's events, among them the drop.
            return true;
        }
    };


}
