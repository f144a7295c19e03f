/*
 * Reads a signup response into a new UserVO, filling token, email and names from a JSON object
 * when the session token key occurs in the text. The reset-password flag is optional. Any other
 * input returns the UserVO without its fields set.
 */
package io.bellavia.license.network.res.authenticate;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.bellavia.license.values.common.UserVO;

public abstract class ParseSignupUser {

	private static final String _SIGNUP_JSON_BEARER_TOKEN = "sessionToken";
	private static final String _SIGNUP_JSON_USER_EMAIL = "email";
	private static final String _SIGNUP_JSON_USER_FNAME = "fname";
	private static final String _SIGNUP_JSON_USER_LNAME = "lname";
	private static final String _SIGNUP_JSON_RESET_PASSWORD = "forcePasswordReset";

	public static UserVO parse(String rawJSON) throws Exception {
		final UserVO user = new UserVO();
		// The substring test is only a gate: the key may sit inside a value, and a missing field
		// then throws below.
		if (rawJSON != null && rawJSON.contains(_SIGNUP_JSON_BEARER_TOKEN)) {
			final JsonObject jobj = new Gson().fromJson(rawJSON, JsonObject.class);
			user.setBearerToken(jobj.get(_SIGNUP_JSON_BEARER_TOKEN).getAsString());
			user.setEmail(jobj.get(_SIGNUP_JSON_USER_EMAIL).getAsString());
			user.setFname(jobj.get(_SIGNUP_JSON_USER_FNAME).getAsString());
			user.setLname(jobj.get(_SIGNUP_JSON_USER_LNAME).getAsString());
			// Without this key the flag is left unset on the UserVO.
			if (jobj.get(_SIGNUP_JSON_RESET_PASSWORD) != null) {
				user.setForceResetPassword(Boolean.valueOf(jobj.get(_SIGNUP_JSON_RESET_PASSWORD).getAsString()));
			}
		}
		return user;
	}
}
