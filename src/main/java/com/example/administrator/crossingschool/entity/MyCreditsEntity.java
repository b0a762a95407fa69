/*
 * Maps the credit-history reply: EntityBean holds four int totals, a PageBean and the current page
 * of CreditHistoryBean rows. PageBean and CreditHistoryBean are nested in the outer class, not in
 * EntityBean, so they are named MyCreditsEntity.PageBean and MyCreditsEntity.CreditHistoryBean. No
 * setters exist; missing values keep 0, false or null.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of POST {baseUrl}getCreditHistory: the user's credit totals and one page of the credit
 * record.
 */
public class MyCreditsEntity {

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
        /** 剩余学分 */
        private int residueCredits;
        /** 累计获得 */
        private int totalCredits;
        /** 学习获得 */
        private int learnCredits;
        /** 累计课时 */
        private int totalHours;
        private PageBean page;
        private List<CreditHistoryBean> creditHistory;

        public int getResidueCredits() {
            return residueCredits;
        }

        public int getTotalCredits() {
            return totalCredits;
        }

        public int getLearnCredits() {
            return learnCredits;
        }

        public int getTotalHours() {
            return totalHours;
        }

        public PageBean getPage() {
            return page;
        }

        public List<CreditHistoryBean> getCreditHistory() {
            return creditHistory;
        }
    }

    public static class PageBean {
        /**
         * currentPage and totalPageSize come as sent, with no check that the current page lies
         * within the total; last is a separate flag, so a caller paging on isLast() can stop even
         * while currentPage is below totalPageSize.
         */
        private int currentPage;
        private int totalPageSize;
        private boolean last;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPageSize() {
            return totalPageSize;
        }

        public boolean isLast() {
            return last;
        }
    }

    public static class CreditHistoryBean {
        private String description;
        /**
         * Held as sent in an int; this class neither marks nor checks whether a row adds or
         * removes credit.
         */
        private int credit;
        private String createTime;

        public String getDescription() {
            return description;
        }

        public int getCredit() {
            return credit;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
