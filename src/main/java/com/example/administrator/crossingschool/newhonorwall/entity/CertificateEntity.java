package com.example.administrator.crossingschool.newhonorwall.entity;

/**
 * JSON body of the certificate request: {themeId}.
 */
public class CertificateEntity {
    private int themeId;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
}
