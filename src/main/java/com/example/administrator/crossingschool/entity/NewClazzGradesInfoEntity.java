/*
 * Holds the class-info reply: a string errorCode and message around one ClazzGradesInfoBean that
 * links five parts, the class, its keguan, the schedule list, the user's own row and the
 * classmates list. All inner types sit directly in the outer class, with lower-case names such as
 * classInfoBean. Only userInfoBean has setters and an explicit constructor, so it is the one part
 * a caller can build or change; the other parts are read-only from outside and absent fields keep
 * 0 or null.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of GET /app/classgrades/info: the user's class, its keguan, the schedule, the user's own
 * row and the first page of classmates. errorCode "UCG4001" means the user is in no class.
 */
public class NewClazzGradesInfoEntity {

    private String errorCode;
    private String message;
    /**
     * Stays null when the reply has no data object, so check it before reading its parts.
     */
    private ClazzGradesInfoBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ClazzGradesInfoBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints data through ClazzGradesInfoBean.toString, which keeps the line short.
        return "NewClazzGradesInfoEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }

    public static class ClazzGradesInfoBean {
        private classInfoBean classInfo;
        private keguanBean keguan;
        private List<classScheduleBean> classSchedule;
        private userInfoBean userInfo;
        private List<userListBean> userList;

        public classInfoBean getClassInfo() {
            return classInfo;
        }

        public keguanBean getKeguan() {
            return keguan;
        }

        public List<classScheduleBean> getClassSchedule() {
            return classSchedule;
        }

        public userInfoBean getUserInfo() {
            return userInfo;
        }

        public List<userListBean> getUserList() {
            return userList;
        }

        @Override
        public String toString() {
            // Prints only the class and the number of classmates, not the rows; a null userList
            // shows as 0, so 0 can mean either an empty or a missing list.
            return "ClazzGradesInfoBean{classInfo=" + classInfo + ", userList=" + (userList == null ? 0 : userList.size()) + '}';
        }
    }

    public static class classInfoBean {
        private int classId;
        private int level;
        private String className;
        /**
         * The number of students in the class as an int, separate from the size of userList, which
         * holds only the first page.
         */
        private int classSizeReality;

        public int getClassId() {
            return classId;
        }

        public int getLevel() {
            return level;
        }

        public String getClassName() {
            return className;
        }

        public int getClassSizeReality() {
            return classSizeReality;
        }

        @Override
        public String toString() {
            return "classInfoBean{classId=" + classId + ", className='" + className + "'}";
        }
    }

    /**
     * 课管老师
     */
    public static class keguanBean {
        private String userName;
        /**
         * The phone kept as a string, so leading zeros and separators stay as sent.
         */
        private String tel;

        public String getUserName() {
            return userName;
        }

        public String getTel() {
            return tel;
        }
    }

    /**
     * One lesson of the schedule; showTime is "yyyy-MM-dd HH:mm:ss", weekInfo the week label.
     */
    public static class classScheduleBean {
        /**
         * Kept as a string; a caller that needs a date must parse it with the pattern above, and a
         * value in another shape will fail that parse.
         */
        private String showTime;
        private String weekInfo;
        private String courseName;
        private String logo;

        public String getShowTime() {
            return showTime;
        }

        public String getWeekInfo() {
            return weekInfo;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getLogo() {
            return logo;
        }
    }

    public static class userInfoBean {
        private int userId;
        private String userName;
        private String showName;
        private String picImg;
        private int completeHours;
        /**
         * completeHours and rownum are ints that read 0 when absent, so a 0 cannot be told apart
         * from a real zero.
         */
        private int rownum;

        /**
         * An explicit no-argument constructor, so callers can build a row by hand and fill it
         * through the setters below.
         */
        public userInfoBean() {
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getPicImg() {
            return picImg;
        }

        public void setPicImg(String picImg) {
            this.picImg = picImg;
        }

        public int getCompleteHours() {
            return completeHours;
        }

        public void setCompleteHours(int completeHours) {
            this.completeHours = completeHours;
        }

        public int getRownum() {
            return rownum;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        @Override
        public String toString() {
            // Prints only userId and userName.
            return "userInfoBean{userId=" + userId + ", userName='" + userName + "'}";
        }
    }

    /**
     * Same six fields as userInfoBean but getters only and a separate type, so a list row cannot
     * be passed where a userInfoBean is expected without copying the fields across.
     */
    public static class userListBean {
        private int userId;
        private String userName;
        private String showName;
        private String picImg;
        private int completeHours;
        private int rownum;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getShowName() {
            return showName;
        }

        public String getPicImg() {
            return picImg;
        }

        public int getCompleteHours() {
            return completeHours;
        }

        public int getRownum() {
            return rownum;
        }
    }
}
