/*
 * Serializable bag of environment settings: config file names, the operating system, a global mail
 * account with its SMTP server and port, logging output, a domain prefix, database server and
 * login, and a second mail account for subscriber 1. Every field is a String with a plain getter
 * and setter, ports included, so any numeric parsing is left to the code that reads them. No
 * setter checks or links values, so a partly filled object is accepted as is.
 */
package com.calneno.common.values;

import java.io.Serializable;

public class EnvironmentContextVO implements Serializable
{
	private static final long serialVersionUID = -526147862170276682L;

	/**
	 * Global settings and the default sender account used to send mail.
	 */
	private String globalConfigFileName;
	private String systemOperatingSystem;
	private String globalEmailAddress;
	private String emailFromUser;
	/**
	 * Passwords are held as plain strings and are part of the serialized form along with the other
	 * fields.
	 */
	private String emailFromPassword;
	private String emailSMTPServer;
	/**
	 * The port is text, so "587" is stored and returned exactly as given.
	 */
	private String emailSMTPPort;

	private String applicationConfigFileName;
	private String log4JOutput;
	private String domainPrefix;
	private String databaseServer;
	private String databaseUser;
	/**
	 * Database login password, held like the mail passwords as a plain string.
	 */
	private String databasePassword;

	/**
	 * Second mail account; the lowercase e after subscriber1 appears in both getter and setter
	 * names, so deepCloneVO, which matches names with exact case, still pairs each of them.
	 */
	private String subscriber1EmailAddress;
	private String subscriber1emailFromUser;
	private String subscriber1emailFromPassword;
	private String subscriber1emailSMTPServer;
	private String subscriber1emailSMTPPort;
	
	public String getGlobalConfigFileName()
	{
		return globalConfigFileName;
	}
	
	public void setGlobalConfigFileName(String globalConfigFileName)
	{
		this.globalConfigFileName = globalConfigFileName;
	}
	
	public String getSystemOperatingSystem()
	{
		return systemOperatingSystem;
	}
	
	/**
	 * The parameter name differs from the field, but the value goes to systemOperatingSystem, and
	 * the accessors pair as the property SystemOperatingSystem.
	 */
	public void setSystemOperatingSystem(String operatingSystem)
	{
		this.systemOperatingSystem = operatingSystem;
	}
	
	public String getGlobalEmailAddress()
	{
		return globalEmailAddress;
	}
	
	public void setGlobalEmailAddress(String globalEmailAddress)
	{
		this.globalEmailAddress = globalEmailAddress;
	}
	
	public String getEmailFromUser()
	{
		return emailFromUser;
	}
	
	public void setEmailFromUser(String emailFromUser)
	{
		this.emailFromUser = emailFromUser;
	}
	
	public String getEmailFromPassword()
	{
		return emailFromPassword;
	}
	
	public void setEmailFromPassword(String emailFromPassword)
	{
		this.emailFromPassword = emailFromPassword;
	}
	
	public String getEmailSMTPServer()
	{
		return emailSMTPServer;
	}
	
	public void setEmailSMTPServer(String emailSMTPServer)
	{
		this.emailSMTPServer = emailSMTPServer;
	}
	
	public String getEmailSMTPPort()
	{
		return emailSMTPPort;
	}
	
	public void setEmailSMTPPort(String emailSMTPPort)
	{
		this.emailSMTPPort = emailSMTPPort;
	}
	
	public String getApplicationConfigFileName()
	{
		return applicationConfigFileName;
	}
	
	public void setApplicationConfigFileName(String applicationConfigFileName)
	{
		this.applicationConfigFileName = applicationConfigFileName;
	}
	
	public String getLog4JOutput()
	{
		return log4JOutput;
	}
	
	public void setLog4JOutput(String log4jOutput)
	{
		// The parameter is spelled log4jOutput, so the field can be assigned without this; getter
		// and setter still pair under the property name Log4JOutput.
		log4JOutput = log4jOutput;
	}
	
	public String getDomainPrefix()
	{
		return domainPrefix;
	}
	
	public void setDomainPrefix(String domainPrefix)
	{
		this.domainPrefix = domainPrefix;
	}
	
	public String getDatabaseServer()
	{
		return databaseServer;
	}
	
	public void setDatabaseServer(String databaseServer)
	{
		this.databaseServer = databaseServer;
	}
	
	public String getDatabaseUser()
	{
		return databaseUser;
	}
	
	public void setDatabaseUser(String databaseUser)
	{
		this.databaseUser = databaseUser;
	}
	
	public String getDatabasePassword()
	{
		return databasePassword;
	}
	
	public void setDatabasePassword(String databasePassword)
	{
		this.databasePassword = databasePassword;
	}
	
	public String getSubscriber1EmailAddress()
	{
		return subscriber1EmailAddress;
	}
	
	public void setSubscriber1EmailAddress(String subscriber1EmailAddress)
	{
		this.subscriber1EmailAddress = subscriber1EmailAddress;
	}
	
	public String getSubscriber1emailFromUser()
	{
		return subscriber1emailFromUser;
	}
	
	public void setSubscriber1emailFromUser(String subscriber1emailFromUser)
	{
		this.subscriber1emailFromUser = subscriber1emailFromUser;
	}
	
	public String getSubscriber1emailFromPassword()
	{
		return subscriber1emailFromPassword;
	}
	
	public void setSubscriber1emailFromPassword(String subscriber1emailFromPassword)
	{
		this.subscriber1emailFromPassword = subscriber1emailFromPassword;
	}
	
	public String getSubscriber1emailSMTPServer()
	{
		return subscriber1emailSMTPServer;
	}
	
	public void setSubscriber1emailSMTPServer(String subscriber1emailSMTPServer)
	{
		this.subscriber1emailSMTPServer = subscriber1emailSMTPServer;
	}
	
	public String getSubscriber1emailSMTPPort()
	{
		return subscriber1emailSMTPPort;
	}
	
	public void setSubscriber1emailSMTPPort(String subscriber1emailSMTPPort)
	{
		this.subscriber1emailSMTPPort = subscriber1emailSMTPPort;
	}
}
