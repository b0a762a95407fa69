/*
 * Parses the sign-in calendar reply into three nested levels. The top object holds status fields;
 * its data bean holds the streak count, the today flag and a week list; each week holds a Monday
 * date and the days signed. Only getters are offered, and toString at each level prints its
 * children through their own toString. timestamp and oK have no getters, so they appear only in
 * toString.
 */
package com.example.administrator.crossingschool.net.api.apiEntity;

import java.util.List;

/**
 * 签到日历：连续签到天数、今天是否已签到（"yes"/"no"）、每周已签到的日子
 */
public class NewSignInApiEntity {

    private long timestamp;
    /**
     * Boxed Boolean, so a missing oK prints as null in toString.
     */
    private Boolean oK;
    private String message;
    private String errorCode;
    private NewSignInApiBean data;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public NewSignInApiBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "NewSignInApiEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class NewSignInApiBean {
        private int totalSign;
        /**
         * A String, so compare it with equals rather than ==; a missing key leaves it null.
         */
        private String yesOrNo;
        private List<WeekBean> weekList;

        public int getTotalSign() {
            return totalSign;
        }

        public String getYesOrNo() {
            return yesOrNo;
        }

        public List<WeekBean> getWeekList() {
            return weekList;
        }

        @Override
        public String toString() {
            return "NewSignInApiBean{" +
                    "totalSign=" + totalSign +
                    ", yesOrNo='" + yesOrNo + '\'' +
                    ", weekList=" + weekList +
                    '}';
        }
    }

    public static class WeekBean {
        /** 这一周周一 "yyyy-MM-dd HH:mm:ss" */
        private String monday;
        /**
         * Null for a week that has no sign key. Each SignBean pairs a weekday index with its sign
         * time.
         */
        private List<SignBean> sign;

        public String getMonday() {
            return monday;
        }

        public List<SignBean> getSign() {
            return sign;
        }

        @Override
        public String toString() {
            return "WeekBean{" +
                    "monday='" + monday + '\'' +
                    ", sign=" + sign +
                    '}';
        }
    }

    public static class SignBean {
        /** 星期几，0 为周日 */
        private int day;
        /**
         * Kept as raw text, unlike day, which is an int.
         */
        private String signTime;

        public int getDay() {
            return day;
        }

        public String getSignTime() {
            return signTime;
        }

        @Override
        public String toString() {
            return "SignBean{" +
                    "day=" + day +
                    ", signTime='" + signTime + '\'' +
                    '}';
        }
    }
}
