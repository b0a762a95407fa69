/*
 * Holds one page of the messages reply: success and message at the top, then EntityBean with the
 * letters of the page and a PageBean giving the page count and whether this page is the final one.
 * isLast and totalPageSize let a caller decide whether to ask for the next page.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of webapp letter: one page of the user's messages and the paging state.
 */
public class NewsEntity {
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
         * Null or empty when the page holds no letters.
         */
        private List<LetterListBean> letterList;
        private PageBean page;

        public List<LetterListBean> getLetterList() {
            return letterList;
        }

        public PageBean getPage() {
            return page;
        }

        public static class LetterListBean {
            private int id;
            private String title;
            private String content;
            /**
             * Kept as the reply's text, not parsed into a date.
             */
            private String addTime;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAddTime() {
                return addTime;
            }
        }

        public static class PageBean {
            private int totalPageSize;
            /**
             * True on the final page; it also reads false when the reply omits it.
             */
            private boolean last;

            public int getTotalPageSize() {
                return totalPageSize;
            }

            public boolean isLast() {
                return last;
            }
        }
    }
}
