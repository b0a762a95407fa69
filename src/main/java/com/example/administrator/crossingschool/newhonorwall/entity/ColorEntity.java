/*
 * Parsed name colour reply: status fields plus one data object whose three strings are kept as the
 * server sends them, with toString methods that print all of them for logging.
 */
package com.example.administrator.crossingschool.newhonorwall.entity;

/**
 * Reply of the name colour request: {errorCode, data:{color:"#RRGGBB[,#RRGGBB]", achievementName,
 * gradeName}}.
 */
public class ColorEntity {
    private String errorCode;
    private String message;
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
        // data prints through DataBean.toString, and a null data prints as data=null.
        return "ColorEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }

    public static class DataBean {
        /**
         * Kept as the raw string; splitting it into one or two colours, in the format given above,
         * is up to whoever reads it.
         */
        private String color;
        private String achievementName;
        private String gradeName;

        public String getColor() {
            return color;
        }

        public String getAchievementName() {
            return achievementName;
        }

        public String getGradeName() {
            return gradeName;
        }

        @Override
        public String toString() {
            return "DataBean{color='" + color + "', achievementName='" + achievementName + "', gradeName='" + gradeName + "'}";
        }
    }
}
