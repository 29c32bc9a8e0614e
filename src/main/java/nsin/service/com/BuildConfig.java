package nsin.service.com;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nsin.service.com";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "carservice";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
