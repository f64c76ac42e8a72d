package com.valrevel.app;

/**
 * Sabit yapılandırma değerleri.
 */
public final class BuildConfig {
    public static final String API_BASE_URL = "https://api.example";

    // API uyumluluk sürümü (mobil istemci ↔ sunucu).
    public static final String API_COMPAT_VERSION = "3.1.0";

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "xyz.valrevel.app";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 30;

    public static final String VERSION_NAME = "1.1.28";
}
