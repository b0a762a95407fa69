/*
 * Holds the banner reply as a list of image and link pairs.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of webapp websiteImages: the mall banner. linkAddress holds the goods id as text.
 */
public class BannerEntity {
    private boolean success;
    private String message;
    private List<EntityBean> entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<EntityBean> getEntity() {
        return entity;
    }

    public static class EntityBean {
        private String imagesUrl;
        /**
         * This is text, not a number, so it has to be parsed before it can be used as a goods id.
         */
        private String linkAddress;

        public String getImagesUrl() {
            return imagesUrl;
        }

        public String getLinkAddress() {
            return linkAddress;
        }
    }
}
