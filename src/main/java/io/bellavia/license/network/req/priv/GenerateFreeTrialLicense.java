/*
 * Requests a trial license from the license server's authenticated /API endpoint for a user and
 * reports the outcome in a GenerateFreeTrialResultVO. The request carries the user's email, this
 * machine's ID, fixed product and distributor IDs, and the four-part client version read from
 * QKISingleton. The caller reads the result: a session-expired flag when the user has no bearer
 * token, recoverable errors when the reply holds an error code, or the updated UserVO when the
 * server says the activation code was sent.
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
import io.bellavia.license.values.server.GenerateFreeTrialResultVO;

import java.util.HashMap;
import java.util.List;

public abstract class GenerateFreeTrialLicense {

	private static final String _API_PARAM_CMD = "CMD";
	private static final String _API_CMD_VALUE = "getTrialLicenseCLEAR";

	private static final String _API_PARAM_EMAIL_ID = "email";
	private static final String _API_PARAM_PRODUCT_ID = "productID";
	private static final String _API_PARAM_DISTRIBUTOR_ID = "distributorID";
	private static final String _API_PARAM_MACHINE_ID = "machineID";
	private static final String _API_PARAM_VERSION_MAJOR = "major";
	private static final String _API_PARAM_VERSION_MINOR = "minor";
	private static final String _API_PARAM_VERSION_PATCH = "patch";
	private static final String _API_PARAM_VERSION_DEVRV = "devrv";
	private static final String _API_PARAM_USE_ACTIVATION_CODE = "activationcode";
	
	private static final String _DATA_KEYWORD_ERR_CODE = "errorCode";
	
	// Recoverable Errors
	public static final int _DATA_ERR_CODE_API_SERVER_UNAVAILABLE = 20110;
	// End of Recoverable Errors
	
	private static final Logger log = LogManager.getLogger(GenerateFreeTrialLicense.class);
	
	/**
	 * Always returns a new result object. Fields the outcome doesn't reach keep their defaults, so
	 * a false server reply or a missing reply gives a result with no errors, no user and no
	 * expired flag.
	 */
	public static GenerateFreeTrialResultVO getTrialLicenseCLEAR(UserVO userVO) throws Exception {

		GenerateFreeTrialResultVO result = new GenerateFreeTrialResultVO();
		
		QKISingleton qki = QKISingleton.getInstance();
		String[] clearJARVersion = qki.getClearVersion().split("\\.");
		
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put(_API_PARAM_CMD, _API_CMD_VALUE);
		parameters.put(_API_PARAM_EMAIL_ID, userVO.getEmail());
		// Uses the machine ID already held by the singleton and only computes one through
		// MachineBO when that is null.
		parameters.put(_API_PARAM_MACHINE_ID, qki.getMachineID() != null ? qki.getMachineID() : MachineBO.getMachineID());
		parameters.put(_API_PARAM_PRODUCT_ID, "3642384638797638796B35753749756F5944756B39584577454C726E7936485A46484A3764796333485768487644713052776743517648783939424C52526D7454384C614875365A6453413144454E536B6D445135413D3D");
		parameters.put(_API_PARAM_DISTRIBUTOR_ID, "QKI-CLR");
		parameters.put(_API_PARAM_VERSION_MAJOR, clearJARVersion[0].trim());
		parameters.put(_API_PARAM_VERSION_MINOR, clearJARVersion[1].trim());
		parameters.put(_API_PARAM_VERSION_PATCH, clearJARVersion[2].trim());
		parameters.put(_API_PARAM_VERSION_DEVRV, clearJARVersion[3].trim());
		parameters.put(_API_PARAM_USE_ACTIVATION_CODE, String.valueOf(Boolean.TRUE));
		
		// Without a bearer token no request is sent, and the call is reported as an expired
		// session instead.
		if (userVO.getBearerToken() != null) {
			
			String rawResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + "/API", NetworkIO.getPostBody(parameters), userVO.getBearerToken());
			
			// Retries at most once, and the second reply is used without asking RetryCheckUtil
			// again.
			boolean retry = RetryCheckUtil.isRetryNeeded(rawResponse);
			if (retry) {
				rawResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + "/API", NetworkIO.getPostBody(parameters), userVO.getBearerToken());
			}
			
			if (rawResponse != null) {
				
				// Any reply containing the text errorCode counts as an error reply, and only code
				// 20110 is passed to ParseError as recoverable.
				if (rawResponse.contains(_DATA_KEYWORD_ERR_CODE)) {
	
					int[] recoverableCodes = new int[1];
					
					// Recoverable Errors
					recoverableCodes[0] = _DATA_ERR_CODE_API_SERVER_UNAVAILABLE;
					// End of Recoverable Errors
	
					List<ErrorVO> errors = ParseError.parseRecoverableErrors(rawResponse, recoverableCodes);
	
					result.setRecoverableErrors(errors);
	
					if (QKIIceInstallerConstants._DEBUG_NETWORK) {
						
						log.error(rawResponse);
					}
				} else {
	
					Gson gson = new Gson();
					// A reply without an error code is read as a bare JSON boolean saying whether
					// the activation code was sent.
					boolean activationCodeSent = gson.fromJson(rawResponse, Boolean.class).booleanValue();
					if (activationCodeSent) {
						
						// Stamps the send time on the caller's own UserVO before attaching it to
						// the result.
						userVO.setActivationCodeSentTime(System.currentTimeMillis());
						result.setUserVO(userVO);
					}
				}
			} else {
	
				if (QKIIceInstallerConstants._DEBUG_NETWORK) {
					
					log.error("No response from server: ");
				}
			}
		} else {
			
			result.setSessionExpired(true);
			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				
				log.error("Security Bearer Token Unavailable or Expired: ");
			}
		}
		
		return result;
	}
}
