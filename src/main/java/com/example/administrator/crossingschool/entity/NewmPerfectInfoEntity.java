/*
 * Holds the profile reply: status strings at the top and one EntityBean with the user's identity,
 * age and birthday, class, video-upload times and member flags. The flags come in two forms:
 * hasMember, ukMember and isUploadVideo are strings, while beforeBuyMember and hasAch are
 * booleans, so callers compare the text of the first and test the second directly. Only getters
 * exist, so the values stay as parsed.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Reply of GET /app/user/info: the signed-in user's profile and member state. Not the same class
 * as NewPerfectInfoEntity (the register reply).
 */
public class NewmPerfectInfoEntity {
    private String errorCode;
    private String message;
    /**
     * Null until the reply fills it; toString then prints data=null.
     */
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
        return "NewmPerfectInfoEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + "}";
    }

    public static class EntityBean {
        private int userId;
        private String userName;
        private String showName;
        private int sex;
        private int level;
        private String levelName;
        /**
         * Ints such as age, sex, level and classGradesId read 0 when the reply omits them, the
         * same as a real 0.
         */
        private int age;
        private String userBirthday;
        private String mobile;
        private String authTimeStr;
        private String picImg;
        /**
         * Kept as a String, not a boolean; compare its text rather than testing it as a truth
         * value.
         */
        private String isUploadVideo;
        private String uploadVideoTime;
        private String uploadVideoMinTime;
        private int classGradesId;
        private String classGradesName;
        private String hasMember;
        private String ukMember;
        /**
         * Primitive booleans default to false, so a missing key reads as false.
         */
        private boolean beforeBuyMember;
        private boolean hasAch;
        private String faction;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getShowName() {
            return showName;
        }

        public int getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getAge() {
            return age;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAuthTimeStr() {
            return authTimeStr;
        }

        public String getPicImg() {
            return picImg;
        }

        public String getIsUploadVideo() {
            return isUploadVideo;
        }

        public String getUploadVideoTime() {
            return uploadVideoTime;
        }

        public String getUploadVideoMinTime() {
            return uploadVideoMinTime;
        }

        public int getClassGradesId() {
            return classGradesId;
        }

        public String getClassGradesName() {
            return classGradesName;
        }

        public String getHasMember() {
            return hasMember;
        }

        public String getUkMember() {
            return ukMember;
        }

        public boolean isBeforeBuyMember() {
            return beforeBuyMember;
        }

        public boolean isHasAch() {
            return hasAch;
        }

        public String getFaction() {
            return faction;
        }

        @Override
        public String toString() {
            // Prints identity and mobile only; member flags, class and upload times are left out.
            return "EntityBean{userId=" + userId + ", userName='" + userName + "', showName='" + showName
                    + "', level=" + level + ", mobile='" + mobile + "'}";
        }
    }
}
