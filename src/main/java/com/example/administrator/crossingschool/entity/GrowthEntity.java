/*
 * Maps the quiz-history reply onto nested read-only objects: success and message at the top, then
 * a list with one UserQuestionCountsBean per lesson. Fields have no setters, and a missing list
 * stays null rather than empty.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of GET {baseUrl}getRoomQuiz: the user's lessons with how many questions were asked and
 * answered right in each.
 */
public class GrowthEntity {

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

    public static class EntityBean {
        private List<UserQuestionCountsBean> userQuestionCounts;

        public List<UserQuestionCountsBean> getUserQuestionCounts() {
            return userQuestionCounts;
        }

        public static class UserQuestionCountsBean {
            private int courseKpointId;
            private int courseId;
            private String courseName;
            private String liveTime;
            /**
             * questionNum and rightNum are plain counts; nothing here keeps rightNum at or below
             * questionNum, and a caller turning the pair into a rate, such as 7 right of 10 asked
             * giving 0.7, must handle a questionNum of 0 itself.
             */
            private int questionNum;
            private int rightNum;

            public int getCourseKpointId() {
                return courseKpointId;
            }

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getLiveTime() {
                return liveTime;
            }

            public int getQuestionNum() {
                return questionNum;
            }

            public int getRightNum() {
                return rightNum;
            }
        }
    }
}
