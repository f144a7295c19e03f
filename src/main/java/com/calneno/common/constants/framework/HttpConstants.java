package com.calneno.common.constants.framework;

/**
 * A set of constants which centralize the definition and assignment of values that define this framework. The components in this framework reference this
 * class directly, therefore any change to this class will directly affect every component that references these constants.
 * 
 */
public abstract class HttpConstants {

    /**
     * HTTP method names are case-sensitive, so compare request methods with equals() against these
     * values, not equalsIgnoreCase().
     */
    public static final String _HTTP_GET = "GET";

    public static final String _HTTP_POST = "POST";

    public static final String _HTTP_PUT = "PUT";

    public static final String _HTTP_DELETE = "DELETE";

    public static final String _HTTP_HEAD = "HEAD";

    public static final String _HTTP_CONNECT = "CONNECT";

    public static final String _HTTP_TRACE = "TRACE";

    public static final String _HTTP_OPTIONS = "OPTIONS";

}
