/*
 * Holds one page of the orders reply: success and message, then EntityBean with a PageBean and the
 * order list. Each order carries its number, state, payment kind, creation time and a list of
 * detail rows, and each row names a course with its image and its price as text. Only states has a
 * setter, so a caller can change an order's shown state in place while every other field keeps the
 * parsed value.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of webapp queryOrderList: one page of the user's orders in one state.
 */
public class OrdersEntity {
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
        private PageBean page;
        private List<OrderListBean> orderList;

        public PageBean getPage() {
            return page;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        @Override
        public String toString() {
            // Reports only the count, and 0 when the list is null, so a missing list does not
            // throw; three orders print as EntityBean{orders=3}.
            return "EntityBean{orders=" + (orderList == null ? 0 : orderList.size()) + "}";
        }

        public static class PageBean {
            private int totalPageSize;
            /**
             * With totalPageSize 5 and currentPage 2, pages 3, 4 and 5 are still to come.
             */
            private int currentPage;
            private boolean last;

            public int getTotalPageSize() {
                return totalPageSize;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public boolean isLast() {
                return last;
            }
        }

        public static class OrderListBean {
            private int orderId;
            private String orderNo;
            /**
             * A string, not an enum; compare its text to tell states apart.
             */
            private String states;
            private String payType;
            private String createTime;
            private List<TrxorderDetailListBean> trxorderDetailList;

            public int getOrderId() {
                return orderId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getStates() {
                return states;
            }

            /**
             * The only setter in this file; it changes the state held in this object, not on the
             * server.
             */
            public void setStates(String states) {
                this.states = states;
            }

            public String getPayType() {
                return payType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public List<TrxorderDetailListBean> getTrxorderDetailList() {
                return trxorderDetailList;
            }

            public static class TrxorderDetailListBean {
                private String courseImgUrl;
                private String courseName;
                /**
                 * Price held as text here, while ResourseInfoEntity holds it as an int and
                 * ShopCartBean.CourseBean as a double.
                 */
                private String currentPirce;

                public String getCourseImgUrl() {
                    return courseImgUrl;
                }

                public String getCourseName() {
                    return courseName;
                }

                public String getCurrentPirce() {
                    return currentPirce;
                }
            }
        }
    }
}
