package mall.repai.city;

public final class BuildConfig {
  public static final String APPLICATION_ID = "mall.repai.city";

  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

  public static final String HOST_URL = "http://api.example/";

  public static final boolean LOG_ENABLE = false;

  public static final boolean DEBUG = false;

  public static final String WX_APP_ID = "YOUR_WX_APP_ID";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1040;

  public static final String VERSION_NAME = "1.0.4";

  public static final String WX_USERNAME = "YOUR_WX_USERNAME";

  public static final String WX_MINI_TYPE = "0";

}
