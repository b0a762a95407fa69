/*
 * Read-only holder of the advertisement reply with one nested item class. Neither class has
 * setters or a constructor, so values can only reach the private fields by reflection.
 */
package com.example.administrator.crossingschool.my;

import java.util.List;

/**
 * Reply of the advertisement list: {errorCode, message, data:[{id, title, imgUrl, linkUrl}]}.
 */
public class AdvertisementEntity {

    private String errorCode;
    private String message;
    private List<AdvertisementBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<AdvertisementBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // data prints through each item's own toString; a null list prints as null.
        return "AdvertisementEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }

    /**
     * Static, so it can be built without an outer AdvertisementEntity.
     */
    public static class AdvertisementBean {
        private int id;
        private String title;
        private String imgUrl;
        private String linkUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        @Override
        public String toString() {
            // Prints id, title and linkUrl but leaves imgUrl out.
            return "AdvertisementBean{id=" + id + ", title='" + title + "', linkUrl='" + linkUrl + "'}";
        }
    }
}
