package com.example.administrator.crossingschool.net.retrofit;

/**
 * The errorCode/message part of any reply, read from RetrofitClient's log.
 */
public class BaseBean {
    private String errorCode;
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
