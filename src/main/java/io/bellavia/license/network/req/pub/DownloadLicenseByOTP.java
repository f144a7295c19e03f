/*
 * Exchanges an activation code (one-time password) for a license file through the license server's
 * public endpoint, with no bearer token. The request carries this machine's ID, fixed product and
 * distributor IDs, the four-part client version from QKISingleton and a download flag. A reply
 * containing an error code becomes a list of recoverable errors. Any other reply goes to
 * ParseLicenseDownload.save, and the path it returns is stored in the DownloadLicenseOTPResultVO.
 */
package io.bellavia.license.network.req.pub;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.ErrorVO;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.network.NetworkConstants;
import io.bellavia.license.network.NetworkIO;
import io.bellavia.license.network.res.ParseError;
import io.bellavia.license.network.res.pub.ParseLicenseDownload;
import io.bellavia.license.util.MachineBO;
import io.bellavia.license.util.RetryCheckUtil;
import io.bellavia.license.values.server.DownloadLicenseOTPResultVO;

import java.util.HashMap;
import java.util.List;

public abstract class DownloadLicenseByOTP {
	
	private static final String _API_PARAM_CMD = "CMD";
	private static final String _API_CMD_VALUE = "allocateSoftwareLicenseByOTP";

	private static final String _API_PARAM_PRODUCT_ID = "productID";
	private static final String _API_PARAM_DISTRIBUTOR_ID = "distributorID";
	private static final String _API_PARAM_MACHINE_ID = "machineID";
	private static final String _API_PARAM_VERSION_MAJOR = "major";
	private static final String _API_PARAM_VERSION_MINOR = "minor";
	private static final String _API_PARAM_VERSION_PATCH = "patch";
	private static final String _API_PARAM_VERSION_DEVRV = "devrv";
	private static final String _API_PARAM_OTP = "otp";
	private static final String _API_PARAM_DOWNLOAD = "download";
	
	private static final String _DATA_KEYWORD_ERR_CODE = "errorCode";

	// Recoverable Errors
	public static final int _DATA_ERR_CODE_INVALID_ACTIVATION_CODE = 400001;
	public static final int _DATA_ERR_CODE_TOO_MANY_MACHINES_ALLOCATED = 400030;
	public static final int _DATA_ERR_CODE_LICENSE_EXPIRED = 400040;
	/**
	 * Same value as the server-unavailable code in the trial-license request.
	 */
	public static final int _DATA_ERR_CODE_API_SERVER_UNAVAILABLE = 20110;
	// End of Recoverable Errors

	private static final Logger log = LogManager.getLogger(DownloadLicenseByOTP.class);
	
	/**
	 * Always returns a new result object. When no reply arrives, even after a retry, it carries
	 * neither errors nor a license path.
	 */
	public static DownloadLicenseOTPResultVO downloadLicense(String activationCode) throws Exception {

		DownloadLicenseOTPResultVO result = new DownloadLicenseOTPResultVO();

		QKISingleton qki = QKISingleton.getInstance();
		String[] clearJARVersion = qki.getClearVersion().split("\\.");
		
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put(_API_PARAM_CMD, _API_CMD_VALUE);
		// Uses the singleton's cached machine ID and falls back to MachineBO only when none is
		// cached.
		parameters.put(_API_PARAM_MACHINE_ID, qki.getMachineID() != null ? qki.getMachineID() : MachineBO.getMachineID());
		parameters.put(_API_PARAM_PRODUCT_ID, "3642384638797638796B35753749756F5944756B39584577454C726E7936485A46484A3764796333485768487644713052776743517648783939424C52526D7454384C614875365A6453413144454E536B6D445135413D3D");
		parameters.put(_API_PARAM_DISTRIBUTOR_ID, "QKI-CLR");
		parameters.put(_API_PARAM_VERSION_MAJOR, clearJARVersion[0].trim());
		parameters.put(_API_PARAM_VERSION_MINOR, clearJARVersion[1].trim());
		parameters.put(_API_PARAM_VERSION_PATCH, clearJARVersion[2].trim());
		parameters.put(_API_PARAM_VERSION_DEVRV, clearJARVersion[3].trim());
		parameters.put(_API_PARAM_OTP, activationCode);
		parameters.put(_API_PARAM_DOWNLOAD, String.valueOf(Boolean.TRUE));

		String rawResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + "/PUBLIC", NetworkIO.getPostBody(parameters));
		
		// Retries at most once, and the repeated reply is not checked again.
		boolean retry = RetryCheckUtil.isRetryNeeded(rawResponse);
		if (retry) {
			rawResponse = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + "/PUBLIC", NetworkIO.getPostBody(parameters));
		}
		
		if (rawResponse != null) {
			
			if (rawResponse.contains(_DATA_KEYWORD_ERR_CODE)) {
				
				// Lists four codes as recoverable: invalid activation code, too many machines,
				// expired license and server unavailable. The array length must grow with each
				// code added.
				int[] recoverableCodes = new int[4];
				
				// Recoverable Errors
				recoverableCodes[0] = _DATA_ERR_CODE_INVALID_ACTIVATION_CODE;
				recoverableCodes[1] = _DATA_ERR_CODE_TOO_MANY_MACHINES_ALLOCATED;
				recoverableCodes[2] = _DATA_ERR_CODE_LICENSE_EXPIRED;
				recoverableCodes[3] = _DATA_ERR_CODE_API_SERVER_UNAVAILABLE;
				// End of Recoverable Errors

				List<ErrorVO> errors = ParseError.parseRecoverableErrors(rawResponse, recoverableCodes);
				
				result.setRecoverableErrors(errors);
				
				if (QKIIceInstallerConstants._DEBUG_NETWORK) {
					
					log.error(rawResponse);
				}
			} else {
	
				// Only reached when the reply has no errorCode text, so the whole body is treated
				// as license data and saved.
				String absolutePathToLicenseFile = ParseLicenseDownload.save(rawResponse);
				result.setAbsolutePathToLicenseFile(absolutePathToLicenseFile);
			}
		} else {

			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				
				log.error("No response from server: ");
			}
		}
		
		return result;
	}
	
}
