/*
 * Asks the license server's API servlet to issue a community edition license for a user, sending
 * the same user, machine, product, distributor and version parameters as the trial check, plus a
 * flag asking for an activation code. The call is made only when the user holds a bearer token,
 * and it retries once when RetryCheckUtil flags the response. A non-error reply is read as a JSON
 * boolean. Only a true reply stamps the send time on the caller's UserVO and places that user in
 * the GenerateCommunityEditionResultVO.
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
import io.bellavia.license.values.server.GenerateCommunityEditionResultVO;

import java.util.HashMap;
import java.util.List;

public abstract class GenerateCommunityEditionLicense {
	// Constants - Public Parameters
	private static final String _API_PARAM_CMD = "CMD";
	private static final String _API_CMD_VALUE = "getCommunityLicenseCLEAR";

	private static final String _API_PARAM_EMAIL_ID = "email";
	private static final String _API_PARAM_PRODUCT_ID = "productID";
	private static final String _API_PARAM_DISTRIBUTOR_ID = "distributorID";

	private static final String _API_PARAM_MACHINE_ID = "machineID";

	private static final String _API_PARAM_VERSION_MAJOR = "major";
	private static final String _API_PARAM_VERSION_MINOR = "minor";
	private static final String _API_PARAM_VERSION_PATCH = "patch";
	private static final String _API_PARAM_VERSION_DEVRV = "devrv";

	/**
	 * This parameter is always sent with the value "true", set further down with the other inputs.
	 */
	private static final String _API_PARAM_USE_ACTIVATION_CODE = "activationcode";


	// Data Keyword Constants
	private static final String _DATA_KEYWORD_ERR_CODE = "errorCode";

	// Error Codes
	public static final int _DATA_ERR_CODE_API_SERVER_UNAVAILABLE = 20110;


	// Log Instance
	private static final Logger log = LogManager.getLogger(GenerateCommunityEditionLicense.class);


	/* ====================================================== */
	/*  G E T  C O M M U N I T Y  ( C L E A R )  														*/
	/* ====================================================== */
	public static GenerateCommunityEditionResultVO getCommunityLicenseCLEAR(UserVO userVO) throws Exception {
		// Declarations
		GenerateCommunityEditionResultVO resultVO = new GenerateCommunityEditionResultVO();
		String servlet = "/API";

		QKISingleton clearSingleton = QKISingleton.getInstance();
		String[] version = clearSingleton.getClearVersion().split("\\.");

		// Build Parameters for HTTP POST Transaction
		HashMap<String, String> input = new HashMap<String, String>();
		input.put(_API_PARAM_CMD, _API_CMD_VALUE);

		input.put(_API_PARAM_EMAIL_ID, userVO.getEmail());
		// The singleton's machine ID is preferred, and MachineBO is consulted only when it is
		// null.
		input.put(_API_PARAM_MACHINE_ID, (clearSingleton.getMachineID() != null ? clearSingleton.getMachineID()
																																						: MachineBO.getMachineID()));
		// A fixed product identifier, the same value the trial check sends.
		input.put(_API_PARAM_PRODUCT_ID,
				"3642384638797638796B35753749756F5944756B39584577454C726E7936485A46484A3764796333485768487644713052776743517648783939424C52526D7454384C614875365A6453413144454E536B6D445135413D3D");

		input.put(_API_PARAM_DISTRIBUTOR_ID, "QKI-CLR");
		input.put(_API_PARAM_VERSION_MAJOR, version[0].trim());
		input.put(_API_PARAM_VERSION_MINOR, version[1].trim());
		input.put(_API_PARAM_VERSION_PATCH, version[2].trim());
		input.put(_API_PARAM_VERSION_DEVRV, version[3].trim());

		input.put(_API_PARAM_USE_ACTIVATION_CODE, String.valueOf(Boolean.TRUE));

		// Without a bearer token nothing is posted and only the session-expired flag is set.
		if (userVO.getBearerToken() != null) {
			// Perform Network Request: httpPost()
			String postResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + servlet, NetworkIO.getPostBody(input),
																																	 userVO.getBearerToken());

			// If required, Perform Retry of Network Request: httpPost()
			boolean retry = RetryCheckUtil.isRetryNeeded(postResponse);

			if (retry) {
				// One retry at most, sent with the same token. Its response replaces the first
				// even if it is null.
				postResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + servlet, NetworkIO.getPostBody(input),
																																		userVO.getBearerToken());
			}

			// Process Response from httpPost()
			if (postResponse != null) {
				if (postResponse.contains(_DATA_KEYWORD_ERR_CODE)) {
					// Only the unavailable-server code is passed to the error parser as
					// recoverable for this request.
					int[] errorCodes = new int[] { _DATA_ERR_CODE_API_SERVER_UNAVAILABLE };

					List<ErrorVO> errorVO = ParseError.parseRecoverableErrors(postResponse, errorCodes);
					resultVO.setRecoverableErrors(errorVO);

					if (QKIIceInstallerConstants._DEBUG_NETWORK) {
						log.error(postResponse);
					}
				} else {
					Gson gson = new Gson();
					// The reply body must be a JSON boolean such as "true" or "false".
					boolean isActivationCodeSent = gson.fromJson(postResponse, Boolean.class).booleanValue();

					// A false reply sets nothing on the result: no errors, no user and no
					// session-expired flag. Callers see the same empty result they would get when
					// no reply came at all.
					if (isActivationCodeSent) {
						// The timestamp is in milliseconds since the epoch and is taken when the
						// reply is processed here. It is stored on the caller's own UserVO.
						userVO.setActivationCodeSentTime(System.currentTimeMillis());

						// Parse and Set the results/Status!
						resultVO.setUserVO(userVO);
					}
				}
			} else {
				if (QKIIceInstallerConstants._DEBUG_NETWORK) {
					log.error("No response from server: ");
				}
			}
		} else {
			// The caller learns of a missing token only through this flag.
			resultVO.setSessionExpired(true);

			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				log.error("Security Bearer Token Unavailable or Expired: ");
			}
		}

		// Exceptions from the network call, the version split or Gson are not caught and propagate
		// to the caller.
		return resultVO;
	}
}
