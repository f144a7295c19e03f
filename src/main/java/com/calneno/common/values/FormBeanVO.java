package com.calneno.common.values;

import java.io.Serializable;

/**
 * One decoded form field: its key, its value (null when absent or refused) and whether it is
 * required.
 */
public class FormBeanVO implements Serializable
{
	/**
	 * Changing this stops earlier serialized beans from being read back.
	 */
	private static final long serialVersionUID = -6305528718113441590L;

	private String key;
	/**
	 * A null value marks the field as absent or refused, so check required before using it.
	 */
	private String value;
	private boolean required;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}
}
