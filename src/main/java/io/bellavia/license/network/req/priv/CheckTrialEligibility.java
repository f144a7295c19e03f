/*
 * Asks the license server's API servlet whether a user may start the free trial, sending email,
 * machine ID, a fixed product ID, the distributor ID and the four parts of the running version.
 * The request is sent only when the user holds a bearer token, which goes along with each attempt,
 * including the single retry. A non-error reply is read as a JSON boolean and stored on the
 * caller's UserVO, which is then placed in the TrialEligibilityResultVO. Error replies become
 * recoverable errors, and a missing token marks the result as an expired session.
 */
package io.bellavia.license.network.req.priv;

import com.google.gson.Gson;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.ErrorVO;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.network.NetworkConstants;
import io.bellavia.license.network.NetworkIO;
import io.bellavia.license.network.res.ParseError;
import io.bellavia.license.util.MachineBO;
import io.bellavia.license.util.RetryCheckUtil;
import io.bellavia.license.values.common.UserVO;
import io.bellavia.license.values.server.TrialEligibilityResultVO;

import java.util.HashMap;
import java.util.List;

public abstract class CheckTrialEligibility {
	// Constants - Public Parameters
	private static final String _API_PARAM_CMD = "CMD";
	private static final String _API_CMD_VALUE = "checkFreeTrialEligibility";

	private static final String _API_PARAM_EMAIL_ID = "email";
	private static final String _API_PARAM_PRODUCT_ID = "productID";
	private static final String _API_PARAM_DISTRIBUTOR_ID = "distributorID";

	private static final String _API_PARAM_MACHINE_ID = "machineID";

	private static final String _API_PARAM_VERSION_MAJOR = "major";
	private static final String _API_PARAM_VERSION_MINOR = "minor";
	private static final String _API_PARAM_VERSION_PATCH = "patch";
	private static final String _API_PARAM_VERSION_DEVRV = "devrv";


	// Data Keyword Constants
	private static final String _DATA_KEYWORD_ERR_CODE = "errorCode";

	// Error Codes
	public static final int _DATA_ERR_CODE_INVALID_MACHINE_ID_FORMAT = 311100;
	public static final int _DATA_ERR_CODE_API_SERVER_UNAVAILABLE = 20110;


	// Log Instance
	private static final Logger log = LogManager.getLogger(CheckTrialEligibility.class);


	/* ====================================================== */
	/*  I S  E L I G I B L E  																*/
	/* ====================================================== */
	public static TrialEligibilityResultVO isEligible(UserVO userVO) throws Exception {
		// Declarations
		TrialEligibilityResultVO resultVO = new TrialEligibilityResultVO();
		String servlet = "/API";

		QKISingleton clearSingleton = QKISingleton.getInstance();
		String[] version = clearSingleton.getClearVersion().split("\\.");

		// Build Parameters for HTTP POST Transaction
		HashMap<String, String> input = new HashMap<String, String>();
		input.put(_API_PARAM_CMD, _API_CMD_VALUE);

		input.put(_API_PARAM_EMAIL_ID, userVO.getEmail());
		// The machine ID held by the singleton is used first. MachineBO supplies one only when
		// that value is null.
		input.put(_API_PARAM_MACHINE_ID, (clearSingleton.getMachineID() != null ? clearSingleton.getMachineID()
																																						: MachineBO.getMachineID()));
		// A fixed product identifier, sent unchanged on every call.
		input.put(_API_PARAM_PRODUCT_ID,
				"3642384638797638796B35753749756F5944756B39584577454C726E7936485A46484A3764796333485768487644713052776743517648783939424C52526D7454384C614875365A6453413144454E536B6D445135413D3D");

		input.put(_API_PARAM_DISTRIBUTOR_ID, "QKI-CLR");
		input.put(_API_PARAM_VERSION_MAJOR, version[0].trim());
		input.put(_API_PARAM_VERSION_MINOR, version[1].trim());
		input.put(_API_PARAM_VERSION_PATCH, version[2].trim());
		input.put(_API_PARAM_VERSION_DEVRV, version[3].trim());

		// The parameters are built first but sent only when a bearer token exists. Without one, no
		// request is made and only the session-expired flag is set.
		if (userVO.getBearerToken() != null) {
			// Perform Network Request: httpPost()
			String postResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + servlet, NetworkIO.getPostBody(input),
																																	 userVO.getBearerToken());

			// If required, Perform Retry of Network Request: httpPost()
			boolean retry = RetryCheckUtil.isRetryNeeded(postResponse);

			if (retry) {
				// The single retry carries the same token as the first attempt.
				postResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + servlet, NetworkIO.getPostBody(input),
																																		userVO.getBearerToken());
			}

			// Process Response from httpPost()
			if (postResponse != null) {
				// A substring match on "errorCode" anywhere in the reply selects the error path.
				if (postResponse.contains(_DATA_KEYWORD_ERR_CODE)) {
					int[] errorCodes = new int[] { _DATA_ERR_CODE_INVALID_MACHINE_ID_FORMAT,
																				 _DATA_ERR_CODE_API_SERVER_UNAVAILABLE };

					List<ErrorVO> errorVO = ParseError.parseRecoverableErrors(postResponse, errorCodes);
					resultVO.setRecoverableErrors(errorVO);

					if (QKIIceInstallerConstants._DEBUG_NETWORK) {
						log.error(postResponse);
					}
				} else {
					Gson gson = new Gson();
					// The reply body is read as a JSON boolean; for example, "true" sets the trial
					// flag to true. The caller's own UserVO is changed in place, and that same
					// object is then put in the result.
					userVO.setFree30DayTrialEligible(gson.fromJson(postResponse, Boolean.class).booleanValue());

					// Parse and Set the results/Status!
					resultVO.setUserVO(userVO);
				}
			} else {
				// With no reply, the result has neither errors, nor a user, nor the
				// session-expired flag set.
				if (QKIIceInstallerConstants._DEBUG_NETWORK) {
					log.error("No response from server: ");
				}
			}
		} else {
			// A missing token is reported through this flag, not through an error list.
			resultVO.setSessionExpired(true);

			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				log.error("Security Bearer Token Unavailable or Expired: ");
			}
		}

		// Exceptions from the network call, the version split or Gson are not caught and reach the
		// caller.
		return resultVO;
	}
}
