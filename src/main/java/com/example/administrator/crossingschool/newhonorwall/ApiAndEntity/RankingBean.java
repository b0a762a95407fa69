/*
 * Holds the parsed theme ranking reply as nested plain classes that expose getters only. The field
 * names must match the reply's JSON keys, including randingList as it is spelled there, or the
 * matching values are left at their defaults.
 */
package com.example.administrator.crossingschool.newhonorwall.ApiAndEntity;

import java.util.List;

/**
 * Reply of the theme integral ranking: {errorCode, message, data:{randingList:[...]}}.
 */
public class RankingBean {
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
        // Prints only the two status fields, so a log line never shows the ranking rows.
        return "RankingBean{errorCode='" + errorCode + "', message='" + message + "'}";
    }

    public static class DataBean {
        /**
         * Named after the JSON key randingList; renaming the field without the key leaves the list
         * null.
         */
        private List<RandingListBean> randingList;

        public List<RandingListBean> getRandingList() {
            return randingList;
        }
    }

    /**
     * One row of the ranking; NewIntegralRankingActivity hands the whole bean to RankingAdapter,
     * which reads these rows.
     */
    public static class RandingListBean {
        private String picImg;
        private String userName;
        private String faction;
        /**
         * An int, so a row whose total is missing reads as 0 rather than null.
         */
        private int total;
        private String color;
        private String levelName;
        private String achName;

        public String getPicImg() {
            return picImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getFaction() {
            return faction;
        }

        public int getTotal() {
            return total;
        }

        public String getColor() {
            return color;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getAchName() {
            return achName;
        }
    }
}
