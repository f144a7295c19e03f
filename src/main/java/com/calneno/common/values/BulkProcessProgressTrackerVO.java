/*
 * Serializable progress record for a bulk process: whether it has finished and a long value named
 * updated, both plain properties.
 */
package com.calneno.common.values;

import java.io.Serializable;

public class BulkProcessProgressTrackerVO implements Serializable
{
	private static final long serialVersionUID = 21468349453057770L;
	private boolean isCompleted;
	private long updated;
	
	/**
	 * Uses the is prefix, so deepCloneVO pairs it with setCompleted under the property name
	 * Completed.
	 */
	public boolean isCompleted()
	{
		return isCompleted;
	}
	
	public void setCompleted(boolean isCompleted)
	{
		this.isCompleted = isCompleted;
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
