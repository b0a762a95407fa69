/*
 * Response that lists template categories as a two-level tree. Each NewPageListBean is a top-level
 * category with an id, a title and a list of ChildrenBean, and each child has its own id, title
 * and hasChildren flag. The wrapper also stores a timestamp and an oK flag, but these have no
 * getters and appear only in toString.
 */
package com.example.administrator.crossingschool.ALVideos.Entity;

import java.util.List;

/**
 * 模板分类（一级分类和它的二级分类）
 */
public class NewPageListEntity {

    private long timestamp;
    private Boolean oK;
    private String message;
    private String errorCode;
    private List<NewPageListBean> data;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<NewPageListBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "NewPageListEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class NewPageListBean {
        private int id;
        private String title;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Stays null when the category came without a children list, so any loop over it needs a
         * null check first.
         */
        public List<ChildrenBean> getChildren() {
            return children;
        }

        @Override
        public String toString() {
            return "NewPageListBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", children=" + children +
                    '}';
        }

        public static class ChildrenBean {
            private int id;
            private String title;
            /**
             * This is a boxed Boolean, so getHasChildren can return null. Unboxing that null into
             * a boolean throws NullPointerException.
             */
            private Boolean hasChildren;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public Boolean getHasChildren() {
                return hasChildren;
            }

            @Override
            public String toString() {
                return "ChildrenBean{" +
                        "id=" + id +
                        ", title='" + title + '\'' +
                        ", hasChildren=" + hasChildren +
                        '}';
            }
        }
    }
}
