/*
 * Request a student sends to create a short video. It carries a background music id, a tid and a
 * nested VideoBean with a title, a type and a video id. Callers fill it only through setters, and
 * toString prints everything for logging, with the nested bean printed through its own toString.
 */
package com.example.administrator.crossingschool.ALVideos.ApiEntity;

/**
 * 学员创建短视频的请求
 */
public class ShareApiEntity {
    private Integer bgmId;
    private Integer tid;
    private VideoBean video;

    public void setBgmId(Integer bgmId) {
        this.bgmId = bgmId;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // A video that was never set prints as video=null, because string concatenation turns a
        // null reference into the text null.
        return "ShareApiEntity{" +
                "bgmId=" + bgmId +
                ", tid=" + tid +
                ", video=" + video +
                '}';
    }

    /**
     * Holds the video's title, type and id as strings; toString wraps each in quotes, so a null
     * value prints as 'null'.
     */
    public static class VideoBean {
        private String title;
        private String type;
        private String videoId;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public String toString() {
            return "VideoBean{" +
                    "title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", videoId='" + videoId + '\'' +
                    '}';
        }
    }
}
