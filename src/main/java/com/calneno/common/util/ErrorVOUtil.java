package com.calneno.common.util;

import com.google.gson.Gson;
import com.calneno.common.values.ErrorVO;

/**
 * Builds the one error shape the framework answers with, as an object or as its JSON text.
 */
public abstract class ErrorVOUtil {

	public static ErrorVO generateError(int errorCode, String errorMessage) {
		ErrorVO error = new ErrorVO();
		error.setErrorCode(errorCode);
		error.setErrorMessage(errorMessage);
		return error;
	}

	public static String generateErrorJSON(int errorCode, String errorMessage) {
		// A new Gson is made each call. A null message is left out of the JSON by Gson's default
		// settings.
		return new Gson().toJson(generateError(errorCode, errorMessage));
	}
}
