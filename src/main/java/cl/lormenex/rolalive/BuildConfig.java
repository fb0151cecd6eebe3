package cl.lormenex.rolalive;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cl.lormenex.rolalive.reportero";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "reportero";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "0.9.4";
  public static final String TV_URL = "https://streaming.example/tv/?app=android";
  public static final boolean AUTO_ACTUALIZAR = true;
  public static final String APP_CANAL = "reportero";
}
