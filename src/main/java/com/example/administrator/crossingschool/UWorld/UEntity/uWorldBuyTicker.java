package com.example.administrator.crossingschool.UWorld.UEntity;

/**
 * 买机票的返回, data.ucoin 是买票后的U币余额
 */
public class uWorldBuyTicker {
    private String errorCode;
    private String message;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "uWorldBuyTicker{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private int ucoin;

        public int getUcoin() {
            return ucoin;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "ucoin=" + ucoin +
                    '}';
        }
    }
}
