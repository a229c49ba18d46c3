package com.example.test;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG = false;
  public static final String APPLICATION_ID = "com.creative.jesus.stikcer";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "6";
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.creative.jesus.stikcer.provider.StickerContentProvider";
}
