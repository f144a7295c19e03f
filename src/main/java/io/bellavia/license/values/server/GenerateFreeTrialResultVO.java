package io.bellavia.license.values.server;

import io.bellavia.license.values.common.ServerResultVO;

import java.io.Serializable;

/**
 * Introduces special elements for flags like sessionExpired which can be returned to the UI. 
 */
public class GenerateFreeTrialResultVO extends ServerResultVO implements Serializable {

	private static final long serialVersionUID = -2913698391620761146L;
	
	/**
	 * Kept apart from the error fields so the UI can tell an expired session from an ordinary
	 * failure.
	 */
	private boolean sessionExpired;
	
	/**
	 * Starts false, so only an explicit set marks the session as expired.
	 */
	public GenerateFreeTrialResultVO() {
		
		sessionExpired = false;
		
	}

	public boolean isSessionExpired() {
		return sessionExpired;
	}

	public void setSessionExpired(boolean sessionExpired) {
		this.sessionExpired = sessionExpired;
	}
	
}
