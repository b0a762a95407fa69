/*
 * Share response whose data holds a web address and two title lines. message, errorCode and data
 * have getters, while timestamp and oK appear only in toString.
 */
package com.example.administrator.crossingschool.weex.Entity;

/**
 * 课卡分享内容：网页地址和两行标题
 */
public class ShareStudyEntity {

    private long timestamp;
    private Boolean oK;
    private String message;
    private String errorCode;
    /**
     * Null when the response carries no data object, so callers check it before calling getUrl or
     * the title getters.
     */
    private ShareBean data;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ShareBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ShareStudyEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The share payload itself: url, title1 and title2, read-only through getters.
     */
    public static class ShareBean {
        private String url;
        private String title1;
        private String title2;

        public String getUrl() {
            return url;
        }

        public String getTitle1() {
            return title1;
        }

        public String getTitle2() {
            return title2;
        }

        @Override
        public String toString() {
            return "ShareBean{" +
                    "url='" + url + '\'' +
                    ", title1='" + title1 + '\'' +
                    ", title2='" + title2 + '\'' +
                    '}';
        }
    }
}
