/*
 * Holds the parts of a course-card response as plain mutable objects. The envelope carries
 * errorCode, message, the oK flag, a numeric timestamp and a data payload. Under data, a
 * myBaseEntity links a finishCourseEntity, a signIn, a questionUserInfoEntity, a User and an array
 * of mquestionAnswers. Every class is a static nested class with the default constructor and a
 * getter and setter for each field, so each object is filled one setter at a time. Values are read
 * back as stored, except that getDigestUrl turns an empty text into null. Each toString builds one
 * readable line and calls the toString of nested objects.
 */
package com.example.administrator.crossingschool.my;

import java.util.Arrays;

public class CourseCardBean {
    private String errorCode;
    private String message;
    /**
     * Boxed Boolean: it stays null until setoK is called, and unboxing that null in a test such as
     * if (bean.getoK()) throws NullPointerException.
     */
    private Boolean oK;
    /**
     * Primitive long, so an unset timestamp reads as 0 rather than null, unlike the timestamp in
     * signIn, which is a String.
     */
    private long timestamp;
    /**
     * Null until setData is called, so a chain such as getData().getUser() throws
     * NullPointerException while it is unset.
     */
    private myBaseEntity data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getoK() {
        return oK;
    }

    public void setoK(Boolean oK) {
        this.oK = oK;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public myBaseEntity getData() {
        return data;
    }

    public void setData(myBaseEntity data) {
        this.data = data;
    }

    @Override public String toString() {
        return "CourseCardBean{" + "errorCode='" + errorCode + '\'' + ", message='" + message + '\'' + ", oK=" + oK + ", timestamp="
            + timestamp + ", data=" + data + '}';
    }

    /**
     * Payload under data that groups the other nested types; its int fields read 0 and its object
     * and array fields read null until they are set.
     */
    public static class myBaseEntity {
        private finishCourseEntity finishCourse;
        private int totalCredits;
        private int classtype;
        private String courseLogo;
        /**
         * Stays null until set; toString prints it through Arrays.toString, which yields the text
         * null in that case.
         */
        private mquestionAnswers[] questionAnswers;
        private String digestUrl;
        private signIn signIn;
        private questionUserInfoEntity questionUserInfo;
        private String mp3Url;
        private User user;

        public int getClasstype() {
            return classtype;
        }

        public void setClasstype(int classtype) {
            this.classtype = classtype;
        }

        public finishCourseEntity getFinishCourse() {
            return finishCourse;
        }

        public void setFinishCourse(finishCourseEntity finishCourse) {
            this.finishCourse = finishCourse;
        }

        public int getTotalCredits() {
            return totalCredits;
        }

        public void setTotalCredits(int totalCredits) {
            this.totalCredits = totalCredits;
        }

        public String getCourseLogo() {
            return courseLogo;
        }

        public void setCourseLogo(String courseLogo) {
            this.courseLogo = courseLogo;
        }

        /**
         * Returns the stored array itself, so writing into its slots changes this bean's contents.
         */
        public mquestionAnswers[] getQuestionAnswers() {
            return questionAnswers;
        }

        /**
         * Stores the passed array without copying, so later changes the caller makes to it show
         * through getQuestionAnswers.
         */
        public void setQuestionAnswers(mquestionAnswers[] questionAnswers) {
            this.questionAnswers = questionAnswers;
        }

        /**
         * Treats an empty URL the same as no URL: "" comes back as null, and any other value, null
         * included, is returned as stored, so a caller needs only a null check before using it.
         */
        public String getDigestUrl() {
            if ("".equals(digestUrl)) {
                return null;
            } else {
                return digestUrl;
            }
        }

        public void setDigestUrl(String digestUrl) {
            this.digestUrl = digestUrl;
        }

        public signIn getSignIn() {
            return signIn;
        }

        public void setSignIn(signIn signIn) {
            this.signIn = signIn;
        }

        public questionUserInfoEntity getQuestionUserInfo() {
            return questionUserInfo;
        }

        public void setQuestionUserInfo(questionUserInfoEntity questionUserInfo) {
            this.questionUserInfo = questionUserInfo;
        }

        public String getMp3Url() {
            return mp3Url;
        }

        public void setMp3Url(String mp3Url) {
            this.mp3Url = mp3Url;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * Prints the raw digestUrl field, so an empty URL appears as '' here even though
         * getDigestUrl reports null.
         */
        @Override public String toString() {
            return "myBaseEntity{"
                + "finishCourse="
                + finishCourse
                + ", totalCredits="
                + totalCredits
                + ", courseLogo='"
                + courseLogo
                + '\''
                + ", questionAnswers="
                + Arrays.toString(questionAnswers)
                + ", digestUrl='"
                + digestUrl
                + '\''
                + ", signIn="
                + signIn
                + ", questionUserInfo="
                + questionUserInfo
                + ", mp3Url='"
                + mp3Url
                + '\''
                + ", user="
                + user
                + ", classtype="
                + classtype
                + '}';
        }
    }

    /**
     * Course-completion record with two int durations that read 0 when unset and a boxed succeed
     * flag that stays null until set.
     */
    public static class finishCourseEntity {
        private int duration;
        private int courseDuration;
        private Boolean succeed;

        public int getCourseDuration() {
            return courseDuration;
        }

        public void setCourseDuration(int courseDuration) {
            this.courseDuration = courseDuration;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public Boolean getSucceed() {
            return succeed;
        }

        public void setSucceed(Boolean succeed) {
            this.succeed = succeed;
        }

        /**
         * Prints only duration and succeed, so courseDuration does not appear in this text; the
         * label is finishCourse rather than the class name.
         */
        @Override public String toString() {
            return "finishCourse{" + "duration=" + duration + ", succeed=" + succeed + '}';
        }
    }

    /**
     * Sign-in record holding an int count, a boxed succeed flag and a timestamp kept as text
     * rather than as a number.
     */
    public static class signIn {
        private int continuousNumber;
        private Boolean succeed;
        private String timestamp;

        public Boolean getSucceed() {
            return succeed;
        }

        public void setSucceed(Boolean succeed) {
            this.succeed = succeed;
        }

        public int getContinuousNumber() {
            return continuousNumber;
        }

        public void setContinuousNumber(int continuousNumber) {
            this.continuousNumber = continuousNumber;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @Override public String toString() {
            return "signIn{" + "succeed=" + succeed + ", continuousNumber=" + continuousNumber + ", timestamp='" + timestamp + '\'' + '}';
        }
    }

    /**
     * Answer statistics: correct and sum are counts, while accuracy is stored text, so nothing
     * here derives it from them; with correct 3 and sum 4, accuracy is whatever was set, not a
     * computed 0.75.
     */
    public static class questionUserInfoEntity {
        private int correct;
        private String accuracy;
        private int sum;

        public int getCorrect() {
            return correct;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

        @Override public String toString() {
            return "questionUserInfoEntity{" + "correct=" + correct + ", accuracy='" + accuracy + '\'' + ", sum=" + sum + '}';
        }
    }

    /**
     * User profile with an int userId that reads 0 when unset and four text fields that read null
     * when unset.
     */
    public static class User {
        private String showName;
        private String faction;
        private String userName;
        private int userId;
        private String picImg;

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getFaction() {
            return faction;
        }

        public void setFaction(String faction) {
            this.faction = faction;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getPicImg() {
            return picImg;
        }

        public void setPicImg(String picImg) {
            this.picImg = picImg;
        }

        @Override public String toString() {
            return "User{"
                + "showName='"
                + showName
                + '\''
                + ", faction='"
                + faction
                + '\''
                + ", userName='"
                + userName
                + '\''
                + ", userId="
                + userId
                + ", picImg='"
                + picImg
                + '\''
                + '}';
        }
    }

    /**
     * One answer record. The ids are ints that read 0 when unset, while isCorrect and creationTime
     * are text, so checking correctness means comparing strings rather than testing a boolean.
     */
    public static class mquestionAnswers {
        private String answer;
        private int bankId;
        private String creationTime;
        private int id;
        private String isCorrect;
        private int kpointId;
        private int teacherId;
        private int userId;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getBankId() {
            return bankId;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(String isCorrect) {
            this.isCorrect = isCorrect;
        }

        public int getKpointId() {
            return kpointId;
        }

        public void setKpointId(int kpointId) {
            this.kpointId = kpointId;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        @Override public String toString() {
            return "mquestionAnswers{"
                + "answer='"
                + answer
                + '\''
                + ", bankId="
                + bankId
                + ", creationTime='"
                + creationTime
                + '\''
                + ", id="
                + id
                + ", isCorrect='"
                + isCorrect
                + '\''
                + ", kpointId="
                + kpointId
                + ", teacherId="
                + teacherId
                + ", userId="
                + userId
                + '}';
        }
    }
}
