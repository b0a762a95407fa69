/*
 * Holds the parsed reply for the puzzle page in nested beans. Under data, ownDebris holds three
 * fixed layers, each with a left and a right piece the user owns. allDebris holds three matching
 * layers, each with candidates keyed "1", "2" and "3", and each candidate has an id, image path
 * and price. Callers walk the tree through getters, choosing layer and side or candidate by method
 * name. Gson's SerializedName maps the numeric JSON keys onto Java fields.
 */
package com.example.administrator.crossingschool.UWorld.UEntity;

import com.google.gson.annotations.SerializedName;

/**
 * 拼图页: 已有的碎片(每层左右各一块)和每层可兑换的三块候选碎片("1"、"2"、"3")
 */
public class DebrisEntity {
    private String errorCode;
    private String message;
    private DataBean data;

    /**
     * The only outer getter; errorCode and message are visible only through toString.
     */
    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DebrisEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * Pieces already placed, grouped by layer.
         */
        private OwnDebrisBean ownDebris;
        /**
         * Pieces that can be exchanged, grouped by the same three layers as ownDebris.
         */
        private AllDebrisBean allDebris;

        public OwnDebrisBean getOwnDebris() {
            return ownDebris;
        }

        public AllDebrisBean getAllDebris() {
            return allDebris;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "ownDebris=" + ownDebris +
                    ", allDebris=" + allDebris +
                    '}';
        }
    }

    /**
     * Exactly three layers as named fields, not a list, so each one is read with its own getter.
     */
    public static class OwnDebrisBean {
        private OwnLayerBean layer1;
        private OwnLayerBean layer2;
        private OwnLayerBean layer3;

        public OwnLayerBean getLayer1() {
            return layer1;
        }

        public OwnLayerBean getLayer2() {
            return layer2;
        }

        public OwnLayerBean getLayer3() {
            return layer3;
        }

        @Override
        public String toString() {
            return "OwnDebrisBean{" +
                    "layer1=" + layer1 +
                    ", layer2=" + layer2 +
                    ", layer3=" + layer3 +
                    '}';
        }
    }

    /**
     * A layer always has two slots, left and right; either one may be null if the reply leaves it
     * out.
     */
    public static class OwnLayerBean {
        private OwnPieceBean left;
        private OwnPieceBean right;

        public OwnPieceBean getLeft() {
            return left;
        }

        public OwnPieceBean getRight() {
            return right;
        }

        @Override
        public String toString() {
            return "OwnLayerBean{" +
                    "left=" + left +
                    ", right=" + right +
                    '}';
        }
    }

    /**
     * type 为 "auto" 的一块是自带的, 另一边才是放候选碎片的位置
     */
    public static class OwnPieceBean {
        private String imagePath;
        private String debrisName;
        /**
         * Compared as a string: "auto" marks the slot that comes with the layer, and the other
         * slot is where a candidate goes.
         */
        private String type;

        public String getImagePath() {
            return imagePath;
        }

        public String getDebrisName() {
            return debrisName;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "OwnPieceBean{" +
                    "imagePath='" + imagePath + '\'' +
                    ", debrisName='" + debrisName + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public static class AllDebrisBean {
        private AllLayerBean layer1;
        private AllLayerBean layer2;
        private AllLayerBean layer3;

        public AllLayerBean getLayer1() {
            return layer1;
        }

        public AllLayerBean getLayer2() {
            return layer2;
        }

        public AllLayerBean getLayer3() {
            return layer3;
        }

        @Override
        public String toString() {
            return "AllDebrisBean{" +
                    "layer1=" + layer1 +
                    ", layer2=" + layer2 +
                    ", layer3=" + layer3 +
                    '}';
        }
    }

    /**
     * JSON keys "1", "2" and "3" cannot be Java names, so each field carries SerializedName with
     * its key.
     */
    public static class AllLayerBean {
        /**
         * Gson fills this field from the JSON key "1" in the layer object.
         */
        @SerializedName("1")
        private CandidateBean _$1;
        @SerializedName("2")
        private CandidateBean _$2;
        @SerializedName("3")
        private CandidateBean _$3;

        /**
         * Getter names mirror the field names, so the candidate for key "2" is read with get_$2.
         */
        public CandidateBean get_$1() {
            return _$1;
        }

        public CandidateBean get_$2() {
            return _$2;
        }

        public CandidateBean get_$3() {
            return _$3;
        }

        @Override
        public String toString() {
            return "AllLayerBean{" +
                    "1=" + _$1 +
                    ", 2=" + _$2 +
                    ", 3=" + _$3 +
                    '}';
        }
    }

    /**
     * One candidate piece that can be exchanged for a place in a layer.
     */
    public static class CandidateBean {
        /**
         * Identifies the candidate as a string id.
         */
        private String debrisId;
        private String imagePath;
        /**
         * Whole-number price, read as 0 when the reply leaves it out.
         */
        private int price;

        public String getDebrisId() {
            return debrisId;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getPrice() {
            return price;
        }

        @Override
        public String toString() {
            return "CandidateBean{" +
                    "debrisId='" + debrisId + '\'' +
                    ", imagePath='" + imagePath + '\'' +
                    ", price=" + price +
                    '}';
        }
    }
}
