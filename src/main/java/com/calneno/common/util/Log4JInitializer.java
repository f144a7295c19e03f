/*
 * Configures log4j from a properties file whose location depends on the caller. Standalone callers
 * use WebContent/WEB-INF/config/log4j.properties under the working directory, or a
 * log4j.properties class-path resource when that file is absent; servlet callers give a base path
 * and file name. Each path goes to dualModeInitialization, which first tries the copy rewritten by
 * makeEnvironmentAware and, if that throws, configures from the file as is. The log field is set
 * only once configuration has run.
 */
package com.calneno.common.util;

import com.calneno.common.application.environment.GlobalEnvironmentContextSingleton;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public abstract class Log4JInitializer
{
	private static Logger log				= null;

	
	public static void init()
	{
		// Goes straight to dualModeInitialization, with no existence check or class-path fallback,
		// unlike initLog4JFromEclipseStandalone.
		dualModeInitialization(System.getProperty("user.dir")+"/WebContent/WEB-INF/config/log4j.properties");
	}

	
	public static void init(boolean fromServlet, String basePath, String loggingFile)

	{
		if(fromServlet)
		{
			initLog4JFromServlet(basePath, loggingFile);
		}
		else
		{
			initLog4JFromEclipseStandalone();
		}
	}
	
	//-----------------------------------------------------------
	// ANY NON SERVLET/TOMCAT CALLING APP
	//-----------------------------------------------------------
	
	public static void initLog4JFromEclipseStandalone()
	{
		String log4JConfigFile = System.getProperty("user.dir")+"/WebContent/WEB-INF/config/log4j.properties";
		
		try
		{
			File f			= new File(log4JConfigFile);

			
			
			if(!(f.exists()))
			{
				loadFromInsideJAR();
			}
			else
			{

				
				dualModeInitialization(log4JConfigFile);
			}
		}
		catch(Exception e)
		{
			System.err.println("CANNOT LOAD LOG4J CONFIG FROM LOCAL CONFIG DIRECTORY: " + e.getMessage());
			
			// Any exception escaping the chosen path ends the JVM with status 1.
			System.exit(1);
		}
	}
	
	
	//-----------------------------------------------------------
	// SERVLET CALLING APP
	//-----------------------------------------------------------
	
	public static void initLog4JFromServlet(String fileRoot, String log4JConfigFile)
	{
		String log4jFile			= fileRoot;

		if(log4jFile != null && log4JConfigFile != null)
		{
			// The two parts are joined with no separator, so fileRoot must end with one: "/app/"
			// plus "config/log4j.properties" gives "/app/config/log4j.properties"; a null part
			// skips configuration entirely.
			log4jFile	+= log4JConfigFile;

			
			dualModeInitialization(log4jFile);
		}
	}
	
	//-----------------------------------------------------------

	private static void dualModeInitialization(String log4JConfig)
	{
		
		try
		{
			Properties p        = makeEnvironmentAware(log4JConfig);

			
			instantiate(p);
		}
		catch(Exception e)

		{
			
			// Reached when the file cannot be read or the environment context fails; configures
			// from the unmodified file at the same path.
			PropertyConfigurator.configure(log4JConfig);
			log			= Logger.getLogger(Log4JInitializer.class.getName());
			log.info("LOG4J Initialized");
		}
		
	}
	
	//-----------------------------------------------------------
	
	private static void instantiate(Properties p) throws Exception
	{
		PropertyConfigurator.configure(p);
		log			= Logger.getLogger(Log4JInitializer.class.getName());
		log.info("LOG4J Initialized - Environment Aware Context");
	}
	
	//-----------------------------------------------------------
	
	public static Properties makeEnvironmentAware(String log4JConfig) throws Exception
	{
		Properties p					= new Properties();
		Properties pR					= new Properties();
		
		File config						= new File(log4JConfig);
		FileInputStream fis				= new FileInputStream(config);

		
		p.load(fis);
		Enumeration it	= p.propertyNames();
		String key		= null;
		
		while(it.hasMoreElements())
		{
			key				= (String)it.nextElement();
			
			String value	= new String(p.getProperty(key));

			
			// The file appender's target, with the key compared ignoring case, is replaced by the
			// output path from the global environment context, so the log location comes from that
			// context rather than the file.
			if(key.equalsIgnoreCase("log4j.appender.R.File"))
			{
				GlobalEnvironmentContextSingleton c = GlobalEnvironmentContextSingleton.getInstance();
				value			= new String(c.getLog4JOutput());
				
			}
			else if(key.startsWith("/****"))
			{
				continue;
				
			}
			else if(key.startsWith("//*"))
			{
				continue;
				
			}
			
			pR.put(key, value);
			
		}
		
		fis.close();
		
		return pR;
		
	}
	
	//-----------------------------------------------------------

	public static void loadFromInsideJAR()
	{
		
		try
		{
			PropertyConfigurator.configure(Log4JInitializer.class.getClassLoader().getResourceAsStream("log4j.properties"));
			log	= Logger.getLogger(Log4JInitializer.class.getName());
			log.info("LOG4J Initialized - From within Sealed JAR");
			
		}
		catch(Exception e)

		{
			System.out.println("mgss " + e.getMessage());
			System.err.println("CANNOT LOAD LOG4J CONFIG FROM INSIDE JAR FILE: " + e.getMessage());
			
			System.exit(1);
		}
		
	}
	
	//-----------------------------------------------------------

}
