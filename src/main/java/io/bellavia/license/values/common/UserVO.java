package io.bellavia.license.values.common;

import java.io.Serializable;

/**
 * The user of the trial form and of the licensing calls: the form's entries, the session token
 * a sign-in returns, and what the licensing server said about the user.
 */
public class UserVO implements Serializable {

	private static final long serialVersionUID = 4517720365923312278L;

	/**
	 * The form entries are null until set.
	 */
	private String fname;
	private String lname;
	private String email;
	private String password;
	/**
	 * The server's sessionToken, sent as the bearer of the authenticated calls.
	 */
	private String bearerToken;
	private boolean forceResetPassword;
	/**
	 * Both flags are false until set.
	 */
	private boolean valid30DayTrialForm;
	private boolean free30DayTrialEligible;
	/**
	 * Milliseconds since the epoch; 0 until an activation code was sent.
	 */
	private long activationCodeSentTime;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBearerToken() {
		return bearerToken;
	}

	public void setBearerToken(String bearerToken) {
		this.bearerToken = bearerToken;
	}

	public void setForceResetPassword(boolean forceResetPassword) {
		this.forceResetPassword = forceResetPassword;
	}

	public boolean isValid30DayTrialForm() {
		return valid30DayTrialForm;
	}

	public void setValid30DayTrialForm(boolean valid30DayTrialForm) {
		this.valid30DayTrialForm = valid30DayTrialForm;
	}

	public boolean isFree30DayTrialEligible() {
		return free30DayTrialEligible;
	}

	public void setFree30DayTrialEligible(boolean free30DayTrialEligible) {
		this.free30DayTrialEligible = free30DayTrialEligible;
	}

	public long getActivationCodeSentTime() {
		return activationCodeSentTime;
	}

	/**
	 * For example, a code sent at 1_000_000 and read at a current time of 1_060_000 was sent
	 * 60_000 ms ago, which is one minute.
	 */
	public void setActivationCodeSentTime(long activationCodeSentTime) {
		this.activationCodeSentTime = activationCodeSentTime;
	}

}
