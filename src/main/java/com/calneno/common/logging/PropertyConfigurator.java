/*
 * Loads log4j-style properties from a Properties object, a file path or a stream and walks their
 * keys in parsePropertiesObject. Keys that start with a comment marker, or exactly match one of a
 * fixed set of third-party logger keys ignoring case, are skipped. For log4j.appender.R.File the
 * output path is fetched from GlobalEnvironmentContextSingleton. Every configure variant prints
 * and swallows any exception rather than passing it on.
 */
package com.calneno.common.logging;

import com.calneno.common.application.environment.GlobalEnvironmentContextSingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public abstract class PropertyConfigurator {
	
	
	private static final String _ORG_APACHE = "log4j.logger.org.apache";
	private static final String _ORG_APACHE_STRUTS = "log4j.logger.org.apache.struts";
	private static final String _ORG_APACHE_STRUTS_UTIL_PROPERTY_MESSAGE_RESOURCES = "log4j.logger.org.apache.struts.util.PropertyMessageResources";
	private static final String _ORG_APACHE_COMPONENT = "log4j.logger.org.apache.component";
	private static final String _ORG_APACHE_HTTPCLIENT_WIRE = "log4j.logger.httpclient.wire";
	private static final String _ORG_APACHE_COMMONS_HTTPCLIENT = "log4j.logger.org.apache.commons.httpclient";
	private static final String _ORG_APACHE_COMMONS_HTTPCLIENT_PROTOCOL = "log4j.logger.org.apache.http.client.protocol";
	private static final String _ORG_APACHE_HTTP_CLIENT = "log4j.logger.org.apache.http.client";
	private static final String _ORG_APACHE_HTTP_CLIENT_PROTOCOL = "log4j.additivity.org.apache.http.client.protocol";
	private static final String _COM_MCHANGE_V2_RESOURCEPOOL = "log4j.logger.com.mchange.v2.resourcepool";
	private static final String _COM_MCHANGE_V2_ASYNC = "log4j.logger.com.mchange.v2.async";
	
	/**
	 * Keys are matched whole and ignoring case, so log4j.logger.org.apache.struts.action is not
	 * skipped even though its parent key is.
	 */
	private static String[] _SKIP_LIST = { _ORG_APACHE,_ORG_APACHE_STRUTS,_ORG_APACHE_STRUTS_UTIL_PROPERTY_MESSAGE_RESOURCES,_ORG_APACHE_COMPONENT,_ORG_APACHE_HTTPCLIENT_WIRE,_ORG_APACHE_COMMONS_HTTPCLIENT,_ORG_APACHE_COMMONS_HTTPCLIENT_PROTOCOL,_ORG_APACHE_HTTP_CLIENT,_ORG_APACHE_HTTP_CLIENT_PROTOCOL,_COM_MCHANGE_V2_RESOURCEPOOL,_COM_MCHANGE_V2_ASYNC };

	private static final String _COMMENT_BLOCK_LONG = "/****";
	private static final String _COMMENT_BLOCK_PARAGRAPH = "//*";
	private static final String _COMMENT_BLOCK_LINE = "#";
	
	private static String[] _SKIP_LINE = {_COMMENT_BLOCK_LONG,_COMMENT_BLOCK_PARAGRAPH,_COMMENT_BLOCK_LINE};
	
	
    public static void configure(Properties props){
		try{
			parsePropertiesObject(props);
	 }catch(Exception e){ e.printStackTrace(); }
    }   	
	
	
	public static void configure(String file){
		try{
			File f = new File(file);
			Properties props = new Properties();
			// The file stream is closed by try-with-resources; if loading throws, parsing never
			// runs.
			try (FileInputStream fis = new FileInputStream(f)) {
				props.load(fis);
			}
			parsePropertiesObject(props);
		}catch(Exception e){e.printStackTrace();}		
	}


	/**
	 * The caller keeps ownership of the stream: it is read here but not closed.
	 */
	public static void configure(InputStream file){
		try{
			Properties props = new Properties();
			props.load(file);
			parsePropertiesObject(props);
		}catch(Exception e){e.printStackTrace();}		
	}
	


	
	private static boolean isSkipList(String key){
		boolean found = false;
		for(String e : _SKIP_LIST){
			if(e.equalsIgnoreCase(key)){
				found = true;
				break;
			}
		}
		return found;
	}
	
	private static boolean isSkipLine(String line) {
		boolean found = false;
		for(String e : _SKIP_LINE){
			if(line.startsWith(e)){
				found = true;
				break;
			}
		}
		return found;		
	}
	
	
	private static void parsePropertiesObject(Properties props) {
		// propertyNames also yields keys from the Properties defaults chain.
		Enumeration propKeys = props.propertyNames();
		
		String keyname = null;
	    while (propKeys.hasMoreElements()) {
	    	keyname = (String) propKeys.nextElement();
	    	
	    	String val = new String(props.getProperty(keyname));
			if(isSkipLine(keyname)) { continue; }
			if(isSkipList(keyname)) { continue; }

			// The key is matched ignoring case, and the value read from the properties is replaced
			// by the path that GlobalEnvironmentContextSingleton reports.
			if(keyname.equalsIgnoreCase("log4j.appender.R.File")){
				GlobalEnvironmentContextSingleton gecs = GlobalEnvironmentContextSingleton.getInstance();
				val = new String(gecs.getLog4JOutput());
				continue;
			}
	    }
	}
	
	
}
