/*
 * Plain data holder for one API response: a timestamp, a success flag, a message, an error code
 * and a nested StartsBean that carries a star value and a totalUb count. It has no logic beyond
 * getters, setters and toString, which prints every field and includes data by calling
 * StartsBean's own toString.
 */
package com.example.administrator.crossingschool.weex.Entity.ApiEntity;

public class DibbingStartsEntity {

    private long timestamp;
    /**
     * A Boolean wrapper rather than a primitive, so it can be null when the value was never set;
     * unboxing a null here would throw.
     */
    private Boolean oK;
    private String message;
    private String errorCode;
    private StartsBean data;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getoK() {
        return oK;
    }

    public void setoK(Boolean oK) {
        this.oK = oK;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public StartsBean getData() {
        return data;
    }

    public void setData(StartsBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DibbingStartsEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so by Java rules each instance is tied to an enclosing
     * DibbingStartsEntity and cannot be created without one.
     */
    public class StartsBean {

        private double star;
        private int totalUb;

        public double getStar() {
            return star;
        }

        public void setStar(double star) {
            this.star = star;
        }

        public int getTotalUb() {
            return totalUb;
        }

        public void setTotalUb(int totalUb) {
            this.totalUb = totalUb;
        }

        @Override
        public String toString() {
            return "StartsBean{" +
                    "star=" + star +
                    ", totalUb=" + totalUb +
                    '}';
        }
    }
}
