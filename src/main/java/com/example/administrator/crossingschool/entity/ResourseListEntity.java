/*
 * Holds one page of resources as ResourseBean items; PageBean sits in the outer class rather than
 * inside EntityBean as in NewsEntity and OrdersEntity, and it has no last flag.
 */
package com.example.administrator.crossingschool.entity;

import com.example.administrator.crossingschool.entity.extract.ResourseBean;

import java.util.List;

/**
 * Reply of GET webapp/resource/list: one page of the resources of a week or of a keyword.
 */
public class ResourseListEntity {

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
        private List<ResourseBean> courseList;
        private PageBean page;

        public List<ResourseBean> getCourseList() {
            return courseList;
        }

        public PageBean getPage() {
            return page;
        }
    }

    public static class PageBean {
        private int currentPage;
        /**
         * With no last flag, compare currentPage with totalPageSize: page 3 of 3 is the final
         * page.
         */
        private int totalPageSize;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPageSize() {
            return totalPageSize;
        }
    }
}
