/*
 * Holds the sign-in reply: a string errorCode and message, and in data one EntityBean with the
 * signed-in user's ids, class, membership flags, upload-video limits and token. Fields have
 * getters only, so values come from field access by whatever fills the object; absent numbers read
 * as 0 and absent strings as null.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Sign-in reply: {errorCode, message, data: user}.
 */
public class LoginEntity {
    private String errorCode;
    private String message;
    private EntityBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public EntityBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints data through EntityBean.toString, or the word null when data is absent.
        return "LoginEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }

    public static class EntityBean {
        private int userId;
        private int sex;
        private int level;
        private int classGradesId;
        private String classGradesName;
        private String picImg;
        /**
         * hasMember, ukMember and isUploadVideo are flag-like values kept as strings, so callers
         * compare text rather than test a boolean.
         */
        private String hasMember;
        private String ukMember;
        private String userName;
        private String showName;
        private String mobile;
        private String faction;
        private String isUploadVideo;
        private int uploadVideoTime;
        /**
         * Two int limits; nothing here checks that uploadVideoMinTime stays below uploadVideoTime.
         */
        private int uploadVideoMinTime;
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

        public int getClassGradesId() {
            return classGradesId;
        }

        public String getClassGradesName() {
            return classGradesName;
        }

        public String getPicImg() {
            return picImg;
        }

        public String getHasMember() {
            return hasMember;
        }

        public String getUkMember() {
            return ukMember;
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

        public String getFaction() {
            return faction;
        }

        public String getIsUploadVideo() {
            return isUploadVideo;
        }

        public int getUploadVideoTime() {
            return uploadVideoTime;
        }

        public int getUploadVideoMinTime() {
            return uploadVideoMinTime;
        }

        public String getToken() {
            return token;
        }

        @Override
        public String toString() {
            // Lists only ids, names, mobile and hasMember; token, picImg, faction, ukMember and
            // the upload-video fields never appear in log output built from it.
            return "EntityBean{userId=" + userId + ", sex=" + sex + ", level=" + level + ", classGradesId=" + classGradesId
                    + ", userName='" + userName + "', showName='" + showName + "', mobile='" + mobile
                    + "', hasMember='" + hasMember + "'}";
        }
    }
}
