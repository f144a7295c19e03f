/*
 * Asks for a retry only when the raw JSON contains the service-unavailable code as a plain
 * substring; a null input returns false.
 */
package io.bellavia.license.util;

public abstract class RetryCheckUtil {

	private static final String _DATA_ERR_CODE_API_SERVICE_UNAVAILABLE = "20110";
	
	public static boolean isRetryNeeded(String rawJSON) throws Exception {
		
		boolean retry = false;
		if(rawJSON!=null) {
		
			//API Service Unavailable
			
			//Check code
			if(rawJSON.contains(_DATA_ERR_CODE_API_SERVICE_UNAVAILABLE)) {
				retry = true;
			}
			
		}
		
		return retry;
		
	}
}
