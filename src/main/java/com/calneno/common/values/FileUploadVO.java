/*
 * Plain serializable holder. Each field has its own setter with no checks, so sizeBytes is not
 * tied to data.length.
 */
package com.calneno.common.values;

import java.io.Serializable;

/**
 * One uploaded file: its name, content, size and the time it was received.
 */
public class FileUploadVO implements Serializable
{
	/**
	 * Fixed, so serialized uploads stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 7745160231958376012L;

	private String fileName;
	private byte[] data;
	private long sizeBytes;
	private long uploadTime;

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * Returns the held array itself, so a caller's changes alter the stored content.
	 */
	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public long getSizeBytes()
	{
		return sizeBytes;
	}

	public void setSizeBytes(long sizeBytes)
	{
		this.sizeBytes = sizeBytes;
	}

	public long getUploadTime()
	{
		return uploadTime;
	}

	public void setUploadTime(long uploadTime)
	{
		this.uploadTime = uploadTime;
	}
}
