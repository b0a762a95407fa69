/*
 * Maps an achievement reply into a list of AchievementListBean rows behind the usual success flag
 * and message. Each row keeps its status as text, so every check is a string compare, and absent
 * values are null.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Achievement data read by DialogUtil's honour dialogs.
 */
public class MyHonorEntity {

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
        private List<AchievementListBean> achievementList;

        public List<AchievementListBean> getAchievementList() {
            return achievementList;
        }

        public static class AchievementListBean {
            /** "get" when earned */
            private String isGet;
            /**
             * imgComplete and achImg are two picture strings per row, held side by side with no
             * rule here about which one is shown.
             */
            private String imgComplete;
            private String achImg;
            /** "yes" for an honour title */
            private String yesOrNo;
            /**
             * name and detail are display text with no length or null check in this class.
             */
            private String name;
            private String detail;

            public String getIsGet() {
                return isGet;
            }

            public String getImgComplete() {
                return imgComplete;
            }

            public String getAchImg() {
                return achImg;
            }

            public String getYesOrNo() {
                return yesOrNo;
            }

            public String getName() {
                return name;
            }

            public String getDetail() {
                return detail;
            }
        }
    }
}
