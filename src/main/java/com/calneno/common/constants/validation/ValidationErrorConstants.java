/*
 * Pairs each error's numeric code with its message text in matching _CODE and _STRING constants,
 * grouped by code range: 100xx input checks, 101xx exceptions and data retrieval, 102xx API
 * availability, 103xx session, 104xx access, 112xx to 114xx account and email state, and 121xx to
 * 122xx subscriber and service errors. All are compile-time constants, so javac copies their
 * values into the classes that reference them, and changing one takes effect there only after
 * those classes are recompiled.
 */
package com.calneno.common.constants.validation;

/**
 * A set of constants which centralize the definition and assignment of values that define this
 * framework. The components in this framework reference this class directly, therefore any change
 * to this class will directly affect every component that references these constants.
 *
 *
 */
public abstract class ValidationErrorConstants {

	/**
	 * Each _CODE int and the _STRING right after it share a name stem, which is the only link
	 * between them in this class, so keep the stems aligned when adding or renaming an entry.
	 */
	public final static int _ERROR_INVALID_STRING_NULL_OR_BLANK_CODE = 10000;
	public final static String _ERROR_INVALID_STRING_NULL_OR_BLANK_STRING = "Invalid String - Cannot be NULL or BLANK";

	/**
	 * A 32-bit signed int spans -2147483648 to 2147483647, so text outside that range fails even
	 * when it is all digits.
	 */
	public final static int _ERROR_INVALID_INTEGER_FORMAT_CODE = 10001;
	public final static String _ERROR_INVALID_INTEGER_FORMAT_STRING = "Invalid Integer Format - Must be valid INT-32";


	public final static int _ERROR_MANDATORY_INPUT_FIELD_IS_NULL_CODE = 10005;
	/**
	 * The bracketed %% token is literal text; run through String.format it prints a single percent
	 * sign, so it is not an argument slot like %s.
	 */
	public final static String _ERROR_MANDATORY_INPUT_FIELD_IS_NULL_STRING = "Input Field [%%] is mandatory - Cannot be NULL";

	public final static int _ERROR_MANDATORY_INPUT_FIELD_IS_WHITESPACE_CODE = 10006;
	public final static String _ERROR_MANDATORY_INPUT_FIELD_IS_WHITESPACE_STRING = "Input Field [%%] is mandatory - Cannot be BLANK SPACE";

	public final static int _ERROR_HTML_FORM_BEAN_IS_NULL_CODE = 10010;
	public final static String _ERROR_HTML_FORM_BEAN_IS_NULL_STRING = "No input available to be validated - Cannot be NULL";

	/**
	 * The fatal and normal exception entries differ only in code and text; nothing here ties
	 * either one to a severity level or an exception type.
	 */
	public final static int _ERROR_FATAL_EXCEPTION_CODE = 10100;
	public final static String _ERROR_FATAL_EXCEPTION_STRING = "Fatal Exception";

	public final static int _ERROR_NORMAL_EXCEPTION_CODE = 10110;
	public final static String _ERROR_NORMAL_EXCEPTION_STRING = "Normal Exception";

	public final static int _ERROR_UNABLE_TO_RETRIEVE_DATA_CODE = 10120;
	public final static String _ERROR_UNABLE_TO_RETRIEVE_DATA_STRING = "UNABLE TO RETRIEVE REQUESTED DATA";


	public final static int _ERROR_UNAVAILABLE_API_CODE = 10200;
	public final static String _ERROR_UNAVAILABLE_API_STRING = "The requested API is either unavailable or does not exist.";


	/**
	 * Session and access codes 10300 and 10400 each sit alone in their hundred-block.
	 */
	public final static int _ERROR_NO_AUTHENTICATED_USER_SESSION_CODE = 10300;
	public final static String _ERROR_NO_AUTHENTICATED_USER_SESSION_STRING = "User Not Authenticated.  Please Sign-In.";


	public final static int _ERROR_UNAUTHORIZED_ACCESS_CODE = 10400;
	public final static String _ERROR_UNAUTHORIZED_ACCESS_STRING = "Unauthorized Access";


	public final static int _ERROR_HACKING_ATTEMPT_THWARTED_CODE = 10666;
	public final static String _ERROR_HACKING_ATTEMPT_THWARTED_STRING = "Unauthorized Access Warning:  Your IP address has been flagged for online piracy and comprehensive trace-route routine has been initiated.  Our SOC will monitor traffic to your address and notify your local internet service provider with information that can be collected in tracing your request headers.  The unauthorized access to a private system is illegal. Criminal infringement, including infringement without monetary gain, is investigated by the FBI and is punishable by up to five years in federal prison and a fine of $250,000.";


	public final static int _ERROR_EMAIL_ADDRESS_ALREADY_EXISTS_CODE = 11210;
	public final static String _ERROR_EMAIL_ADDRESS_ALREADY_EXISTS_STRING = "Account with this email already exists. Please try Signing in.";

	/**
	 * The _ON_ADDITIONAL variant drops the sign-in prompt from the text and otherwise reports the
	 * same condition as the entry above it.
	 */
	public final static int _ERROR_EMAIL_ADDRESS_ALREADY_EXISTS_ON_ADDITIONAL_CODE = 11215;
	public final static String _ERROR_EMAIL_ADDRESS_ALREADY_EXISTS_ON_ADDITIONAL_STRING = "Account with this email already exists.";

	/**
	 * Codes 11220, 11230 and 11270 each describe an account not found by email, differing only in
	 * wording and in whether they offer Signup.
	 */
	public final static int _ERROR_EMAIL_ADDRESS_DOES_NOT_EXIST_CODE = 11220;
	public final static String _ERROR_EMAIL_ADDRESS_DOES_NOT_EXIST_STRING = "Account with this email does not exist. Do you want to Signup?";

	public final static int _ERROR_EMAIL_ADDRESS_WAS_PREVIOUSLY_VERIFIED_DUPLICATION_CODE = 11225;
	public final static String _ERROR_EMAIL_ADDRESS_WAS_PREVIOUSLY_VERIFIED_DUPLICATION_STRING = "This email address has already been verified";

	public final static int _ERROR_USER_RECORD_NOT_LOCATED_BY_EMAIL_CODE = 11230;
	public final static String _ERROR_USER_RECORD_NOT_LOCATED_BY_EMAIL_STRING = "Account information with this email could not be located. Do you want to Signup?";

    public final static int _ERROR_CONTACT_EMAIL_ADDRESS_ALREADY_EXISTS_ON_ADDITIONAL_CODE = 11215;
    public final static String _ERROR_CONTACT_EMAIL_ADDRESS_ALREADY_EXISTS_ON_ADDITIONAL_STRING = "Account with this contact email already exists. Please give a different contact email";

	public final static int _ERROR_EMAIL_ADDRESS_WAS_PREVIOUSLY_VERIFIED_CODE = 11227;
	public final static String _ERROR_EMAIL_ADDRESS_WAS_PREVIOUSLY_VERIFIED_STRING = "This email address has not been verified";

	public final static int _ERROR_USER_BAD_PASSWORD_CODE = 11240;
	/**
	 * The text names neither the username nor the password as the field that failed.
	 */
	public final static String _ERROR_USER_BAD_PASSWORD_STRING = "You have entered an invalid username or password.";

	public final static int _ERROR_USER_IS_LOCKED_OUT_CODE = 11250;
	/**
	 * The ten-minute figure is literal text; nothing in this class ties it to a lockout duration
	 * value, so it does not follow any change to such a setting.
	 */
	public final static String _ERROR_USER_IS_LOCKED_OUT_STRING = "Your account is temporarily locked-out. Please try again in 10 minutes.";

	public final static int _ERROR_USER_IS_NOT_ACTIVE_CODE = 11260;
	public final static String _ERROR_USER_IS_NOT_ACTIVE_STRING = "The account associated with this email address has been deactivated.";

	public final static int _ERROR_USER_NOT_FOUND_BY_EMAIL_LOOKUP_CODE = 11270;
	public final static String _ERROR_USER_NOT_FOUND_BY_EMAIL_LOOKUP_STRING = "An account associated with this email could not be found.";

	public final static int _ERROR_INVALID_USER_SECURITY_SESSION_CODE = 11280;
	public final static String _ERROR_INVALID_USER_SECURITY_SESSION_STRING = "Security violation.  Email not authorized.";

	public final static int _ERROR_LOGIN_WITH_NON_IDENTIFYING_EMAIL_CODE = 11410;
	public final static String _ERROR_LOGIN_WITH_NON_IDENTIFYING_EMAIL_STRING = "Please sign-in with your primary (identifying) email account ID.";


	/**
	 * The message for 12100 asks the user to log in again rather than naming the subscriber
	 * problem.
	 */
	public final static int _ERROR_INVALID_SUBSCRIBER_CODE = 12100;
	public final static String _ERROR_INVALID_SUBSCRIBER_STRING = "Oops! Something went wrong. Please login again.";

	public final static int _ERROR_INVALID_SUBSCRIBER_CREDENTIALS_CODE = 12110;
	public final static String _ERROR_INVALID_SUBSCRIBER_CREDENTIALS_STRING = "Invalid credentials";

	public final static int _ERROR_INVALID_SUBSCRIBER_TOKEN_CODE = 12120;
	public final static String _ERROR_INVALID_SUBSCRIBER_TOKEN_STRING = "Invalid Subscriber Token";

	/**
	 * 12200 opens its own hundred-block apart from the 121xx subscriber codes, and its message
	 * concerns service reachability rather than credentials.
	 */
	public final static int _ERROR_API_SERVICE_UNAVAILABLE_CODE = 12200;
	public final static String _ERROR_API_SERVICE_UNAVAILABLE_STRING = "Service unreachable. Please try again.";


}
