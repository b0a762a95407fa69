/*
 * Bundles an error code and a message with one nested data record, exposing each through plain
 * getters and setters and a toString for logging. The nested bean holds the record's fields: trip,
 * node and user identifiers, a video time and status, an awardUcoin count, an award image string,
 * a finished value and a message of its own. No field has a default, so any value never set stays
 * null. Each toString builds its text by concatenation, so absent values print as the word null.
 */
package com.example.administrator.crossingschool.UWorld.UEntity;

public class BuyDebrisEntity {

    private String errorCode;
    private String message;
    /**
     * Null until setData is called, and getData then returns null, so callers must check it before
     * reading nested fields.
     */
    private buyDebrisBean data;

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

    public buyDebrisBean getData() {
        return data;
    }

    public void setData(buyDebrisBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The printed label is spelled buyDebrisEntity with a lowercase b, so log searches must
        // use that spelling rather than the class name.
        return "buyDebrisEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declared static so it can be created on its own, without an enclosing BuyDebrisEntity
     * instance.
     */
    public static class buyDebrisBean {

        private String tripId;
        private String videoTime;
        /**
         * userId, awardUcoin and finished are boxed Integers, so each is null when absent, and
         * unboxing one into an int then throws NullPointerException.
         */
        private Integer userId;
        private String nodeId;
        private String videoStatus;
        private Integer awardUcoin;
        private String awardImage;
        private Integer finished;
        /**
         * Separate from the outer message field, so the envelope and the record can each carry
         * different text.
         */
        private String message;

        public String getTripId() {
            return tripId;
        }

        public void setTripId(String tripId) {
            this.tripId = tripId;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getVideoStatus() {
            return videoStatus;
        }

        public void setVideoStatus(String videoStatus) {
            this.videoStatus = videoStatus;
        }

        public Integer getAwardUcoin() {
            return awardUcoin;
        }

        public void setAwardUcoin(Integer awardUcoin) {
            this.awardUcoin = awardUcoin;
        }

        public String getAwardImage() {
            return awardImage;
        }

        public void setAwardImage(String awardImage) {
            this.awardImage = awardImage;
        }

        public Integer getFinished() {
            return finished;
        }

        public void setFinished(Integer finished) {
            this.finished = finished;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and Integer fields are not, so an unset
            // string prints as 'null' while an unset Integer prints as null.
            return "buyDebrisBean{" +
                    "tripId='" + tripId + '\'' +
                    ", videoTime='" + videoTime + '\'' +
                    ", userId=" + userId +
                    ", nodeId='" + nodeId + '\'' +
                    ", videoStatus='" + videoStatus + '\'' +
                    ", awardUcoin=" + awardUcoin +
                    ", awardImage='" + awardImage + '\'' +
                    ", finished=" + finished +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
