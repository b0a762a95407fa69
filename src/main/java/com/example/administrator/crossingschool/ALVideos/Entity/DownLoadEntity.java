/*
 * Response to a template download request: a message, an error code and a DataBean that describes
 * one template. DataBean holds ids, a video URL, a cover image, a sort string, a title, a segment
 * type and a ContentBean with a second URL. Every field is read-only through getters because no
 * setters are declared.
 */
package com.example.administrator.crossingschool.ALVideos.Entity;

/**
 * 模板下载信息（segmentType 为 "videoNode" 时下载 videoUrl，为 "video" 时下载 content.url 压缩包）
 */
public class DownLoadEntity {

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
        return "DownLoadEntity{" +
                "message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * id and bgmId are primitive ints, so a value that was never filled in reads as 0 rather than
     * null.
     */
    public static class DataBean {
        private int id;
        private String type;
        private String videoUrl;
        private int bgmId;
        private String videoImg;
        private String videoId;
        private String sort;
        private String title;
        private String segmentType;
        private ContentBean content;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getBgmId() {
            return bgmId;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public String getSegmentType() {
            return segmentType;
        }

        public ContentBean getContent() {
            return content;
        }

        /**
         * videoImg and sort are left out of the printed text, so log lines do not show the cover
         * or the sort value.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", type='" + type + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", bgmId=" + bgmId +
                    ", videoId='" + videoId + '\'' +
                    ", title='" + title + '\'' +
                    ", segmentType='" + segmentType + '\'' +
                    ", content=" + content +
                    '}';
        }
    }

    /**
     * Holds only a URL string, which stays null if it was never set; toString prints it in quotes.
     */
    public static class ContentBean {
        private String url;

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "ContentBean{url='" + url + "'}";
        }
    }
}
