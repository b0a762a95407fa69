package com.example.administrator.crossingschool.QRCode.apiEntity;

/**
 * JSON body of the member card activation: {cardNo}.
 */
public class UploadMessageApiEntity {
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
