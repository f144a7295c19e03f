/*
 * Registers a new user by posting first and last name, email and password to the same servlet used
 * for login, along with a flag that turns off email validation. As with login, one retry is made
 * when RetryCheckUtil asks for it. A reply containing the error-code keyword becomes recoverable
 * errors, and any other reply is parsed by ParseSignupUser into the user of a SignupResultVO.
 */
package io.bellavia.license.network.req.authenticate;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.ErrorVO;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.network.NetworkConstants;
import io.bellavia.license.network.NetworkIO;
import io.bellavia.license.network.res.ParseError;
import io.bellavia.license.network.res.authenticate.ParseSignupUser;
import io.bellavia.license.util.RetryCheckUtil;
import io.bellavia.license.values.common.UserVO;
import io.bellavia.license.values.server.SignupResultVO;

import java.util.HashMap;
import java.util.List;

public abstract class SignupUser {
	// Constants - Public Parameters
	private static final String _API_PARAM_CMD = "CMD";
	/**
	 * The command value, not the path, is what separates this request from the login request that
	 * posts to the same "/AUTHENTICATE" path.
	 */
	private static final String _API_CMD_VALUE = "doMinimalSignupCLI";

	private static final String _API_PARAM_FNAME = "fname";
	private static final String _API_PARAM_LNAME = "lname";
	private static final String _API_PARAM_EMAIL_ID = "email";
	private static final String _API_PARAM_TEXT_PASSWORD = "textPW";
	private static final String _API_PARAM_DISTRIBUTOR_ID = "distributorID";
	private static final String _API_PARAM_NO_VALIDATION_EMAIL = "novalidation";


	// Data Keyword Constants
	private static final String _DATA_KEYWORD_ERR_CODE = "errorCode";

	// Error Codes
	public static final int _DATA_ERR_CODE_EMAIL_ADDRESS_ALREADY_EXISTS = 11210;
	/**
	 * Only the existing-email and unavailable-server codes are passed to the error parser as
	 * recoverable.
	 */
	public static final int _DATA_ERR_CODE_API_SERVER_UNAVAILABLE = 20110;


	// Log Instance
	private static final Logger log = LogManager.getLogger(SignupUser.class);


	/* ====================================================== */
	/*  S I G N U P  U S E R  ( C L I )									 					  */
	/* ====================================================== */
	public static SignupResultVO doMinimalSignupCLI(UserVO user) throws Exception {
		// Declarations
		SignupResultVO resultVO = new SignupResultVO();
		String servlet = "/AUTHENTICATE";

		// Build Parameters for HTTP POST Transaction
		HashMap<String, String> input = new HashMap<String, String>();
		input.put(_API_PARAM_CMD, _API_CMD_VALUE);

		input.put(_API_PARAM_FNAME, user.getFname());
		input.put(_API_PARAM_LNAME, user.getLname());

		input.put(_API_PARAM_EMAIL_ID, user.getEmail());
		input.put(_API_PARAM_TEXT_PASSWORD, user.getPassword());
		// String.valueOf(Boolean.TRUE) gives "true", so novalidation is always sent as "true".
		input.put(_API_PARAM_NO_VALIDATION_EMAIL, String.valueOf(Boolean.TRUE));
		input.put(_API_PARAM_DISTRIBUTOR_ID, "QKI-CLR");

		// Perform Network Request: httpPost()
		String postResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + servlet, NetworkIO.getPostBody(input));

		// If required, Perform Retry of Network Request: httpPost()
		boolean retry = RetryCheckUtil.isRetryNeeded(postResponse);

		// Only one retry is made, and its response is used even if it is null.
		if (retry) {
			postResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + servlet, NetworkIO.getPostBody(input));
		}

		// Process Response from httpPost()
		if (postResponse != null) {
			// Any reply containing "errorCode" as a substring goes down the error path, whatever
			// else it holds.
			if (postResponse.contains(_DATA_KEYWORD_ERR_CODE)) {
				int[] errorCodes = new int[] { _DATA_ERR_CODE_EMAIL_ADDRESS_ALREADY_EXISTS,
																			 _DATA_ERR_CODE_API_SERVER_UNAVAILABLE };

				List<ErrorVO> errorVO = ParseError.parseRecoverableErrors(postResponse, errorCodes);
				resultVO.setRecoverableErrors(errorVO);

				if (QKIIceInstallerConstants._DEBUG_NETWORK) {
					log.error(postResponse);
				}
			} else {
				// Parse and Set the results/Status!
				resultVO.setUserVO(ParseSignupUser.parse(postResponse));
			}
		} else {
			// With no reply the result carries neither errors nor a user, and nothing is logged
			// unless network debugging is on.
			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				log.error("No response from server: ");
			}
		}

		// Exceptions from the network call or the parsers are not caught and propagate to the
		// caller.
		return resultVO;
	}
}
