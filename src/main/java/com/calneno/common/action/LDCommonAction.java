/*
 * Gives action subclasses static shortcuts that pass an HTTP status and message straight to
 * ErrorVOUtil, returning an error object or its JSON text.
 */
package com.calneno.common.action;

import com.calneno.common.util.ErrorVOUtil;
import com.calneno.common.values.ErrorVO;

/**
 * The Framework Common Action Class
 * 
 *
 */
public abstract class LDCommonAction {

	protected static ErrorVO generateError(int httpStatus, String errorMsg) {
		return ErrorVOUtil.generateError(httpStatus, errorMsg);
	}
	
	protected static String generateErrorJSON(int httpStatus, String errorMsg) {
		return ErrorVOUtil.generateErrorJSON(httpStatus, errorMsg);
	}

}
