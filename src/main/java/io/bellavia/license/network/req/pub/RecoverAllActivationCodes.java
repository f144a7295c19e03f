/*
 * Asks the license server's public endpoint to resend the activation codes tied to an email
 * address under the fixed distributor ID, and returns the server's boolean answer.
 */
package io.bellavia.license.network.req.pub;

import com.google.gson.Gson;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.network.NetworkConstants;
import io.bellavia.license.network.NetworkIO;
import io.bellavia.license.util.RetryCheckUtil;

import java.util.HashMap;

public abstract class RecoverAllActivationCodes {

	private static final String _API_PARAM_CMD = "CMD";
	private static final String _API_CMD_VALUE = "generateAllOTP";
	private static final String _API_PARAM_EMAIL_ID = "email";
	private static final String _API_PARAM_DISTRIBUTOR_ID = "distributorID";
	
	private static final String _DATA_KEYWORD_ERR_CODE = "errorCode";
	
	private static final Logger log = LogManager.getLogger(RecoverAllActivationCodes.class);
	
	/**
	 * Returns false when no reply arrives, when the reply holds an error code, or when the server
	 * answers false. The caller can't tell these three cases apart.
	 */
	public static boolean resendActivationCodes(String email) throws Exception {

		boolean success = false;
		
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put(_API_PARAM_CMD, _API_CMD_VALUE);
		parameters.put(_API_PARAM_EMAIL_ID, email);
		parameters.put(_API_PARAM_DISTRIBUTOR_ID, "QKI-CLR");

		String rawResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + "/PUBLIC", NetworkIO.getPostBody(parameters));
		
		// Retries at most once, and the retry's reply is used without a second check.
		boolean retry = RetryCheckUtil.isRetryNeeded(rawResponse);
		if (retry) {
			rawResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + "/PUBLIC", NetworkIO.getPostBody(parameters));
		}
		
		if (rawResponse != null) {
			
			if (rawResponse.contains(_DATA_KEYWORD_ERR_CODE)) {
				
				if (QKIIceInstallerConstants._DEBUG_NETWORK) {
					
					log.error(rawResponse);
				}
			} else {

				Gson gson = new Gson();
				// A reply without errorCode is read as a bare JSON boolean.
				success = gson.fromJson(rawResponse, Boolean.class).booleanValue();
			}
		} else {

			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				
				log.error("No response from server: ");
			}
		}
		
		return success;
	}
	
}
