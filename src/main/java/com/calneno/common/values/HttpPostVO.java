/*
 * Serializable description of an HTTP POST: the full target URL, form parameters as Apache
 * HttpClient NameValuePair entries and a content type string, each with a plain getter and setter.
 */
package com.calneno.common.values;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpPostVO implements Serializable
{

	private static final long serialVersionUID = -2079094276453018006L;
	private String fullyQualifiedURL;
	/**
	 * The list is stored and returned as given, so later changes by the caller show up here.
	 */
	private List<NameValuePair> postParameters;
	/**
	 * Free text; nothing here ties it to the parameters or checks its format.
	 */
	private String contentType;
	
	public String getFullyQualifiedURL()
	{
		return fullyQualifiedURL;
	}
	
	public void setFullyQualifiedURL(String fullyQualifiedURL)
	{
		this.fullyQualifiedURL = fullyQualifiedURL;
	}
	
	public List<NameValuePair> getPostParameters()
	{
		return postParameters;
	}
	
	public void setPostParameters(List<NameValuePair> postParameters)
	{
		this.postParameters = postParameters;
	}
	
	public String getContentType()
	{
		return contentType;
	}
	
	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}	
}
