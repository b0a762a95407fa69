/*
 * The response model for the download request: errorCode and message at the top level, and a
 * DataBean with the package URL and an int version. Every field is private and read through a
 * getter.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

/**
 * 绘本下载地址与版本
 */
public class PictureBooksGetDownloadPathEntity {
    private String errorCode;
    private String message;
    /**
     * data is null when the response has no data object, so check it before calling
     * getData().getUrl().
     */
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PictureBooksGetDownloadPathEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String url;
        /**
         * version defaults to 0 when the response does not include it.
         */
        private int version;

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "url='" + url + '\'' +
                    ", version=" + version +
                    '}';
        }
    }
}
