/*
 * Sends a user's email and password to the license server's authenticate servlet as a form POST
 * and turns the reply into an AuthenticationResultVO. One retry is made when RetryCheckUtil flags
 * the first response. The reply then goes to the error parser if it contains the error-code
 * keyword, or to ParseAuthenticate otherwise. A missing reply leaves the result empty, so callers
 * tell the outcomes apart by which of its fields is set.
 */
package io.bellavia.license.network.req.authenticate;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.ErrorVO;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.network.NetworkConstants;
import io.bellavia.license.network.NetworkIO;
import io.bellavia.license.network.res.ParseError;
import io.bellavia.license.network.res.authenticate.ParseAuthenticate;
import io.bellavia.license.util.RetryCheckUtil;
import io.bellavia.license.values.common.UserVO;
import io.bellavia.license.values.server.AuthenticationResultVO;

import java.util.HashMap;
import java.util.List;

public abstract class Authenticate {
	// Constants - Public Parameters
	private static final String _API_PARAM_CMD = "CMD";
	private static final String _API_CMD_VALUE = "doAuthenticate";

	private static final String _API_PARAM_EMAIL_ID = "email";
	private static final String _API_PARAM_TEXT_PASSWORD = "textPW";
	private static final String _API_PARAM_DISTRIBUTOR_ID = "distributorID";


	// Data Keyword Constants
	private static final String _DATA_KEYWORD_ERR_CODE = "errorCode";

	// Error Codes
	public static final int _DATA_ERR_CODE_EMAIL_DOES_NOT_EXIST = 11220;
	/**
	 * These codes are the ones passed to the error parser as recoverable for this request.
	 */
	public static final int _DATA_ERR_CODE_BAD_PASSWORD = 11240;
	public static final int _DATA_ERR_CODE_ACCOUNT_DEACTIVATED = 11260;
	public static final int _DATA_ERR_CODE_TEMPORARY_LOCKOUT = 11250;
	public static final int _DATA_ERR_CODE_NON_IDENTIFYING_EMAIL = 11410;
	public static final int _DATA_ERR_CODE_API_SERVER_UNAVAILABLE = 20110;


	// Log Instance
	private static final Logger log = LogManager.getLogger(Authenticate.class);


	/* ====================================================== */
	/*  A U T H E N T I C A T E 															*/
	/* ====================================================== */
	public static AuthenticationResultVO doAuthenticate(UserVO user) throws Exception {
		// Declarations
		AuthenticationResultVO resultVO = new AuthenticationResultVO();
		// This is appended to the server base from NetworkConstants, so the environment decides
		// the host and only the path is set here.
		String servlet = "/AUTHENTICATE";

		// Build Parameters for HTTP POST Transaction
		HashMap<String, String> input = new HashMap<String, String>();
		input.put(_API_PARAM_CMD, _API_CMD_VALUE);
		input.put(_API_PARAM_EMAIL_ID, user.getEmail());
		input.put(_API_PARAM_TEXT_PASSWORD, user.getPassword());
		// The same fixed distributor ID is sent by every request in this document.
		input.put(_API_PARAM_DISTRIBUTOR_ID, "QKI-CLR");

		// Perform Network Request: httpPost()
		String postResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + servlet, NetworkIO.getPostBody(input));

		// If required, Perform Retry of Network Request: httpPost()
		boolean retry = RetryCheckUtil.isRetryNeeded(postResponse);

		// Only one retry is made. Its response replaces the first whatever it holds, including
		// null.
		if (retry) {
			postResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + servlet, NetworkIO.getPostBody(input));
		}

		// Process Response from httpPost()
		if (postResponse != null) {
			// This is a plain substring test: any reply containing "errorCode" anywhere is handled
			// as an error reply and never reaches ParseAuthenticate.
			if (postResponse.contains(_DATA_KEYWORD_ERR_CODE)) {
				int[] errorCodes = new int[] { _DATA_ERR_CODE_EMAIL_DOES_NOT_EXIST, _DATA_ERR_CODE_BAD_PASSWORD,
																			 _DATA_ERR_CODE_ACCOUNT_DEACTIVATED, _DATA_ERR_CODE_NON_IDENTIFYING_EMAIL,
																			 _DATA_ERR_CODE_TEMPORARY_LOCKOUT, _DATA_ERR_CODE_API_SERVER_UNAVAILABLE };

				List<ErrorVO> errorVO = ParseError.parseRecoverableErrors(postResponse, errorCodes);
				resultVO.setRecoverableErrors(errorVO);

				if (QKIIceInstallerConstants._DEBUG_NETWORK) {
					log.error(postResponse);
				}
			} else {
				// Parse and Set the results/Status!
				resultVO.setUserVO(ParseAuthenticate.parse(postResponse));
			}
		} else {
			// With no reply, neither errors nor a user are set on the result. Nothing is logged
			// unless network debugging is on.
			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				log.error("No response from server: ");
			}
		}

		// The result is returned from every branch. Exceptions from the network call or the
		// parsers are not caught here and reach the caller.
		return resultVO;
	}
}
