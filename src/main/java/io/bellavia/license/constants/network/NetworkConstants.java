package io.bellavia.license.constants.network;

/**
 * Holds the base addresses of the content and licensing servers, plus the endpoint paths appended
 * to them.
 */
public abstract class NetworkConstants {
	/**
	 * The content delivery base addresses end with "/", while the licensing base addresses below
	 * do not.
	 */
	public static final String _AWS_CLOUDFRONT_DEV_URI = "https://dev-cdn.installer.example/";
	public static final String _AWS_CLOUDFRONT_PROD_URI = "https://cdn.installer.example/";
	public static final String _LD_DEV_ENV = "https://dev.licensing.example";
	public static final String _LD_PROD_ENV = "https://licensing.example";
	public static final String _LD_LOCAL_ENV = "http://localhost:8080/LD_WEB";		
	/**
	 * This is the only field here that is not final. It starts at the production address, or at the
	 * setting qki.licensing.uri when given, and can be reassigned at runtime to one of the other
	 * environments.
	 */
	public static String _LIC_SERVER_ENV = System.getProperty("qki.licensing.uri", _LD_PROD_ENV);	
	/**
	 * The endpoint paths start with "/" because they are appended to a base address that has no
	 * trailing slash.
	 */
	public static final String _ENDPOINT_API = "/API";
	public static final String _ENDPOINT_PUBLIC = "/PUBLIC";
	public static final String _ENDPOINT_AUTHENTICATION = "/AUTHENTICATE";
}
