/*
 * Checks that Log4JInitializer configures log4j from a properties file and, once the global
 * environment holds a log path, writes to that path instead of the file named in the properties.
 * The environment is a process-wide singleton, so the test saves its log path first and restores
 * it in the finally block. It also resets log4j, so later tests start unconfigured.
 */
package com.calneno.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calneno.common.application.environment.GlobalEnvironmentContextSingleton;
import com.calneno.common.values.EnvironmentContextVO;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Log4JInitializerTest {

    /** Sets the global environment's log path as a server's EnvironmentContext would, keeping the rest. */
    private static class Environment extends GlobalEnvironmentContextSingleton {
        /**
         * Copies the current config file name, domain prefix and database settings into a fresh
         * VO, so the injection changes only the log path.
         */
        static void setLog4JOutput(String log4JOutput) throws Exception {
            GlobalEnvironmentContextSingleton now = getInstance();
            EnvironmentContextVO vo = new EnvironmentContextVO();
            vo.setApplicationConfigFileName(now.getApplicationConfigFileName());
            vo.setDomainPrefix(now.getDomainPrefix());
            vo.setDatabaseServer(now.getDatabaseServer());
            vo.setDatabaseUser(now.getDatabaseUser());
            vo.setDatabasePassword(now.getDatabasePassword());
            vo.setLog4JOutput(log4JOutput);
            new Environment().dependencyInjection(vo);
        }
    }

    @Test
    void configuresFromTheFileAndTakesTheLogPathFromTheEnvironment(@TempDir Path dir) throws Exception {
        // Sends INFO and above to file.log, each line holding the level, the logger name and the
        // message.
        Files.writeString(dir.resolve("log4j.properties"), "log4j.rootLogger=INFO, R\n"
                + "log4j.appender.R=org.apache.log4j.FileAppender\n"
                + "log4j.appender.R.File=" + dir.resolve("file.log") + "\n"
                + "log4j.appender.R.layout=org.apache.log4j.PatternLayout\n"
                + "log4j.appender.R.layout.ConversionPattern=%p %c - %m%n\n");

        String before = GlobalEnvironmentContextSingleton.getInstance().getLog4JOutput();
        try {
            // no environment log path: the file is applied as it is
            Environment.setLog4JOutput(null);
            // init logs its own INFO line first, so file.log holds that line before the WARN.
            Log4JInitializer.init(true, dir + "/", "log4j.properties");
            Logger.getLogger("job").warn("first");
            assertEquals("INFO com.calneno.common.util.Log4JInitializer - LOG4J Initialized\nWARN job - first\n",
                    Files.readString(dir.resolve("file.log")));

            Environment.setLog4JOutput(dir.resolve("environment.log").toString());
            // With a log path in the environment, initLog4JFromServlet writes to environment.log,
            // and the DEBUG line is dropped by the INFO root level.
            Log4JInitializer.initLog4JFromServlet(dir + "/", "log4j.properties");
            Logger.getLogger("job").debug("below the level");
            Logger.getLogger("job").error("second");
            assertEquals("INFO com.calneno.common.util.Log4JInitializer - LOG4J Initialized - Environment Aware Context\nERROR job - second\n",
                    Files.readString(dir.resolve("environment.log")));
        } finally {
            // Puts the saved log path back and clears log4j's appenders even when an assertion
            // fails.
            Environment.setLog4JOutput(before);
            LogManager.resetConfiguration();
        }
    }
}
