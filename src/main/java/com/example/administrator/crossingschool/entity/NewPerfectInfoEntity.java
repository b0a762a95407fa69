/*
 * Holds the registration reply: the outer object carries the status strings and the nested
 * DataBean carries the new account. Both levels expose getters only, so callers read, and never
 * change, the parsed values.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Registration reply: {errorCode, message, data: the new user}.
 */
public class NewPerfectInfoEntity {
    private String errorCode;
    private String message;
    /**
     * Stays null unless the reply filled it; check it before reading the account.
     */
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Appends data through DataBean.toString, or the word null when data is absent.
        return "NewPerfectInfoEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }

    public static class DataBean {
        private int userId;
        private int sex;
        private int level;
        private String userName;
        private String showName;
        private String mobile;
        private String token;

        public int getUserId() {
            return userId;
        }

        public int getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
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

        public String getToken() {
            return token;
        }

        @Override
        public String toString() {
            // Prints only id, sex, level and user name; mobile, showName and token stay out of log
            // output.
            return "{userId=" + userId + ", sex=" + sex + ", level=" + level + ", userName='" + userName + "'}";
        }
    }
}
