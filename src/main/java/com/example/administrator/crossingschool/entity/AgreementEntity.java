package com.example.administrator.crossingschool.entity;

/**
 * Reply of webapp agreement: the addresses of the three agreement pages, at the top level.
 */
public class AgreementEntity {
    private String userAgreement;
    private String privacyAgreement;
    private String childrenPrivacyAgreement;

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    public String getChildrenPrivacyAgreement() {
        return childrenPrivacyAgreement;
    }

    @Override
    public String toString() {
        return "AgreementEntity{userAgreement='" + userAgreement + "', privacyAgreement='" + privacyAgreement
                + "', childrenPrivacyAgreement='" + childrenPrivacyAgreement + "'}";
    }
}
