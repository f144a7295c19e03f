package com.calneno.common.values;

import java.io.Serializable;

/**
 * One error answer: a numeric code and its message, bound by Gson as errorCode and errorMessage.
 */
public class ErrorVO implements Serializable
{
	/**
	 * Changing this stops earlier serialized errors from being read back.
	 */
	private static final long serialVersionUID = 3021868213402356107L;

	/**
	 * Gson uses the field names as JSON keys, so renaming a field changes the error answer.
	 */
	private int errorCode;
	private String errorMessage;

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
}
