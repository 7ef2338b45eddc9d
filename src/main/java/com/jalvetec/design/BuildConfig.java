package com.jalvetec.design;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvetec.design";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei_sheji_app";
  public static final int VERSION_CODE = 22041526;
  public static final String VERSION_NAME = "1.4.2";
}
