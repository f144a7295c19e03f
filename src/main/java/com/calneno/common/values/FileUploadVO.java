package com.calneno.common.values;

import java.io.Serializable;

/**
 * One uploaded file: its name and content (the size and time its caller sets are not kept).
 */
public class FileUploadVO implements Serializable
{
	private static final long serialVersionUID = 7745160231958376012L;

	private String fileName;
	private byte[] data;

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public void setSizeBytes(long sizeBytes)
	{
	}

	public void setUploadTime(long uploadTime)
	{
	}
}
