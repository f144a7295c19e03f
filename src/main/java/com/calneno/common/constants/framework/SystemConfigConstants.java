package com.calneno.common.constants.framework;

/**
 * Where the encrypted server settings live, and the static data encryption key.
 */
public abstract class SystemConfigConstants {

    /** The serialized, sealed EnvironmentContextVO read by EnvironmentContext. */
    public static final String _SYSTEM_CONFIG_FILE = "/opt/calneno/system.config";

    /** The CLEAR key for the static string methods; it also seals the settings file. */
    public static final String _KEY_5120_STATIC_DEK = "5120-STATIC-DEK-CALNENO-COMMON";

}
