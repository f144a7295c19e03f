package com.calneno.common.constants.framework;

/**
 * A set of constants which centralize the definition of the most common constants for all apps.
 */
public abstract class FrameworkConstants {

    public final static String JAVA_TEMP_DIR_KEY = "java.io.tmpdir";

    public final static boolean VERBOSE_PROCEDURE_OUTPUT = false;

    /**
     * Legacy driver class name, used only where a driver is loaded by name.
     */
    public final static String _MYSQL_DRIVER = "com.mysql.jdbc.Driver";

    public static final String JNDI_LDX_MASTER = "jdbc/LD_MASTER";
    public static final String JNDI_CONTEXT_FACTORY_IMPL = "com.sun.jndi.fscontext.RefFSContextFactory";
    public static final String FILE_BASED_JNDI = ("UNIX".equalsIgnoreCase("UNIX")) ? "file:///opt" : "file:///temp/";


}
