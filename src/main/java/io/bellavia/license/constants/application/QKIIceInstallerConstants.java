/*
 * Global switches: debug flags that start false and can be changed at runtime, a logging mode, and
 * a fixed live-environment flag.
 */
package io.bellavia.license.constants.application;

import com.calneno.common.logging.LogManager;

import io.bellavia.license.business.common.LogEnv;

public abstract class QKIIceInstallerConstants
{
	public static boolean _DEBUG_UI = false;
	public static boolean _DEBUG_ACTION_MVC = false;
	public static boolean _DEBUG_EVENT_LISTENERS = false;
	public static boolean _DEBUG_THREADS = false;
	public static boolean _DEBUG_NETWORK = false;

	/**
	 * Set once, when this class is initialized, from LogEnv.init().
	 */
	public static LogManager.Mode _LOGGING_MODE = LogEnv.init();

	public static final boolean _LIVE_ENVIRONMENT = true;
}
