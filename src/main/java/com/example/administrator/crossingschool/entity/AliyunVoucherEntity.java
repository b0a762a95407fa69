package com.example.administrator.crossingschool.entity;

/**
 * Upload voucher for one video: its id, the upload address and the auth the upload client sends.
 */
public class AliyunVoucherEntity {
    public String videoId;
    public String uploadAddress;
    public String uploadAuth;
}
