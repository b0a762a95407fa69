/*
 * Holds the detail reply in three levels: EntityBean pairs the resource with the bought flag,
 * ResourceDetailBean gives the header and price, and DetailListBean gives each video. Only getters
 * exist, so the parsed reply is read as is.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of GET webapp/resource/detail: a resource's header, its price, its videos (detailList)
 * and whether the user has bought it.
 */
public class ResourseInfoEntity {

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
        private ResourceDetailBean resourceDetail;
        /**
         * A primitive boolean, so a missing key reads as false, the same as not bought.
         */
        private boolean haveBuy;

        public ResourceDetailBean getResourceDetail() {
            return resourceDetail;
        }

        public boolean isHaveBuy() {
            return haveBuy;
        }

        public static class ResourceDetailBean {
            private int courseId;
            private String courseName;
            private String logo;
            private String subjectName;
            /**
             * Held as an int, while ShopCartBean.CourseBean keeps currentPrice as a double and
             * OrdersEntity keeps a price as text.
             */
            private int currentPrice;
            /**
             * Null or empty when the resource has no videos.
             */
            private List<DetailListBean> detailList;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getLogo() {
                return logo;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public int getCurrentPrice() {
                return currentPrice;
            }

            public List<DetailListBean> getDetailList() {
                return detailList;
            }

            /**
             * One video of the resource.
             */
            public static class DetailListBean {
                /**
                 * Reads 0 if the reply omits it.
                 */
                private int kpointId;
                private String name;
                private String videoUrl;
                private String videoImg;

                public int getKpointId() {
                    return kpointId;
                }

                public String getName() {
                    return name;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public String getVideoImg() {
                    return videoImg;
                }
            }
        }
    }
}
