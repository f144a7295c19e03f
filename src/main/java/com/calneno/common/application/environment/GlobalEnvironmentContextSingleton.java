/*
 * Holds server-wide settings (application config file name, log output location, domain prefix,
 * database connection) in one eagerly built static instance; dependencyInjection fills it from an
 * EnvironmentContextVO and the getters read it back.
 */
package com.calneno.common.application.environment;

import com.calneno.common.values.EnvironmentContextVO;

/**
 * Global Server Environment Context as a Singleton
 * 
 *
 */
public class GlobalEnvironmentContextSingleton {
	
	/** Singleton Instance */
	private static GlobalEnvironmentContextSingleton _INSTANCE = new GlobalEnvironmentContextSingleton();
	
	/** Application configuration file name */
	private String applicationConfigFileName;
	
	/** LOG4J Output log location */
	private String log4JOutput;
	
	/** Domain prefix */
	private String domainPrefix;
   
	/** Database Connection properties */
	private String databaseServer;
	private String databaseUser;
	private String databasePassword;
	
	/** Global environment initialized flag */
	private boolean initialized;
	
	/**
	 * Inject all properties from input VO Object
	 * */
	protected void dependencyInjection(EnvironmentContextVO env) throws Exception{
		// Writes into the static _INSTANCE rather than this, so a call made on a subclass object
		// such as EnvironmentContext fills the fields that getInstance() returns, not that
		// object's own.
		_INSTANCE.applicationConfigFileName = env.getApplicationConfigFileName();
		_INSTANCE.log4JOutput = env.getLog4JOutput();
		_INSTANCE.domainPrefix = env.getDomainPrefix();
		_INSTANCE.databaseServer = env.getDatabaseServer();
		_INSTANCE.databaseUser = env.getDatabaseUser();
		_INSTANCE.databasePassword = env.getDatabasePassword();
	}
	
	/**
	 * Protected so EnvironmentContext can extend it; each subclass object is a separate instance
	 * from _INSTANCE with its own fields.
	 */
	protected GlobalEnvironmentContextSingleton(){
		
	}
	
	public static GlobalEnvironmentContextSingleton getInstance(){
		return _INSTANCE;
	}
	
	public String getApplicationConfigFileName() {
		return applicationConfigFileName;
	}

	public String getLog4JOutput() {
		return log4JOutput;
	}

	public String getDomainPrefix() {
		return domainPrefix;
	}

	public String getDatabaseServer() {
		return databaseServer;
	}

	public String getDatabaseUser() {
		return databaseUser;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * EnvironmentContext's constructor sets this on its own object: true after both initializers
	 * run, false if either throws.
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}


	
}
