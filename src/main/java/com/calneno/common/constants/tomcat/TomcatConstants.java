/*
 * Names for one Tomcat install: an absolute home path, bare folder and file names with no
 * separators, and a server status enum.
 */
package com.calneno.common.constants.tomcat;

/**
 * A set of constants to be used by the various tomcat utilites.
 */
public abstract class TomcatConstants {

    public final static String _TOMCAT_HOME = "/opt/bitnami/apache-tomcat";

    public final static String _TOMCAT_WEBAPPS_FOLDER = "webapps";

    public final static String _TOMCAT_BIN_FOLDER = "bin";

    public final static String _TOMCAT_LOGS_FOLDER = "logs";

    public final static String _TOMCAT_CATALINA_PID = "catalina.pid";

    public final static String _TOMCAT_CATALINA_OUT = "catalina.out";

    public final static String _TOMCAT_ROOT_WAR = "ROOT.war";

    public final static String _TOMCAT_ROOT_DIR = "ROOT";

    /**
     * Six states in declaration order; ordinal() and compareTo follow that order, so inserting or
     * reordering constants changes both.
     */
    public enum TomcatServerStatus {
        STARTED,
        STOPPED,
        STARTING,
        STOPPING,
        BROKEN,
        UNKNOWN
    }

}
