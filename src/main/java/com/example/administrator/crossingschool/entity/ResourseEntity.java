/*
 * Holds the resource home reply: a recommended list of ResourseBean items and a list of week
 * groups, each with an id, name and image. The recommended items use ResourseBean, the same type
 * as the resource list in ResourseListEntity, so both lists carry the same four fields.
 */
package com.example.administrator.crossingschool.entity;

import com.example.administrator.crossingschool.entity.extract.ResourseBean;

import java.util.List;

/**
 * Reply of GET webapp/resource/main: the recommended resources and the weekly resource groups.
 */
public class ResourseEntity {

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
        /**
         * Either list can be null or empty when the reply has none; check before iterating.
         */
        private List<ResourseBean> recommendList;
        private List<ResourceListBean> resourceList;

        public List<ResourseBean> getRecommendList() {
            return recommendList;
        }

        public List<ResourceListBean> getResourceList() {
            return resourceList;
        }

        public static class ResourceListBean {
            /**
             * Reads 0 when the reply omits it, the int default.
             */
            private int weekId;
            private String weekName;
            private String imgUrl;

            public int getWeekId() {
                return weekId;
            }

            public String getWeekName() {
                return weekName;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
