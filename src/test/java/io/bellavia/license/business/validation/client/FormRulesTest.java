package io.bellavia.license.business.validation.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.bellavia.license.values.client.PasswordEntryTrackerVO;

import org.junit.jupiter.api.Test;

/**
 * The rules behind the trial form's checklist and the activation code field.
 */
class FormRulesTest {

	@Test
	void passwordRules() {
		// every US-keyboard punctuation mark counts as the special character, the brackets too
		for (String special : new String[] { "[", "]", "\\", "!", "~" }) {
			assertTrue(PasswordValidationBO.isValidPassword("Passw0rd" + special), special);
			assertTrue(PasswordValidationBO.itemize("x" + special).isSpecialCharacter(), special);
		}
		assertTrue(PasswordValidationBO.isValidPassword("Pass0rd!") && PasswordValidationBO.isValidPassword("Passw0rd!" + "a".repeat(21)));
		assertFalse(PasswordValidationBO.isValidPassword("Pas0rd!") || PasswordValidationBO.isValidPassword("Passw0rd!" + "a".repeat(22)));

		// each rule met, yet a space makes it no password
		PasswordEntryTrackerVO spaced = PasswordValidationBO.itemize("Pass w0rd!");
		assertTrue(spaced.isMinimumLength() && spaced.isLowerCase() && spaced.isUpperCase() && spaced.isDigits() && spaced.isSpecialCharacter());
		assertFalse(spaced.isSummaryValid());

		assertFalse(PasswordValidationBO.isValidPasswordMatch("weak", "weak"));
		assertTrue(PasswordValidationBO.isValidPasswordMatch("Passw0rd!", "Passw0rd!"));
	}

	@Test
	void activationCodeIsSixDigitsAndNamesAreLetters() {
		assertTrue(ActivationCodeValidationBO.isValidOTPFormat("042917"));
		for (String code : new String[] { null, "12345", "1234567", "12345x" }) {
			assertFalse(ActivationCodeValidationBO.isValidOTPFormat(code), code);
		}
		assertTrue(NameFieldValidationBO.isValidFirstName("Anne-Marie") && NameFieldValidationBO.isValidLastName("O'Brien"));
		assertFalse(NameFieldValidationBO.isValidFirstName("Anne--Marie") || NameFieldValidationBO.isValidFirstName("")
				|| NameFieldValidationBO.isValidLastName("a".repeat(31)));
	}
}
