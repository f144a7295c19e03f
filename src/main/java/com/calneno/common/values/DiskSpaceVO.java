/*
 * Serializable result of a disk-space evaluation: the space required before and after an overhead
 * adjustment, an overall file count, whether the space is enough to proceed, any inaccessible
 * files or folders and how long the evaluation took. All values are set and read through plain
 * accessors, and nothing here links one value to another.
 */
package com.calneno.common.values;

import java.io.Serializable;

public class DiskSpaceVO implements Serializable
{
	private static final long serialVersionUID = -4711677016927595554L;
	
	private long actualSpaceRequired;
	private long overheadAdjustedSpaceRequired;
	private long fileCount; // Overall File Count
	/**
	 * The boolean getters use the is prefix, so isSufficientToProcess gives the property
	 * SufficientToProcess, which deepCloneVO matches to setSufficientToProcess.
	 */
	private boolean isSufficientToProcess;
	private boolean containsInaccessibleFilesOrFolders;
	/**
	 * The flag above and this list are set separately, so keeping them in step is up to the code
	 * that fills them.
	 */
	private String[] listInaccessibleFilesOrFolders;
	private long evaluationTimeMillis;
	
	public long getActualSpaceRequired()
	{
		return actualSpaceRequired;
	}
	
	public void setActualSpaceRequired(long actualSpaceRequired)
	{
		this.actualSpaceRequired = actualSpaceRequired;
	}
	
	public long getOverheadAdjustedSpaceRequired()
	{
		return overheadAdjustedSpaceRequired;
	}
	
	public void setOverheadAdjustedSpaceRequired(long overheadAdjustedSpaceRequired)
	{
		this.overheadAdjustedSpaceRequired = overheadAdjustedSpaceRequired;
	}
	
	public boolean isSufficientToProcess()
	{
		return isSufficientToProcess;
	}
	
	public void setSufficientToProcess(boolean isSufficientToProcess)
	{
		this.isSufficientToProcess = isSufficientToProcess;
	}
	
	public boolean isContainsInaccessibleFilesOrFolders()
	{
		return containsInaccessibleFilesOrFolders;
	}
	
	public void setContainsInaccessibleFilesOrFolders(boolean containsInaccessibleFilesOrFolders)
	{
		this.containsInaccessibleFilesOrFolders = containsInaccessibleFilesOrFolders;
	}
	
	/**
	 * The array is returned and stored as given, so a caller that changes its elements changes
	 * this object too.
	 */
	public String[] getListInaccessibleFilesOrFolders()
	{
		return listInaccessibleFilesOrFolders;
	}
	
	public void setListInaccessibleFilesOrFolders(String[] listInaccessibleFilesOrFolders)
	{
		this.listInaccessibleFilesOrFolders = listInaccessibleFilesOrFolders;
	}

	public long getFileCount()
	{
		return fileCount;
	}

	public void setFileCount(long fileCount)
	{
		this.fileCount = fileCount;
	}

	public long getEvaluationTimeMillis()
	{
		return evaluationTimeMillis;
	}

	public void setEvaluationTimeMillis(long evaluationTimeMillis)
	{
		this.evaluationTimeMillis = evaluationTimeMillis;
	}
}
