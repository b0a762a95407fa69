/*
 * Holds the share-params reply: success and message outside, the two titles and the picture path
 * in EntityBean. Both levels override toString, so logging the outer object prints the nested
 * titles and path as well.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Reply of the share-params request: the two share titles and the user's picture path.
 */
public class ShareDataEntity {

    private boolean success;
    private String message;
    /**
     * Null when absent; toString then prints entity=null, and callers of getEntity must check it.
     */
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        return "ShareDataEntity{success=" + success + ", message='" + message + "', entity=" + entity + '}';
    }

    public static class EntityBean {
        private String title1;
        private String title2;
        private String userPicImg;

        public String getTitle1() {
            return title1;
        }

        public String getTitle2() {
            return title2;
        }

        public String getUserPicImg() {
            return userPicImg;
        }

        @Override
        public String toString() {
            return "EntityBean{title1='" + title1 + "', title2='" + title2 + "', userPicImg='" + userPicImg + "'}";
        }
    }
}
