/*
 * Builds a UserVO from an authentication response. When the text mentions the session token key,
 * it is parsed as a JSON object and the token, email and both names are copied in, with the
 * password-reset flag only when present. Otherwise an empty UserVO is returned, never null.
 */
package io.bellavia.license.network.res.authenticate;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.bellavia.license.values.common.UserVO;

public abstract class ParseAuthenticate {

	private static final String _AUTHENTICATE_JSON_BEARER_TOKEN = "sessionToken";
	private static final String _AUTHENTICATE_JSON_USER_EMAIL = "email";
	private static final String _AUTHENTICATE_JSON_USER_FNAME = "fname";
	private static final String _AUTHENTICATE_JSON_USER_LNAME = "lname";
	private static final String _AUTHENTICATE_JSON_RESET_PASSWORD = "forcePasswordReset";

	public static UserVO parse(String rawJSON) throws Exception {
		final UserVO user = new UserVO();
		if (rawJSON != null && rawJSON.contains(_AUTHENTICATE_JSON_BEARER_TOKEN)) {
			final JsonObject jobj = new Gson().fromJson(rawJSON, JsonObject.class);
			// A missing field gives null from get, so getAsString throws here and the exception
			// reaches the caller.
			user.setBearerToken(jobj.get(_AUTHENTICATE_JSON_BEARER_TOKEN).getAsString());
			user.setEmail(jobj.get(_AUTHENTICATE_JSON_USER_EMAIL).getAsString());
			user.setFname(jobj.get(_AUTHENTICATE_JSON_USER_FNAME).getAsString());
			user.setLname(jobj.get(_AUTHENTICATE_JSON_USER_LNAME).getAsString());
			if (jobj.get(_AUTHENTICATE_JSON_RESET_PASSWORD) != null) {
				// Boolean.valueOf ignores case: "true" or "TRUE" gives true, any other text such
				// as "yes" gives false.
				user.setForceResetPassword(Boolean.valueOf(jobj.get(_AUTHENTICATE_JSON_RESET_PASSWORD).getAsString()));
			}
		}
		return user;
	}
}
