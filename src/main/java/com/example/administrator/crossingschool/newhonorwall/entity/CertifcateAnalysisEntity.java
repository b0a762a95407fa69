/*
 * Parsed certificate reply: a status pair plus a list of certificates, each a flat set of strings
 * read through getters with no setters.
 */
package com.example.administrator.crossingschool.newhonorwall.entity;

import java.util.List;

/**
 * Reply of the certificate request: one certificate per finished week of the theme.
 */
public class CertifcateAnalysisEntity {
    private String errorCode;
    private String message;
    private List<CertifcateBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<CertifcateBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Logs only the size of the list, never its entries; a missing list prints as data=null.
        return "CertifcateAnalysisEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + (data == null ? null : data.size()) + '}';
    }

    public static class CertifcateBean {
        /**
         * Distinct from userCertificateImg below; WeShareBitmapUtils shares userCertificateImg,
         * not this field, when it does not use a snapshot.
         */
        private String certificateImg;
        /**
         * WeShareBitmapUtils uses msg as the share text and certificateName as the share title.
         */
        private String msg;
        private String certificateName;
        private String levelName;
        private String themeName;
        private String weekName;
        /**
         * Kept as the server's string; nothing here parses it into a date.
         */
        private String createTime;
        private String showName;
        private String userCertificateImg;

        public String getCertificateImg() {
            return certificateImg;
        }

        public String getMsg() {
            return msg;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getThemeName() {
            return themeName;
        }

        public String getWeekName() {
            return weekName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getShowName() {
            return showName;
        }

        public String getUserCertificateImg() {
            return userCertificateImg;
        }
    }
}
