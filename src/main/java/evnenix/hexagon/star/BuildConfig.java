package evnenix.hexagon.star;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "evnenix.hexagon.star";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qqyybsdk";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.3";
}
