/*
 * Serializable value holder for REST call state: an access token, a prebuilt HTTP header, a base
 * URI, a key string and an update value, each read and written through a plain getter and setter
 * with no validation.
 */
package com.calneno.common.values;

import java.io.Serializable;

import org.apache.http.message.BasicHeader;

public class OAuthRestVO implements Serializable
{
  //Serial Version UID - static final
  private static final long serialVersionUID = -3261060842598287882L;
  
  //Private Fields
  private String accessToken;
  /**
   * Kept apart from accessToken, so setting one never changes the other and callers must keep them
   * in step.
   */
  private BasicHeader oauthHeader;
  private String baseURI;
  private String encryptionKey;
  /**
   * Stays 0 until setUpdated is called; no unit is enforced here.
   */
  private long updated;
  
 
  //Getters and Setters
  public String getAccessToken()
  {
    return accessToken;
  }
  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }
  public BasicHeader getOauthHeader()
  {
    return oauthHeader;
  }
  public void setOauthHeader(BasicHeader oauthHeader)
  {
    this.oauthHeader = oauthHeader;
  }
  public String getBaseURI()
  {
    return baseURI;
  }
  public void setBaseURI(String baseURI)
  {
    this.baseURI = baseURI;
  }
  public String getEncryptionKey()
  {
    return encryptionKey;
  }
  public void setEncryptionKey(String encryptionKey)
  {
    this.encryptionKey = encryptionKey;
  }
  public long getUpdated()
  {
    return updated;
  }
  public void setUpdated(long updated)
  {
    this.updated = updated;
  }
  
 
  
  
  
}
