/*
 * A write-only request holder with a single themeId. It has no getter, so serialization has to
 * read the private field directly.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

/**
 * 请求体 {"themeId"}: 主题下的绘本列表
 */
public class PictureBooksList {
    private String themeId;

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
