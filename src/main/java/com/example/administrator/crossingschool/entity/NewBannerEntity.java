/*
 * Holds the banner reply as a string errorCode and message plus a list of EntityBean rows, each an
 * image address, the sellType text, the lIVEType number and a link. Fields have only getters; an
 * absent lIVEType reads as 0, the same value as preview.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of GET /app/home/banner: the home banner images. sellType decides what a tap opens
 * ("resource", "LIVE", "advertising" or goods); lIVEType is 0 (preview) or 3 (live) for LIVE.
 */
public class NewBannerEntity {

    private String errorCode;
    private String message;
    private List<EntityBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<EntityBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the whole data list, which calls EntityBean.toString on each row, so one log line
        // grows with the number of banners.
        return "NewBannerEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class EntityBean {
        private String imagesUrl;
        private String sellType;
        private int lIVEType;
        private String linkAddress;

        public String getImagesUrl() {
            return imagesUrl;
        }

        public String getSellType() {
            return sellType;
        }

        /**
         * The getter keeps the field's odd casing, getlIVEType, so code looking for getLIVEType
         * will not find it.
         */
        public int getlIVEType() {
            return lIVEType;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        @Override
        public String toString() {
            return "EntityBean{" +
                    "imagesUrl='" + imagesUrl + '\'' +
                    ", sellType='" + sellType + '\'' +
                    ", lIVEType=" + lIVEType +
                    ", linkAddress='" + linkAddress + '\'' +
                    '}';
        }
    }
}
