/*
 * Maps the invite reply into three nested read-only levels: the outer success flag and message,
 * EntityBean with a separate inviteInfo text and the InvitationRecordBean, and inside that the
 * card fields plus one BeInvitationRecordListBean per invited friend. No setters exist, and absent
 * fields keep null or false.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of webapp invite: the invitation card (logo, link, code) and the friends already invited.
 */
public class InvitationEntity {
    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        /**
         * Kept beside invitationRecord rather than inside it, so a reply can carry this text even
         * when the record object is null.
         */
        private String inviteInfo;
        private InvitationRecordBean invitationRecord;

        public String getInviteInfo() {
            return inviteInfo;
        }

        public InvitationRecordBean getInvitationRecord() {
            return invitationRecord;
        }

        public static class InvitationRecordBean {
            private String littleLogo;
            private String url;
            private String invitationCode;
            /**
             * Null when the reply omits the list; a missing list and an empty one differ to any
             * caller that calls size() on it.
             */
            private List<BeInvitationRecordListBean> beInvitationRecordList;

            public String getLittleLogo() {
                return littleLogo;
            }

            public String getUrl() {
                return url;
            }

            public String getInvitationCode() {
                return invitationCode;
            }

            public List<BeInvitationRecordListBean> getBeInvitationRecordList() {
                return beInvitationRecordList;
            }

            public static class BeInvitationRecordListBean {
                private String userName;
                private String mobile;
                private String picImg;
                /**
                 * Kept as a string exactly as sent; no date parsing happens here.
                 */
                private String createTime;

                public String getUserName() {
                    return userName;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getPicImg() {
                    return picImg;
                }

                public String getCreateTime() {
                    return createTime;
                }
            }
        }
    }
}
