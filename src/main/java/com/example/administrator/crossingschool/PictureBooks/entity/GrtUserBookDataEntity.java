/*
 * A read-only response model with private fields and getters only, filled by reflection during
 * deserialization. DataBean holds a duration multiple, one UbookBean for the whole book and a list
 * of PageBean entries with each page's audio path, star, score and version. message has no getter
 * and can only be seen through toString. Every numeric field is a primitive, so any value missing
 * from the response reads as 0.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

import java.util.List;

/**
 * 服务器上用户这本绘本的跟读记录: 整本(ubook)与每一页(upages)
 */
public class GrtUserBookDataEntity {
    private String errorCode;
    private String message;
    /**
     * data stays null when the response has no data object, so check for null before calling
     * anything on getData().
     */
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GrtUserBookDataEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * 测评时长系数
         */
        private double multiple;
        /**
         * ubook and upages are null when missing from the response, which is not the same as an
         * empty list, so check for both.
         */
        private UbookBean ubook;
        private List<PageBean> upages;

        public double getMultiple() {
            return multiple;
        }

        public UbookBean getUbook() {
            return ubook;
        }

        public List<PageBean> getUpages() {
            return upages;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "multiple=" + multiple +
                    ", ubook=" + ubook +
                    ", upages=" + upages +
                    '}';
        }
    }

    public static class UbookBean {
        private String bookId;
        /**
         * follow and version are ints that default to 0 when missing.
         */
        private int follow;
        private int version;

        public String getBookId() {
            return bookId;
        }

        public int getFollow() {
            return follow;
        }

        public int getVersion() {
            return version;
        }

        @Override
        public String toString() {
            return "UbookBean{" +
                    "bookId='" + bookId + '\'' +
                    ", follow=" + follow +
                    ", version=" + version +
                    '}';
        }
    }

    public static class PageBean {
        private String pageId;
        private String audioFile;
        /**
         * star and score are doubles, so fractional server values are kept; for example 2.5 stays
         * 2.5 rather than being truncated.
         */
        private double star;
        private double score;
        /**
         * This version belongs to a single page and is stored apart from UbookBean.version, so
         * each must be read from its own object.
         */
        private int version;

        public String getPageId() {
            return pageId;
        }

        public String getAudioFile() {
            return audioFile;
        }

        public double getStar() {
            return star;
        }

        public double getScore() {
            return score;
        }

        public int getVersion() {
            return version;
        }

        @Override
        public String toString() {
            return "PageBean{" +
                    "pageId='" + pageId + '\'' +
                    ", audioFile='" + audioFile + '\'' +
                    ", star=" + star +
                    ", score=" + score +
                    ", version=" + version +
                    '}';
        }
    }
}
