/*
 * Sends the trial eligibility, free trial and community license requests to the local licensing
 * server for a user holding an email and a bearer token. Each must come back with no user and
 * recoverable error 20110. Without a token, the eligibility check must report an expired session.
 */
package io.bellavia.license.network.req.priv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.bellavia.license.StandInFixture;
import io.bellavia.license.values.common.ServerResultVO;
import io.bellavia.license.values.common.UserVO;
import io.bellavia.license.values.server.TrialEligibilityResultVO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The calls that follow a sign-in, begun with the user a sign-in would leave.
 */
class SignedInRequestsTest {

	@BeforeAll
	static void standIns() throws Exception {
		StandInFixture.start();
	}

	@Test
	void theLicensingStandInRefusesTrialCommunityAndEligibility() throws Exception {
		UserVO user = new UserVO();
		user.setEmail("user@example.com");
		user.setBearerToken("session-token");

		TrialEligibilityResultVO eligibility = CheckTrialEligibility.isEligible(user);
		assertFalse(eligibility.isSessionExpired());
		assertRefused(eligibility);
		assertRefused(GenerateFreeTrialLicense.getTrialLicenseCLEAR(user));
		assertRefused(GenerateCommunityEditionLicense.getCommunityLicenseCLEAR(user));
		// The activation code sent time stays 0L after these refused calls.
		assertEquals(0L, user.getActivationCodeSentTime());

		// Clearing the token alone makes isEligible report an expired session.
		user.setBearerToken(null);
		assertTrue(CheckTrialEligibility.isEligible(user).isSessionExpired());
	}

	/**
	 * Only the first recoverable error is checked; an empty list makes get(0) throw.
	 */
	private static void assertRefused(ServerResultVO result) {
		assertNull(result.getUserVO());
		assertEquals(20110, result.getRecoverableErrors().get(0).getErrorCode());
	}
}
