/*
 * Length limits for the first name, last name, email and password form fields, plus the exact
 * activation code length.
 */
package io.bellavia.license.constants.data;

public abstract class DataConstants
{
	public static final int _FIRST_NAME_MIN_LENGTH = 1;
	public static final int _FIRST_NAME_MAX_LENGTH = 30;
	public static final int _LAST_NAME_MIN_LENGTH = 1;
	public static final int _LAST_NAME_MAX_LENGTH = 30;
	public static final int _EMAIL_MAX_LENGTH = 255;
	public static final int _EMAIL_MIN_LENGTH = 5;
	public static final int _PASSWORD_MIN_LENGTH = 8;
	public static final int _PASSWORD_MAX_LENGTH = 30;

	/**
	 * An exact length, unlike the min/max pairs above.
	 */
	public static final int _ACTIVATION_CODE_LENGTH = 6;
}
