/*
 * Holds the home reply: string errorCode and message, a long timestamp and a HomeBean with a
 * UsetInfoBean summary, two lists of the same courseRecommendBean row type and two video strings.
 * Only setType exists as a setter; everything else is read-only from outside, and absent values
 * keep 0 or null.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of POST /app/home: the user summary for the home header, the recommended live courses,
 * the playback courses and the easy-school video. timestamp is the server time of the reply.
 */
public class NewHomeEntity {

    private String errorCode;
    private String message;
    /**
     * A long, so it can hold a millisecond count; an int passes its limit of 2147483647 ms after
     * about 24.8 days.
     */
    private long timestamp;
    private HomeBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public HomeBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints data through HomeBean.toString, so one log line can include every course row of
        // both lists.
        return "NewHomeEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", timestamp=" + timestamp +
                ", data=" + data +
                '}';
    }

    public static class HomeBean {
        private UsetInfoBean userInfo;
        /**
         * courseRecommend and playBackList share one row type, so code written for one list works
         * on the other; either stays null when absent.
         */
        private List<courseRecommendBean> courseRecommend;
        private List<courseRecommendBean> playBackList;
        /**
         * video and videoUrl are two separate strings; HomeBean.toString prints video but not
         * videoUrl.
         */
        private String video;
        private String videoUrl;

        public UsetInfoBean getUserInfo() {
            return userInfo;
        }

        public List<courseRecommendBean> getCourseRecommend() {
            return courseRecommend;
        }

        public List<courseRecommendBean> getPlayBackList() {
            return playBackList;
        }

        public String getVideo() {
            return video;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        @Override
        public String toString() {
            return "HomeBean{" +
                    "userInfo=" + userInfo +
                    ", courseRecommend=" + courseRecommend +
                    ", playBackList=" + playBackList +
                    ", video='" + video + '\'' +
                    '}';
        }

        public static class UsetInfoBean {
            /**
             * A token field of its own, apart from LoginEntity's; UsetInfoBean.toString leaves it
             * and imgUrl out.
             */
            private String token;
            private String faction;
            private String imgUrl;
            private String userName;
            private int totalHours;
            private int completeNumber;
            /**
             * totalHours, completeNumber and remediationNumber are ints, 0 when absent, so a new
             * user and a missing summary look the same.
             */
            private int remediationNumber;

            public String getToken() {
                return token;
            }

            public String getFaction() {
                return faction;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getUserName() {
                return userName;
            }

            public int getTotalHours() {
                return totalHours;
            }

            public int getCompleteNumber() {
                return completeNumber;
            }

            public int getRemediationNumber() {
                return remediationNumber;
            }

            @Override
            public String toString() {
                return "UsetInfoBean{" +
                        "userName='" + userName + '\'' +
                        ", faction='" + faction + '\'' +
                        ", totalHours=" + totalHours +
                        ", completeNumber=" + completeNumber +
                        ", remediationNumber=" + remediationNumber +
                        '}';
            }
        }
    }

    /**
     * One course row, in the recommend list and in the playback list. type: 1 preview, 2 sign-in,
     * 3 live room, 4 tutoring (补习), 5 review (复习). beginTime is the live start in ms (0 = none).
     */
    public static class courseRecommendBean {
        private int type;
        private int courseId;
        private String courseName;
        private int kpointId;
        /**
         * Boxed like the row field in NewCourseListEntity, so it can be null; unboxing a null into
         * boolean throws.
         */
        private Boolean young;
        private String logo;
        private String specialtyName;
        private double star;
        /**
         * Check for 0 before turning it into a time, so that a beginTime of 0 is not shown as a
         * start at the epoch.
         */
        private long beginTime;

        public int getType() {
            return type;
        }

        /**
         * The only setter among the row fields, so a caller can change a row's type after parsing,
         * for example from 1 to 3, and the change is seen by everything holding the same row.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getKpointId() {
            return kpointId;
        }

        public Boolean getYoung() {
            return young;
        }

        public String getLogo() {
            return logo;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public double getStar() {
            return star;
        }

        public long getBeginTime() {
            return beginTime;
        }

        @Override
        public String toString() {
            // Prints type, ids and name only; logo, specialtyName, star, young and beginTime are
            // left out.
            return "courseRecommendBean{" +
                    "type=" + type +
                    ", courseId=" + courseId +
                    ", courseName='" + courseName + '\'' +
                    ", kpointId=" + kpointId +
                    '}';
        }
    }
}
