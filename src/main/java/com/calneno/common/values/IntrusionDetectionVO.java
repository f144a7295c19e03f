/*
 * Serializable per-address tally of suspicious request kinds: an IP address string and six int
 * counters for SQL injection, JavaScript injection, public and private access abuse, malicious
 * headers and bot attacks. Each counter starts at zero and changes only through its setter, so any
 * counting is done by the code that reads and sets the values.
 */
package com.calneno.common.values;

import java.io.Serializable;

public class IntrusionDetectionVO implements Serializable
{
	private static final long serialVersionUID = -1430009065718424340L;
	private String ipAddress;
	private int sqlInjection;
	/**
	 * The lowercase i after JavaScript appears in both getter and setter, so reflective name
	 * matching sees the property as JavaScriptinjection.
	 */
	private int javaScriptinjection;
	private int publicAccessAbuse;
	private int privateSecureAbuse;
	private int maliciousHeader;
	/**
	 * Setters store any int as given, negative values included.
	 */
	private int botAttack;
	
	public String getIpAddress()
	{
		return ipAddress;
	}
	
	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}
	
	public int getSqlInjection()
	{
		return sqlInjection;
	}
	
	public void setSqlInjection(int sqlInjection)
	{
		this.sqlInjection = sqlInjection;
	}
	
	public int getJavaScriptinjection()
	{
		return javaScriptinjection;
	}
	
	public void setJavaScriptinjection(int javaScriptinjection)
	{
		this.javaScriptinjection = javaScriptinjection;
	}
	
	public int getPublicAccessAbuse()
	{
		return publicAccessAbuse;
	}
	
	public void setPublicAccessAbuse(int publicAccessAbuse)
	{
		this.publicAccessAbuse = publicAccessAbuse;
	}
	
	public int getPrivateSecureAbuse()
	{
		return privateSecureAbuse;
	}
	
	public void setPrivateSecureAbuse(int privateSecureAbuse)
	{
		this.privateSecureAbuse = privateSecureAbuse;
	}
	
	public int getBotAttack()
	{
		return botAttack;
	}
	
	public void setBotAttack(int botAttack)
	{
		this.botAttack = botAttack;
	}
	
	public int getMaliciousHeader()
	{
		return maliciousHeader;
	}
	
	public void setMaliciousHeader(int maliciousHeader)
	{
		this.maliciousHeader = maliciousHeader;
	}
}
