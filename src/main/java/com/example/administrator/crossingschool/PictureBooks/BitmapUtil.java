/*
 * Static fields used to hand picture-book data from one screen to the next. Each value stays until
 * it is overwritten, so a reader sees whatever the last book stored there.
 */
package com.example.administrator.crossingschool.PictureBooks;

import android.graphics.Bitmap;

import com.example.administrator.crossingschool.PictureBooks.entity.GrtUserBookDataEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.JsonBean;

import java.util.List;

/**
 * 绘本各界面之间传递的数据: 章节页写入封面和星级, 下载页写入页面数据与领读视频首帧, 阅读页读取
 */
public class BitmapUtil {
    public static String bookImageUrl;
    public static double bookStar;
    public static String bookName;
    /**
     * 每页领读视频的首帧, 按页码排列
     */
    public static List<BitmapBean> video_bitmap_list;
    /**
     * jsonBean is public and also has a static setter, so it can be assigned either way with the
     * same effect.
     */
    public static JsonBean jsonBean;
    /**
     * 服务器上的跟读记录, 没有时为 null
     */
    public static GrtUserBookDataEntity bookDataEntity;

    public static void setJsonBean(JsonBean jsonBean) {
        BitmapUtil.jsonBean = jsonBean;
    }

    /**
     * Holds a single page's first-frame bitmap.
     */
    public static class BitmapBean {
        private Bitmap bitmapstart;

        public Bitmap getBitmapstart() {
            return bitmapstart;
        }

        public void setBitmapstart(Bitmap bitmapstart) {
            this.bitmapstart = bitmapstart;
        }
    }
}
