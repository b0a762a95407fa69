/*
 * Holds the parsed reply with a picture book's share details. The outer object wraps a DataBean
 * with title, content, url and frontCover, and callers reach it through getData. errorCode and
 * message have no getters and show up only in toString.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

/**
 * 绘本分享信息: 标题、内容、链接、封面
 */
public class ShareEntity {
    private String errorCode;
    private String message;
    /**
     * The only outer field with a getter, so callers get to title, url and cover through it. It
     * should be null-checked, because nothing here ensures it is set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Share payload with the four strings a share action needs: title, content text, link url and
     * cover image path.
     */
    public static class DataBean {
        private String title;
        private String content;
        private String url;
        private String frontCover;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getFrontCover() {
            return frontCover;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    ", frontCover='" + frontCover + '\'' +
                    '}';
        }
    }
}
