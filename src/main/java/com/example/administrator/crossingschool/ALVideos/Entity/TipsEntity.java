/*
 * Response with a message, an error code and a list of TipBean, each holding one suggestion title.
 * TipsAdapter shows these titles, one per row.
 */
package com.example.administrator.crossingschool.ALVideos.Entity;

import java.util.List;

/**
 * 搜索提示
 */
public class TipsEntity {

    private String message;
    private String errorCode;
    /**
     * Stays null when never set. TipsAdapter calls size() on the list it is given, so pass it an
     * empty list rather than null.
     */
    private List<TipBean> data;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<TipBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TipsEntity{" +
                "message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class TipBean {
        private String title;

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "TipBean{title='" + title + "'}";
        }
    }
}
