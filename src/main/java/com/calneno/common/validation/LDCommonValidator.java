/*
 * Shared checks for submitted form data, each appending ErrorVO entries to the caller's list and
 * returning that same list so checks can be chained. nullCheckAllRequiredFields flags required
 * fields with a null value, or the whole form when it is null. blankSpaceCheckAllRequiredFields
 * flags required fields whose value is blank. Both build errors through setErrorMessage, which
 * puts the field key in place of "%%" in the message.
 */
package com.calneno.common.validation;

import com.calneno.common.constants.validation.ValidationErrorConstants;
import com.calneno.common.values.ErrorVO;
import com.calneno.common.values.FormBeanVO;
import com.calneno.common.values.FormDTO;

import java.util.List;

public abstract class LDCommonValidator 
{

	protected static List <ErrorVO> nullCheckAllRequiredFields(FormDTO fd, List <ErrorVO> errorlist) throws Exception
	{
		if (fd != null)
		{
			List<FormBeanVO> allFields = fd.getAllFields();
			// getAllFields is expected to be non-null; FormDTO sets it in its constructor.
			for (FormBeanVO formFieldVO : allFields)
			{
				// Null values are reported here and skipped by the blank check, so each required
				// field gets at most one of the two errors.
				if (formFieldVO.isRequired() && formFieldVO.getValue() == null )
				{
					errorlist.add(setErrorMessage(ValidationErrorConstants._ERROR_MANDATORY_INPUT_FIELD_IS_NULL_CODE, ValidationErrorConstants._ERROR_MANDATORY_INPUT_FIELD_IS_NULL_STRING, "%%", formFieldVO.getKey()));
				}
			}
		}
		else
		{
			errorlist.add(setErrorMessage(ValidationErrorConstants._ERROR_HTML_FORM_BEAN_IS_NULL_CODE, ValidationErrorConstants._ERROR_HTML_FORM_BEAN_IS_NULL_STRING));
		}
	
		return errorlist;
	}
	
	protected static List <ErrorVO> blankSpaceCheckAllRequiredFields(FormDTO fd , List <ErrorVO> errorlist) throws Exception
	{
		// A null form adds nothing here; the null check is the one that reports it.
		if (fd != null)
		{
			List<FormBeanVO> allFields = fd.getAllFields();
			for (FormBeanVO formFieldVO : allFields)
			{
				// trim removes leading and trailing characters up to a space, tabs and newlines
				// included, and replace drops inner spaces, so "  " or a lone tab counts as blank.
				if (formFieldVO.isRequired() == true && formFieldVO.getValue() != null )
				{
					// Remove spaces and validate zero content
					if (formFieldVO.getValue().trim().replace(" ", "").length() == 0)
					{
						errorlist.add(setErrorMessage(ValidationErrorConstants._ERROR_MANDATORY_INPUT_FIELD_IS_WHITESPACE_CODE, ValidationErrorConstants._ERROR_MANDATORY_INPUT_FIELD_IS_WHITESPACE_STRING, "%%", formFieldVO.getKey()));
					}
				}
			}
		}
		return errorlist;
	}	
	
	protected static ErrorVO setErrorMessage(int code, String msg) throws Exception
	{
		// Passes no search or replace text, so the message is used as given.
		return setErrorMessage(code, msg, null, null);
	}
	
	protected static ErrorVO setErrorMessage(int code, String msg,	String searchString, String replaceString) throws Exception
	{
		ErrorVO errorVO = new ErrorVO();
		
		// Optional Replace Logic (used if you need to change a "% part" of a string)
		if (msg != null  && searchString != null && replaceString != null ) 
		{
			if (msg.contains(searchString))
			{
				// replaceAll reads searchString as a regular expression and replaceString as a
				// replacement pattern, where "$" and "\" have special meaning; "%%" itself is
				// literal, so "Field %% is required" with key "email" becomes "Field email is
				// required".
				msg = msg.replaceAll(searchString, replaceString);
			}
		}
		
		errorVO.setErrorCode(code);
		errorVO.setErrorMessage(msg);

		return errorVO;
	}
}
