package com.bramerel.mirror;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Pasa.Mirror.Image.Reflection.Effect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comPasaMirrorImageReflectionEffect";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
