/*
 * Holds one submitted form: the client IP address given to the constructor, form fields as
 * FormBeanVO entries kept unique by key, and uploaded items set separately. addReplace uses get to
 * find a field with the same key and either adds the new one or swaps it in. LDCommonValidator
 * walks getAllFields to check required values.
 */
package com.calneno.common.values;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormDTO implements Serializable
{
	private static final long serialVersionUID = -2971365102593951010L;

	private String clientIPAddress;
	private List<FormBeanVO> fields;
	private List<FileUploadVO> uploadedItems;
	
	public FormDTO(String clientIPAddress)
	{
		this.clientIPAddress = clientIPAddress;
		// fields starts empty, so getAllFields does not return null for a new object, while
		// uploadedItems stays null until setUploadedItems is called.
		this.fields = new ArrayList<FormBeanVO>();
	}
	
	public FormBeanVO get(String key)
	{
		FormBeanVO returnVO = null;
		
		// A null key or an empty field list gives null without a search; keys are compared with
		// case, and the first match is returned.
		if (key != null && this.fields!=null && this.fields.size()>0)
        {
			for (FormBeanVO field : fields) 
			{
				// A refused JSON field has no key, so the asked key is compared.
				if (key.equals(field.getKey()))
				{
					returnVO=field;
					break;
				}
            }
        }
		
		return returnVO;
	}
	
	public void addReplace(FormBeanVO vo)
	{
		if (vo != null)
        {
			if (this.fields==null)
			{
				this.fields = new ArrayList<FormBeanVO>();
			}

			// A vo with a null key is never found by get, so each such vo is appended as a new
			// entry.
			FormBeanVO item = this.get(vo.getKey());
			
			if (item == null)
			{
				this.fields.add(vo);    
			}
			else
			{
				// The old entry is removed and the new one appended at the end, so with fields a,
				// b, c, replacing b gives a, c, b.
				this.fields.remove(item);
				this.fields.add(vo);
			}
        }
	}
	
	public void setUploadedItems(List<FileUploadVO> uploadedItems)
	{
		this.uploadedItems = uploadedItems;
	}
	
	
	public List<FormBeanVO> getAllFields()
	{
		// Returns the list itself, so a caller's changes alter this form.
		return this.fields;
	}
	
	public List<FileUploadVO> getAllUploadedItems()
	{
		return this.uploadedItems;
	}

	public String getClientIPAddress()
	{
		return this.clientIPAddress;
	}
}
