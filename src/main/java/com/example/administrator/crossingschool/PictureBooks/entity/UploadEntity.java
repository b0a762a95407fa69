/*
 * Builds the request body that submits a follow-reading result for one book. It holds one
 * uBookBean with the whole-book star and version, and a list of pageBean items with per-page
 * audio, star, score and version. Callers fill it through setters; the only getter is getUbook.
 * toString nests the book and page beans for logging.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

import java.util.List;

/**
 * 提交跟读记录的请求体: {ubook:{bookId, star, version}, upages:[{pageId, audioFile, star, score, version}]}
 */
public class UploadEntity {
    /**
     * Whole-book result; it stays null unless setUbook is called.
     */
    private uBookBean ubook;
    /**
     * Per-page results, stored as the list reference passed in. Later changes the caller makes to
     * that list show up here.
     */
    private List<pageBean> upages;

    public uBookBean getUbook() {
        return ubook;
    }

    public void setUbook(uBookBean ubook) {
        this.ubook = ubook;
    }

    public void setUpages(List<pageBean> upages) {
        this.upages = upages;
    }

    @Override
    public String toString() {
        return "UploadEntity{" +
                "ubook=" + ubook +
                ", upages=" + upages +
                '}';
    }

    /**
     * Book-level part of the upload. Its star is a double, while each page's star is an int.
     */
    public static class uBookBean {
        private String bookId;
        /**
         * double, so a book star can carry a fraction, for example an average of page stars such
         * as 2.5.
         */
        private double star;
        private int version;

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setStar(double star) {
            this.star = star;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "uBookBean{" +
                    "bookId='" + bookId + '\'' +
                    ", star=" + star +
                    ", version=" + version +
                    '}';
        }
    }

    /**
     * One recorded page: the page id, the path of its audio file, and the whole-number star and
     * score for that page.
     */
    public static class pageBean {
        private String pageId;
        /**
         * Path of the recorded audio as a string; this class only carries it and never checks that
         * the file exists.
         */
        private String audioFile;
        private int star;
        private int score;
        private int version;

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setAudioFile(String audioFile) {
            this.audioFile = audioFile;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "pageBean{" +
                    "pageId='" + pageId + '\'' +
                    ", audioFile='" + audioFile + '\'' +
                    ", star=" + star +
                    ", score=" + score +
                    ", version=" + version +
                    '}';
        }
    }
}
