package com.jalmevio.privatra;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "at.examplebank.privatra";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "examplebankPlaystore";

  public static final int VERSION_CODE = 123;

  public static final String VERSION_NAME = "5.1.1.10470";

  public static final String APP_SCHEME_BRANDING = "examplebank-privatra";

  public static final String APP_SCHEME_SERVER = "-production";

  public static final String FLAVOR_branding = "examplebank";

  public static final String FLAVOR_server = "playstore";
}
