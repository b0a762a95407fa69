/*
 * Maps a JSON reply into errorCode, message and a data object. Data nests a list of task rows, and
 * each row may carry a jump with a theme id and title. Apart from setCode on a row, only getters
 * exist, so reflective deserialization builds the whole tree and callers read it afterwards. At
 * every level, toString prints nested objects through their own toString.
 */
package com.example.administrator.crossingschool.my;

import java.util.List;

/**
 * Reply of the weekly task list and of a reward claim. data holds the task sheet's id, which every
 * claim sends back, and its rows.
 */
public class TaskEntity {

    private String errorCode;
    private String message;
    /**
     * Null when the reply has no data object, so callers must check it before reading the id or
     * the rows.
     */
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
        return "TaskEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }

    public static class DataBean {
        private int id;
        private List<weeklyItemJsonBean> weeklyItemJson;

        public int getId() {
            return id;
        }

        public List<weeklyItemJsonBean> getWeeklyItemJson() {
            return weeklyItemJson;
        }

        @Override
        public String toString() {
            // The list prints through List.toString, which calls each row's own toString in turn.
            return "DataBean{id=" + id + ", weeklyItemJson=" + weeklyItemJson + '}';
        }
    }

    /**
     * One task row. status: 0 to do, 1 reward claimable, 2 claimed.
     */
    public static class weeklyItemJsonBean {
        private String name;
        private int rewards;
        private String type;
        private int status;
        private String code;
        private int value;
        private int minimum;
        private JumpBean jump;

        public String getName() {
            return name;
        }

        public int getRewards() {
            return rewards;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        /**
         * The only setter in the reply tree, so code can overwrite a row's code after the reply is
         * parsed.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public int getValue() {
            return value;
        }

        public int getMinimum() {
            return minimum;
        }

        public JumpBean getJump() {
            return jump;
        }

        @Override
        public String toString() {
            // Leaves out rewards and jump, so those two fields never appear in the printed row.
            return "weeklyItemJsonBean{name='" + name + "', type='" + type + "', status=" + status + ", code='" + code + "', value=" + value + ", minimum=" + minimum + '}';
        }
    }

    public static class JumpBean {
        private String themeId;
        private String title;

        public String getThemeId() {
            return themeId;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "JumpBean{themeId='" + themeId + "', title='" + title + "'}";
        }
    }
}
