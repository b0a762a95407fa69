/*
 * Parsed level list for the honour wall spinner: status fields plus a list of id and name pairs,
 * each with a short toString for logs.
 */
package com.example.administrator.crossingschool.newhonorwall.entity;

import java.util.List;

/**
 * Reply of the level list: {errorCode, message, data:[{levelId, levelName}]}.
 */
public class NewHonorGetLevelEntity {
    private String errorCode;
    private String message;
    private List<LevelBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<LevelBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // The list prints through LevelBean.toString for each entry.
        return "NewHonorGetLevelEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }

    public static class LevelBean {
        /**
         * An int here, while the honour wall request carries levelId as a nullable Integer, where
         * null means no level has been chosen yet.
         */
        private int levelId;
        private String levelName;

        public int getLevelId() {
            return levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        @Override
        public String toString() {
            // Prints as id:name; for example, levelId 3 prints as "3:" followed by the name.
            return levelId + ":" + levelName;
        }
    }
}
