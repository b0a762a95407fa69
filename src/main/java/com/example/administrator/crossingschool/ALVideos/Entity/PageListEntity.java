/*
 * Response that holds one page of templates together with a timestamp, an oK flag, a message and
 * an error code. Each PageListBean describes one template: its id, title, description, video id,
 * cover image, and counts of views, likes and uses. It is the only response in the package that
 * also exposes setData to replace its list.
 */
package com.example.administrator.crossingschool.ALVideos.Entity;

import java.util.List;

/**
 * 模板分页列表
 */
public class PageListEntity {

    private long timestamp;
    private Boolean oK;
    private String message;
    private String errorCode;
    /**
     * WaterFallAdapter appends later pages into this same list through getData().addAll. The list
     * must therefore be non-null and mutable, and it stays shared with the adapter and with
     * SplicingUtil.
     */
    private List<PageListBean> data;

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The getter name getoK keeps the field name as it stands. Because oK is a boxed Boolean, it
     * returns null when the value was never set.
     */
    public Boolean getoK() {
        return oK;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<PageListBean> getData() {
        return data;
    }

    public void setData(List<PageListBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PageListEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * pageView, likeNum and useNum are primitive ints, so a missing count reads as 0.
     */
    public static class PageListBean {
        private int id;
        private String title;
        private String description;
        private String videoId;
        private String videoImg;
        private int pageView;
        private int likeNum;
        private int useNum;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public int getPageView() {
            return pageView;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getUseNum() {
            return useNum;
        }

        /**
         * description and videoImg are left out, so log lines do not show the long text or the
         * cover URL.
         */
        @Override
        public String toString() {
            return "PageListBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", pageView=" + pageView +
                    ", likeNum=" + likeNum +
                    ", useNum=" + useNum +
                    '}';
        }
    }
}
