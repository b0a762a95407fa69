package com.example.administrator.crossingschool;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.administrator.crossingschool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "market";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "3.7.2";
  public static final String APP_URL = "https://api.mobile.example/";
  public static final String BASE_URL = "https://web.mobile.example/webapp/";
  public static final String Img_URL = "https://web.mobile.example";
  public static final String SOCKET = "https://socket.mobile.example";
}
