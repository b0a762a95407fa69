/*
 * Nests the label list two levels deep, EntityBean then StoreLabelListBean. Every field is
 * read-only through getters except tag.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of webapp store/storeLabels: the colours (labelType 1) and sizes (labelType 2) of a good.
 * tag marks the label the user has chosen.
 */
public class ChooseGoodTypeEntity {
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
        private List<StoreLabelListBean> storeLabelList;

        public List<StoreLabelListBean> getStoreLabelList() {
            return storeLabelList;
        }

        /**
         * Colours and sizes share one list and are told apart only by labelType, so a screen
         * showing one kind must filter the list by type.
         */
        public static class StoreLabelListBean {
            private int id;
            private String labelName;
            private int labelType;
            private boolean tag;

            public int getId() {
                return id;
            }

            public String getLabelName() {
                return labelName;
            }

            public int getLabelType() {
                return labelType;
            }

            public boolean isTag() {
                return tag;
            }

            /**
             * tag is the one field written after parsing; setting it on one label leaves every
             * other label's tag unchanged.
             */
            public void setTag(boolean tag) {
                this.tag = tag;
            }
        }
    }
}
