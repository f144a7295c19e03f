/*
 * Serializable set of six boolean flags, all false until set, recording which password checks
 * passed plus an overall summary. It computes nothing itself: summaryValid is stored separately
 * and is not derived from the other five, so whoever sets the flags also sets the summary.
 */
package io.bellavia.license.values.client;

import java.io.Serializable;

/**
 * Utility object for password analysis/scoring/legitiminization purposes
 */
public class PasswordEntryTrackerVO implements Serializable {

	private static final long serialVersionUID = -213420989841847375L;
	
	private boolean lowerCase;
	private boolean upperCase;
	private boolean digits;
	/**
	 * Records only whether a length check passed, not the length or the threshold.
	 */
	private boolean minimumLength;
	private boolean specialCharacter;
	/**
	 * Holds whatever the caller sets, and setting the five individual flags true leaves it
	 * unchanged.
	 */
	private boolean summaryValid;
	
	public boolean isLowerCase() {
		return lowerCase;
	}
	
	public void setLowerCase(boolean lowerCase) {
		this.lowerCase = lowerCase;
	}
	
	public boolean isUpperCase() {
		return upperCase;
	}
	
	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}
	
	public boolean isDigits() {
		return digits;
	}
	
	public void setDigits(boolean digits) {
		this.digits = digits;
	}
	
	public boolean isMinimumLength() {
		return minimumLength;
	}
	
	public void setMinimumLength(boolean minimumLength) {
		this.minimumLength = minimumLength;
	}
	
	public boolean isSpecialCharacter() {
		return specialCharacter;
	}
	
	public void setSpecialCharacter(boolean specialCharacter) {
		this.specialCharacter = specialCharacter;
	}

	public boolean isSummaryValid() {
		return summaryValid;
	}

	public void setSummaryValid(boolean summaryValid) {
		this.summaryValid = summaryValid;
	}
	
}
