package com.calneno.common.application.environment;

import com.calneno.common.constants.framework.SystemConfigConstants;
import com.calneno.common.util.EncryptionUtil;
import com.calneno.common.util.LDFileIO;
import com.calneno.common.util.TimeMarkerNano;
import com.calneno.common.values.EnvironmentContextVO;

import java.io.File;

import javax.crypto.SealedObject;

/**
 * The Enterprise Application Server Context Abstract Class 
 * 
 * A general server context instance containing critical 
 * server variables populated from various configuration resources
 * including, and not limited to: CalneNo Enterprise Application Configuration File(s), 
 * Server Environmental Variables, and Application Configuration File(s).  
 * 
 * This class behaves like a singleton instance throughout the application server life.
 * 
 * 
 *
 */
public abstract class EnvironmentContext extends GlobalEnvironmentContextSingleton {

/** METHODS */
	/**
	 * Environment Initialization Abstract Method 
	 * 
	 * <li>Subclasses of this type must implement this method to initialize their
	 * environment and load configuration files</li>
	 * 
	 * @throws Exception
	 */
	protected abstract void initialize() throws Exception;

/** VARIABLES */
	/** Global configuration file name */
	private String globalConfigFileName;
	
	/** Local Server Operating System */
	private String systemOperatingSystem;
	
	/** Global SMTP EMail Address */
	private String globalEmailAddress;
	
	/** Global SMTP EMail Account Info */
	private String emailFromUser;
	/**
	 * Plain text credentials held for the server lifetime and exposed through public getters.
	 */
	private String emailFromPassword;
	private String emailSMTPServer;
	private String emailSMTPPort;
	
	/** Global SMTP EMail Subscriber 1 Address */
	private String subscriber1EmailAddress;
	
	/** Global SMTP EMail Account Info for Subscriber 1 */
	private String subscriber1emailFromUser;
	private String subscriber1emailFromPassword;
	private String subscriber1emailSMTPServer;
	private String subscriber1emailSMTPPort;
	
	/**
	 * Private Global Environmental Variables Initializer
	 * 
	 * @throws Exception 
	 */
	private void initializeGlobal() throws Exception {
		/** Instance Variables Initialization */
		TimeMarkerNano initTime = new TimeMarkerNano();
		/** Init time segment based on log4j output */
		initTime.setTimeMark(1);
		
		/** Validate environment config file and initialize environment */
		File configFile = new File(SystemConfigConstants._SYSTEM_CONFIG_FILE);
		// A missing config file raises an exception, which the constructor catches and turns into
		// initialized being false.
		if (configFile.exists()) {
			/** Load in the Environment Context Object from file */
			EnvironmentContextVO globalEnvironmentVO = 
					(EnvironmentContextVO)EncryptionUtil.decryptObject((SealedObject)LDFileIO.getObjectFromFile(configFile));
			// The file holds a SealedObject that must decrypt into an EnvironmentContextVO; any
			// other content fails the cast.
			this.globalConfigFileName = globalEnvironmentVO.getGlobalConfigFileName();
			this.systemOperatingSystem = globalEnvironmentVO.getSystemOperatingSystem();
			this.globalEmailAddress = globalEnvironmentVO.getGlobalEmailAddress();
			this.emailFromUser = globalEnvironmentVO.getEmailFromUser();
			this.emailFromPassword = globalEnvironmentVO.getEmailFromPassword();
			this.emailSMTPServer = globalEnvironmentVO.getEmailSMTPServer();
			this.emailSMTPPort = globalEnvironmentVO.getEmailSMTPPort();
			this.subscriber1EmailAddress = globalEnvironmentVO.getSubscriber1EmailAddress();
			this.subscriber1emailFromUser = globalEnvironmentVO.getSubscriber1emailFromUser();
			this.subscriber1emailFromPassword = globalEnvironmentVO.getSubscriber1emailFromPassword();
			this.subscriber1emailSMTPServer = globalEnvironmentVO.getSubscriber1emailSMTPServer();
			this.subscriber1emailSMTPPort = globalEnvironmentVO.getSubscriber1emailSMTPPort();
			/** End Instance Validation Method */
			initTime.setTimeMark(2);
			System.out.println("GLOBAL ENVIRONMENT CONTEXT SINGLETON - INITIALIZED: " + initTime.compareTimeFormattedString(1,2));
		}else{
			throw new Exception("FATAL ERROR - CANNOT FIND CALNENO ENVIRONMENT CONFIG FILE [" 
					+ SystemConfigConstants._SYSTEM_CONFIG_FILE 
					+ "] - ABORT SYSTEM STARTUP");
		}
	
	}
	
	/**
	 * Protected Constructor
	 * 
	 * <li> Invoke Global Private Initialization & Invoke Inheriting Subclass Initialize Method */
	protected EnvironmentContext(){
		/** Abstract Constructor */
		try{
			/** Abstract ref for global object */
			initializeGlobal();
			// The global fields are loaded before the subclass initialize(), so subclasses can
			// read them; initialize() runs from the constructor, before subclass field
			// initializers.
			initialize();
			/** Set global environment initialized flag */
			super.setInitialized(true);
		}catch(Exception e){
			// Failure is only recorded in the flag and printed, so callers must check
			// isInitialized() rather than expect an exception.
			super.setInitialized(false);
			System.err.println("FATAL ERROR - UNABLE TO INITIALIZE ENVRIONMENT-VARIABLES AND SERVER CONTEXT! : " + e.getMessage());
		}
	}

	/** Getters */
	public String getGlobalConfigFileName() {
		return globalConfigFileName;
	}

	public String getSystemOperatingSystem() {
		return systemOperatingSystem;
	}

	public String getGlobalEmailAddress() {
		return globalEmailAddress;
	}

	public String getEmailFromUser() {
		return emailFromUser;
	}

	public String getEmailFromPassword() {
		return emailFromPassword;
	}

	public String getEmailSMTPServer() {
		return emailSMTPServer;
	}

	public String getEmailSMTPPort() {
		return emailSMTPPort;
	}

	public String getSubscriber1EmailAddress() {
		return subscriber1EmailAddress;
	}

	public String getSubscriber1emailFromUser() {
		return subscriber1emailFromUser;
	}

	public String getSubscriber1emailFromPassword() {
		return subscriber1emailFromPassword;
	}

	public String getSubscriber1emailSMTPServer() {
		return subscriber1emailSMTPServer;
	}

	public String getSubscriber1emailSMTPPort() {
		return subscriber1emailSMTPPort;
	}

}
