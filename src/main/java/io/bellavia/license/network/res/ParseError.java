/*
 * Turns a raw JSON error body into ErrorVO objects and filters them against a caller's list of
 * recoverable error codes. parseRecoverableErrors chains the steps: parse the text, check
 * containsRecoverable, then collect the matches with parseRecoverable. Each step returns null
 * rather than an empty list when its input is null or unusable.
 */
package io.bellavia.license.network.res;

import com.google.gson.Gson;
import com.calneno.common.values.ErrorVO;

import java.util.ArrayList;
import java.util.List;

public abstract class ParseError {
	private static final String _ERROR_CODE = "errorCode";
	private static final String _ERROR_MESSAGE = "errorMessage";

	public static List<ErrorVO> parse(String rawJSON) throws Exception {
		List<ErrorVO> errors = null;
		// Both key names must appear somewhere in the text or nothing is parsed and null is
		// returned; for example a body holding only "errorCode" gives null.
		if (rawJSON != null && !rawJSON.isEmpty() && rawJSON.contains(_ERROR_CODE) && rawJSON.contains(_ERROR_MESSAGE)) {
			final Gson gson = new Gson();
			errors = new ArrayList<ErrorVO>();
			// Leading whitespace is ignored when choosing between an array body, copied element by
			// element, and a single object wrapped in a one-element list.
			if (rawJSON.trim().startsWith("[")) {
				final ErrorVO[] errorsArray = gson.fromJson(rawJSON, ErrorVO[].class);
				if (errorsArray.length > 0) {
					for (ErrorVO errorVO : errorsArray) {
						errors.add(errorVO);
					}
				}
			}
			else {
				final ErrorVO errorVO = gson.fromJson(rawJSON, ErrorVO.class);
				errors.add(errorVO);
			}
		}
		return errors;
	}

	public static boolean containsRecoverable(List<ErrorVO> errors, int[] recoverableCodes) throws Exception {
		boolean containsRecoverable = false;
		if (errors != null && !errors.isEmpty() && recoverableCodes != null && recoverableCodes.length > 0) {
			// The label lets a match in the inner loop leave both loops at the first hit.
			errorsLoop: for (ErrorVO errorVO : errors) {
				for (int recoverableCode : recoverableCodes) {
					if (errorVO.getErrorCode() == recoverableCode) {
						containsRecoverable = true;
						break errorsLoop;
					}
				}
			}
		}
		return containsRecoverable;
	}

	public static List<ErrorVO> parseRecoverable(List<ErrorVO> errors, int[] recoverableCodes) throws Exception {
		List<ErrorVO> recoverableErrors = null;
		if (errors != null && !errors.isEmpty() && recoverableCodes != null && recoverableCodes.length > 0) {
			errorsLoop: for (ErrorVO errorVO : errors) {
				for (int recoverableCode : recoverableCodes) {
					if (errorVO.getErrorCode() == recoverableCode) {
						if (recoverableErrors == null) {
							recoverableErrors = new ArrayList<ErrorVO>();
						}
						recoverableErrors.add(errorVO);
						// Jumping to the next error adds each error at most once, even if its code
						// is listed twice; the result keeps input order and stays null when
						// nothing matches.
						continue errorsLoop;
					}
				}
			}
		}
		return recoverableErrors;
	}

	public static List<ErrorVO> parseRecoverableErrors(String rawJSON, int[] recoverableCodes) throws Exception {
		List<ErrorVO> recoverableErrors = null;
		List<ErrorVO> errors = parse(rawJSON);
		// The result is null when no error carries a recoverable code, otherwise the filtered
		// list.
		if (containsRecoverable(errors, recoverableCodes)) {
			recoverableErrors = parseRecoverable(errors, recoverableCodes);
		}
		return recoverableErrors;
	}
}
