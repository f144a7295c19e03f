/*
 * Serializable pair of a key id and its key material, both strings with plain getters and setters.
 */
package com.calneno.common.values;

import java.io.Serializable;

public class EncryptionKeyVO implements Serializable
{
	private static final long serialVersionUID = -4518693968262853120L;
	/**
	 * setId takes a String, so setChildID in ValueObjectHelper, which sets only int ids, leaves
	 * this id unset.
	 */
	private String id;
	private String keyMaterial;
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getKeyMaterial()
	{
		return keyMaterial;
	}
	
	public void setKeyMaterial(String keyMaterial)
	{
		this.keyMaterial = keyMaterial;
	}
}
