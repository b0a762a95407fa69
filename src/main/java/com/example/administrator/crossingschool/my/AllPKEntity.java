/*
 * Read-only holder for the PK reply. AllPKBean carries the winner, the title, both team scores and
 * both member lists, and each list item is a UserBean. No class here has setters, so every value
 * comes from filling the private fields directly.
 */
package com.example.administrator.crossingschool.my;

import java.util.List;

/**
 * Reply of GET /app/userQuestion/dibbling/all: the team PK result of one lesson.
 */
public class AllPKEntity {

    private String errorCode;
    private String message;
    private AllPKBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public AllPKBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AllPKEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }

    public static class AllPKBean {
        /** "red", "blue" or anything else for a draw */
        private String win;
        private String title;
        /**
         * Team scores are doubles, so a fractional total is kept as sent.
         */
        private double redTeam;
        private double blueTeam;
        /**
         * Either list stays null when the reply leaves it out; no empty list is put in its place.
         */
        private List<UserBean> redUsers;
        private List<UserBean> blueUsers;

        public String getWin() {
            return win;
        }

        public String getTitle() {
            return title;
        }

        public double getRedTeam() {
            return redTeam;
        }

        public double getBlueTeam() {
            return blueTeam;
        }

        public List<UserBean> getRedUsers() {
            return redUsers;
        }

        public List<UserBean> getBlueUsers() {
            return blueUsers;
        }

        @Override
        public String toString() {
            // Leaves both member lists out.
            return "AllPKBean{win='" + win + "', title='" + title + "', redTeam=" + redTeam + ", blueTeam=" + blueTeam + '}';
        }
    }

    /**
     * Static, and used by both member lists.
     */
    public static class UserBean {
        private String picImg;
        private String userName;
        private String showName;
        /**
         * star is a double, so a fractional value is kept.
         */
        private double star;
        private int ub;

        public String getPicImg() {
            return picImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getShowName() {
            return showName;
        }

        public double getStar() {
            return star;
        }

        public int getUb() {
            return ub;
        }
    }
}
