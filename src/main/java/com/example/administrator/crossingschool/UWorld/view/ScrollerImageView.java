/*
 * Draws a bitmap resource scaled to the view's width. When the autoScroller attribute is set, it
 * scrolls the bitmap upward one pixel every speed milliseconds in an endless loop. The constructor
 * reads the attributes and decodes the bitmap, then onSizeChanged sets scale and loop height
 * through updateCropMatrix and starts the runnable. Detaching stops the runnable and recycles the
 * bitmap, and attaching again decodes it anew and restarts scrolling. The runnable relies on
 * onePictureHeight from updateCropMatrix, so the matrix must be set up before scrolling starts.
 */
package com.example.administrator.crossingschool.UWorld.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.administrator.crossingschool.R;

/**
 * 音频自定义图片
 * 通用自动滚动的ImageView控件
 */

public class ScrollerImageView extends AppCompatImageView {
    private Bitmap mBitmap;
    //图片资源, decoded again when a detached view is attached anew
    private int resourceId;
    //滚动速度
    private int speed = 10;
    //图片缩放系数
    private float scale = 1.0f;
    //当前滚动到的位置
    private double scrollerY = 0;
    //一副图片的高度
    private double onePictureHeight = 0;
    //是否滚动
    private Boolean autoScroller;

    //每次滚动改变1px,新建runable用来重绘图片
    private Runnable scrollerRunnable = new Runnable() {
        @Override
        public void run() {
            Matrix matrix = getImageMatrix();
            // With onePictureHeight 1000, after 1000 one-pixel upward steps the image is moved
            // down 1000. That returns it to its start position and resets the counter.
            if (scrollerY >= onePictureHeight) {
                //向下移回整副图片的高度，图片循环刷新
                matrix.postTranslate(0, (float) onePictureHeight);
                scrollerY = 0;
            } else {
                //每次滚动改变1px
                matrix.postTranslate(0, -1);
                scrollerY++;
            }
            setImageMatrix(matrix);
            invalidate();

            // Re-posts itself with no end condition. At speed 10 this is about 100 px per second,
            // and it stops only when removeCallbacks runs.
            getHandler().postDelayed(this, speed);
        }
    };


    /**
     * 在代码中创建
     */
    public ScrollerImageView(Context context) {
        this(context, null);
    }

    /**
     * 从布局XML文件中引用初始化
     */
    public ScrollerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 从布局XML文件中引用初始化，用到attrs属性集
     */
    public ScrollerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //从XML文件中读取属性
        initTypeArray(context, attrs);
    }

    /**
     * 从xml的属性中获取参数：图片资源和是否自动滚动
     */
    private void initTypeArray(Context context, AttributeSet attrs) {
        //从属性集中获取属性值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollerImageView);
        //拿到key对应的默认属性值
        int sta = -1;
        //索引1为图片资源，索引0为是否自动滚动
        resourceId = a.getResourceId(1, sta);
        autoScroller = a.getBoolean(0, false);

        Resources resources = context.getResources();
        //将资源信息解码为Bitmap对象
        mBitmap = BitmapFactory.decodeResource(resources, resourceId);

        a.recycle();
    }

    /**
     * 实际上，Bitmap可以看做一个普通的矩阵，而Matrix对象则可以看做一个变换矩阵，
     * 因此二者相乘将再得到一个经过变换的矩阵，也就得到了一个全新的Bitmap了
     */
    private void updateCropMatrix() {
        // onSizeChanged can arrive while the bitmap is recycled or the decode failed, and the
        // matrix is then left as it is.
        if (mBitmap == null) {
            return;
        }

        setImageBitmap(mBitmap);
        setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();

        //获取View的内容宽度
        int contentWidth = getWidth() - getPaddingTop() - getPaddingBottom();

        int dwidth = mBitmap.getWidth();
        //获取图片缩放系数
        scale = (float) contentWidth / dwidth;
        //一次循环滚动的高度为缩放后图片高度的一半
        onePictureHeight = (mBitmap.getHeight() * scale) / 2;
        //确定系数，让水平方向满屏显示
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }

    /**
     * 开始滚动
     */
    private void startScroller() {
        // Removing first keeps repeated size changes from queueing several runnables, which would
        // multiply the scroll speed.
        removeCallbacks(scrollerRunnable);
        postDelayed(scrollerRunnable, speed);
    }

    /**
     * 停止滚动
     */
    private void stopScroller() {
        removeCallbacks(scrollerRunnable);
    }

    /**
     * 将要从屏幕上移除时，停止图片滚动
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroller();
        // After detach the bitmap is gone until onAttachedToWindow decodes it again.
        if (mBitmap != null) {
            // Frees the pixel memory while off screen. Setting the field to null marks the bitmap
            // for decoding again on attach.
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * 重新添加到屏幕时，重新解码被回收的图片并恢复滚动
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor has already decoded the bitmap, so this branch runs
        // only after a detach. Scrolling resumes here because onSizeChanged may not fire again.
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            updateCropMatrix();
            if (autoScroller)
                startScroller();
        }
    }

    /**
     * 尺寸变化时重新计算图片矩阵，需要时开始滚动
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropMatrix();
        if (autoScroller)
            startScroller();
    }
}
