/*
 * Constant key names for values kept in SharedPreferences, gathered so that callers use one
 * spelling. Only the string values matter to stored data: renaming a constant is harmless, but
 * changing a value leaves entries saved under the old key unreachable.
 */
package com.example.administrator.crossingschool.util;

/**
 * @Description Sp中的所有key
 */
public final class SPKey {
    public static final String TEAM = "user_team";
    public static final String FACTION = "faction";
    public static final String AGREEMENT = "agreement";
    /**
     * Same string that KShareUtil reads literally through SPUtil.getIntExtra, so the two must stay
     * equal.
     */
    public static final String USER_ID = "user_id";
    public static final String FEED_COMMENT_STUTE = "comment_stute";
    public static final String USER_SEX = "user_sex";
    public static final String USER_NAME = "user_name";
    public static final String CLASS_NAME = "class_name";
    public static final String HORNER_DATA = "horner_data";
    public static final String ISEXIT = "isExit";
    public static final String USER_ENGLISH_NAME = "user_english_name";
    public static final String USER_PICIMAGE = "user_picimage";
    /**
     * PROGRESS, IS_SEE_OPEN and SHOW_REPLAY use upper-case values, unlike the rest; keys are
     * case-sensitive, so the exact case must be kept.
     */
    public static final String PROGRESS = "PROGRESS";
    public static final String UPLOAD_TIME_MIN = "upload_time_min";
    public static final String UPLOAD_TIME_MAX = "upload_time_max";
    public static final String MEMFIX = "memfix";
    public static final String TIMER_RECORD = "timer_record";
    public static final String MEMBER_WARNING_RECORD = "member_warning_record";
    public static final String ISPLAY = "is_play";
    public static final String ISREAD = "is_read";
    public static final String ISEJECT = "is_ejest";
    public static final String ISUPLOAD_VIDEO = "isupload_video";
    public static final String TOKEN = "user_token";
    public static final String UPDATETIME = "update_time";
    public static final String USER_LEVEL = "user_level";
    public static final String USER_CLAZZ = "user_clazz";
    public static final String USER_UKMEMBER = "user_ukmember";
    public static final String USER_HASMEMBER = "user_hasmember";
    public static final String USER_MOBILE = "user_mobile";
    public static final String FIRST_START = "first_start";
    /**
     * Equal to the literal flag that SPUtil.getPictureAuthority reads and writes.
     */
    public static final String FIRST_PICTURE = "first_picture";
    public static final String FIRST_AVATAR_CAMERA = "first_avatar_camera";
    public static final String FIRST_AVATAR_STORAGE = "first_avatar_storage";
    public static final String IS_SEE_OPEN = "IS_SEE_OPEN";
    public static final String FORCE_OFFLINE = "force_offline";
    /**
     * The value "first" is the same flag getAuthority reads literally, although the constant name
     * differs.
     */
    public static final String FIRST_WEEX = "first";
    public static final String TYPE = "type";
    public static final String SHOW_REPLAY = "SHOW_REPLAY";
}
