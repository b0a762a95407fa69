/*
 * A single static page list shared between screens. It is null until first set and then holds the
 * pages of the last book written.
 */
package com.example.administrator.crossingschool.PictureBooks;

import com.example.administrator.crossingschool.PictureBooks.entity.JsonBean;

import java.util.List;

/**
 * 当前绘本的页面列表(index.json 的 content), 下载页写入, 阅读页按页读取文字和视频
 */
public class TemporaryUtil {
    public static List<JsonBean.jsonBean> list;
}
