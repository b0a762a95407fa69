/*
 * Response to upload initialization: a message, an error code and a DataBean with the video id,
 * the upload address and the upload auth string. All values are read-only through getters, and a
 * null data means none of the three is available.
 */
package com.example.administrator.crossingschool.ALVideos.Entity;

/**
 * 上传前获取的视频id、上传地址和上传凭证
 */
public class InitUploadEntity {

    private String message;
    private String errorCode;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "InitUploadEntity{" +
                "message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String videoId;
        private String uploadAddress;
        private String uploadAuth;

        public String getVideoId() {
            return videoId;
        }

        public String getUploadAddress() {
            return uploadAddress;
        }

        public String getUploadAuth() {
            return uploadAuth;
        }

        /**
         * uploadAuth is left out of the printed text, so logging this bean does not write the
         * credential into the log.
         */
        @Override
        public String toString() {
            return "DataBean{videoId='" + videoId + "', uploadAddress='" + uploadAddress + "'}";
        }
    }
}
