/*
 * Parsed honour wall reply as nested beans: DataBean holds the default theme, the theme list and
 * the user, and each ThemeAchBean holds its cards. NewHonorCommonFragment reads it through
 * BeanUtils and picks a theme by its position in themeAchList, not by themeId. seeNum is the only
 * field with a setter: the fragment sets it to 1 on the shared bean after a claim, so the grid
 * redraws without a reload.
 */
package com.example.administrator.crossingschool.newhonorwall.entity;

import java.util.List;

/**
 * Reply of POST /app/themeachievement/list: the wall owner's stats, the themes with their
 * achievement cards, and defShow, the theme id to open on. A card's seeNum is null while it is not
 * earned, 0 once earned but not yet claimed, and above 0 after it was claimed.
 */
public class NewHonorCommonContractEntity {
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
        // Prints only the status fields; the themes and the user are left out of logs.
        return "NewHonorCommonContractEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }

    public static class DataBean {
        /**
         * An int, so a reply without defShow reads as 0.
         */
        private int defShow;
        private List<ThemeAchBean> themeAchList;
        private UserBean user;

        public int getDefShow() {
            return defShow;
        }

        public List<ThemeAchBean> getThemeAchList() {
            return themeAchList;
        }

        public UserBean getUser() {
            return user;
        }
    }

    public static class ThemeAchBean {
        private int themeId;
        /**
         * Boxed, so a missing sequence stays null, while the int themeId above reads as 0 when
         * missing.
         */
        private Integer sequence;
        private String themeName;
        private List<AchListBean> achList;

        public int getThemeId() {
            return themeId;
        }

        public Integer getSequence() {
            return sequence;
        }

        public String getThemeName() {
            return themeName;
        }

        public List<AchListBean> getAchList() {
            return achList;
        }
    }

    public static class AchListBean {
        private String id;
        private String cardText;
        private String cardImg;
        private String finishedImg;
        private String notFinishedImg;
        private String name;
        /**
         * Boxed so that null (not earned) differs from 0 (earned, not claimed). In the fragment, 0
         * opens the claim dialog, while null or 1 does nothing.
         */
        private Integer seeNum;

        public String getId() {
            return id;
        }

        public String getCardText() {
            return cardText;
        }

        public String getCardImg() {
            return cardImg;
        }

        public String getFinishedImg() {
            return finishedImg;
        }

        public String getNotFinishedImg() {
            return notFinishedImg;
        }

        public String getName() {
            return name;
        }

        public Integer getSeeNum() {
            return seeNum;
        }

        /**
         * Changes only the local bean; the fragment calls it with 1 after a claim to match the
         * rule that claimed cards are above 0.
         */
        public void setSeeNum(Integer seeNum) {
            this.seeNum = seeNum;
        }
    }

    public static class UserBean {
        private String userName;
        private String levelName;
        private String picImg;
        /**
         * All of the user's stats are strings, so they are shown as sent and would need parsing
         * before any arithmetic.
         */
        private String completeHours;
        private String signedNumber;
        private String anwerRight;
        private String readingNum;
        private String selfStudy;
        private String receiveUbNum;
        private String accuracy;

        public String getUserName() {
            return userName;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getPicImg() {
            return picImg;
        }

        public String getCompleteHours() {
            return completeHours;
        }

        public String getSignedNumber() {
            return signedNumber;
        }

        public String getAnwerRight() {
            return anwerRight;
        }

        public String getReadingNum() {
            return readingNum;
        }

        public String getSelfStudy() {
            return selfStudy;
        }

        public String getReceiveUbNum() {
            return receiveUbNum;
        }

        public String getAccuracy() {
            return accuracy;
        }
    }
}
