/*
 * Unwraps the weekly report in three layers. The reply's EntityBean holds one ReportBean, which
 * names the class, gives its actual size and lists one InfoListBean per lesson. All fields are
 * read-only through getters.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of GET {baseUrl}learningReport: the class's lessons inside one week, each with how many
 * students signed in, finished the lesson and answered its questions.
 */
public class ClazzReportEntity {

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
        private ReportBean report;

        public ReportBean getReport() {
            return report;
        }

        public static class ReportBean {
            private String className;
            private int classSizeReality;
            private List<InfoListBean> infoList;

            public String getClassName() {
                return className;
            }

            /**
             * The class size is the whole that each lesson's counts can be read against; for
             * example, signNum 18 with classSizeReality 24 means 18 of 24 students signed in,
             * which is 75%.
             */
            public int getClassSizeReality() {
                return classSizeReality;
            }

            public List<InfoListBean> getInfoList() {
                return infoList;
            }

            public static class InfoListBean {
                private String courseName;
                private String showTime;
                /**
                 * The three counts are separate whole numbers per lesson; nothing in this type
                 * ties one to another.
                 */
                private int signNum;
                private int finishNum;
                private int answerNum;

                public String getCourseName() {
                    return courseName;
                }

                /**
                 * showTime stays text; it is not parsed into a date here.
                 */
                public String getShowTime() {
                    return showTime;
                }

                public int getSignNum() {
                    return signNum;
                }

                public int getFinishNum() {
                    return finishNum;
                }

                public int getAnswerNum() {
                    return answerNum;
                }
            }
        }
    }
}
