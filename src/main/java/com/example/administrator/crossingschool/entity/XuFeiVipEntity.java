/*
 * Holds the renewal reply: success and message, then EntityBean with the member kind and the
 * account's names, mobile and level name. Only EntityBean is Serializable, so it, not the outer
 * reply, is the part that can go into an Intent or Bundle.
 */
package com.example.administrator.crossingschool.entity;

import java.io.Serializable;

/**
 * Reply of webapp toRennew: the account a renewal is for (names, account, level, member kind).
 */
public class XuFeiVipEntity {
    private boolean success;
    private String message;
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

    public static class EntityBean implements Serializable {
        /**
         * Spelled memeberName, and the getter keeps that spelling.
         */
        private String memeberName;
        private String userName;
        private String showName;
        private String mobile;
        private String levelName;

        public String getMemeberName() {
            return memeberName;
        }

        public String getUserName() {
            return userName;
        }

        public String getShowName() {
            return showName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getLevelName() {
            return levelName;
        }
    }
}
