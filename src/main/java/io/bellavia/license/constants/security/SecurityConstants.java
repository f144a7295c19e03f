/*
 * Defines a single limit, five, named for activation code resend attempts.
 */
package io.bellavia.license.constants.security;

public abstract class SecurityConstants {
	public static final int _MAXIMUM_ACTIVATION_CODE_RESEND_ATTEMPTS = 5;

}
