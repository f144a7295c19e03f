/*
 * Holds two error message prefixes; each ends in a colon and space so a detail can follow.
 */
package io.bellavia.license.constants.validation;

public abstract class ErrorConstants {

	public static final String _ERR_MSG_100002="No response from server: ";
	public static final String _ERR_MSG_100003="Security Bearer Token Unavailable or Expired: ";

}
