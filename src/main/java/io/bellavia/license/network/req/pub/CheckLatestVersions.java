/*
 * Asks the license server's public endpoint for the current client version details, sending only
 * the command name. It retries the post once when RetryCheckUtil asks for it, then parses the
 * reply into a CurrentVersionVO with Gson.
 */
package io.bellavia.license.network.req.pub;

import com.google.gson.Gson;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.network.NetworkConstants;
import io.bellavia.license.network.NetworkIO;
import io.bellavia.license.util.RetryCheckUtil;
import io.bellavia.license.values.client.CurrentVersionVO;

import java.util.HashMap;

public abstract class CheckLatestVersions {

	private static final String _API_PARAM_CMD = "CMD";
	private static final String _API_CMD_VALUE = "getCurrentIceITCLEAR";
	
	private static final String _DATA_KEYWORD_ERR_CODE = "errorCode";
	
	private static final Logger log = LogManager.getLogger(CheckLatestVersions.class);
	
	public static CurrentVersionVO getCurrentIceITCLEAR() throws Exception {

		// Stays null unless a reply arrives without an error code, so a null return covers both no
		// reply and a server error.
		CurrentVersionVO currentVersionVO = null;
		
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put(_API_PARAM_CMD, _API_CMD_VALUE);
		
		String rawJSON = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + "/PUBLIC", NetworkIO.getPostBody(parameters));
		
		boolean retry = RetryCheckUtil.isRetryNeeded(rawJSON);
		if (retry) {
			rawJSON = NetworkIO.postWWW(NetworkConstants._LIC_SERVER_ENV + "/PUBLIC", NetworkIO.getPostBody(parameters));
		}
		
		if (rawJSON != null) {
			
			// Error replies are only logged, and only when network debugging is on.
			if (rawJSON.contains(_DATA_KEYWORD_ERR_CODE)) {
				
				if (QKIIceInstallerConstants._DEBUG_NETWORK) {
					
					log.error(rawJSON);
				}
			} else {

				Gson gson = new Gson();
				currentVersionVO = gson.fromJson(rawJSON, CurrentVersionVO.class);
			}
		} else {
			
			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				
				log.error("No response from server: ");
			}
		}
		
		return currentVersionVO;
	}
}
