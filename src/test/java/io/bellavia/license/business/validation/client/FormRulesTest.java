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
		// a US-keyboard punctuation mark counts as the special character, a bracket too
		assertTrue(PasswordValidationBO.isValidPassword("Passw0r["));
		// itemize scores each rule on its own, so "x[" meets the special-character rule while
		// failing the others.
		assertTrue(PasswordValidationBO.itemize("x[").isSpecialCharacter());
		// Seven characters that meet every other rule still fail, so eight is the shortest valid
		// length.
		assertFalse(PasswordValidationBO.isValidPassword("Pas0rd!"));

		// each rule met, yet a space makes it no password
		PasswordEntryTrackerVO spaced = PasswordValidationBO.itemize("Pass w0rd!");
		assertTrue(spaced.isMinimumLength() && spaced.isLowerCase() && spaced.isUpperCase() && spaced.isDigits() && spaced.isSpecialCharacter());
		assertFalse(spaced.isSummaryValid());

		// A match also needs a valid password; two equal weak entries fail.
		assertFalse(PasswordValidationBO.isValidPasswordMatch("weak", "weak"));
		assertTrue(PasswordValidationBO.isValidPasswordMatch("Passw0rd!", "Passw0rd!"));
	}

	@Test
	void activationCodeIsSixDigitsAndNamesAreLetters() {
		// The leading zero is kept, so the code is checked as text of exactly six digits.
		assertTrue(ActivationCodeValidationBO.isValidOTPFormat("042917"));
		assertFalse(ActivationCodeValidationBO.isValidOTPFormat("12345") || ActivationCodeValidationBO.isValidOTPFormat("12345x"));
		assertTrue(NameFieldValidationBO.isValidFirstName("Anne-Marie") && NameFieldValidationBO.isValidLastName("O'Brien"));
		// A doubled hyphen and an empty name are both rejected.
		assertFalse(NameFieldValidationBO.isValidFirstName("Anne--Marie") || NameFieldValidationBO.isValidFirstName(""));
	}
}
