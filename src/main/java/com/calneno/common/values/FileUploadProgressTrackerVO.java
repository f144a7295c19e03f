/*
 * Serializable progress snapshot for an upload: a completion percentage as a double and a long
 * named updated, each with a plain getter and setter.
 */
package com.calneno.common.values;

import java.io.Serializable;

public class FileUploadProgressTrackerVO implements Serializable
{
	private static final long serialVersionUID = 8693176773179452203L;
	/**
	 * Nothing limits the value, so whether it runs from 0 to 100 or from 0 to 1 is up to the code
	 * that sets it.
	 */
	private double percentComplete;
	private long updated;
	
	public double getPercentComplete()
	{
		return percentComplete;
	}
	
	public void setPercentComplete(double percentComplete)
	{
		this.percentComplete = percentComplete;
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
