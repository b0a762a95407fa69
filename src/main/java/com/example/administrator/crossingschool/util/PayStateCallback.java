package com.example.administrator.crossingschool.util;

/**
 * The outcome of a payment started through PayUtil.
 */
public interface PayStateCallback {

    void onPaySuccess();

    void onPayWaiting();

    void onPayCancel();

    void onPayFailed();
}
