/*
 * A write-only request holder: bookId has a setter but no getter, so its value can only leave this
 * class through reflection-based serialization.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

/**
 * 请求体 {"bookId"}: 下载地址、用户绘本数据、分享信息都用它
 */
public class DownEntity {
    private String bookId;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
