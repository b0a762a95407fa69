/*
 * Request body for upload initialization that carries only a file name and a title, set through
 * two setters and never read back.
 */
package com.example.administrator.crossingschool.ALVideos.ApiEntity;

/**
 * 上传初始化请求
 */
public class InitUploadApiEntity {
    private String fileName;
    private String title;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
