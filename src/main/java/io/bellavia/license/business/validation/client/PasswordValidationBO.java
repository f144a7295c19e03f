/*
 * Validates a password as a whole and per rule: one full check, a per-rule breakdown, a match
 * check for confirmation, and single-rule helpers that all return false on null.
 */
package io.bellavia.license.business.validation.client;

import io.bellavia.license.constants.data.DataConstants;
import io.bellavia.license.values.client.PasswordEntryTrackerVO;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PasswordValidationBO {

  public static boolean isValidPassword(String password) {
    boolean isValid = false;
    if (password == null) {
      return false;
    } else if (isWithinLengthConstraints(password)) {
      // Lookaheads require a digit, a lowercase letter, an uppercase letter and one listed
      // punctuation character, and no whitespace anywhere; "Abcdef1!" passes, while "abcdef1!"
      // fails for lack of an uppercase letter.
      Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!\"#$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~])(?=\\S+$).{8,}$");
      Matcher matcher = pattern.matcher(password);
      if (matcher.matches()) {
        isValid = InjectionAttackValidationBO.isInjectionClean(password);
      }
    }
    return isValid;
  }

  /**
   * Returns one flag per rule plus a summary, for example to show which rules are still unmet.
   */
  public static PasswordEntryTrackerVO itemize(String password) {
    PasswordEntryTrackerVO result = new PasswordEntryTrackerVO();
    if (isValidPassword(password)) {
      result.setMinimumLength(true);
      result.setLowerCase(true);
      result.setUpperCase(true);
      result.setDigits(true);
      result.setSpecialCharacter(true);
      result.setSummaryValid(true);
    } else {
      result.setMinimumLength(isWithinLengthConstraints(password));
      result.setLowerCase(isContainsLowerCase(password));
      result.setUpperCase(isContainsUpperCase(password));
      result.setDigits(isContainsDigits(password));
      result.setSpecialCharacter(isContainsSpecialCharacterUSKeyboard(password));
      result.setSummaryValid(false);
    }
    return result;
  }

  /**
   * Compares only after pwd1 passes the full check, so two equal but invalid passwords return
   * false; a null pwd2 also gives false through equals.
   */
  public static boolean isValidPasswordMatch(String pwd1, String pwd2) {
    boolean isValid = false;
    boolean validFormat = PasswordValidationBO.isValidPassword(pwd1);
    if (validFormat) {
      isValid = pwd1.equals(pwd2);
    }
    return isValid;
  }

  public static boolean isContainsUpperCase(String partialPassword) {
    boolean isValid = false;
    if (partialPassword == null) {
      return false;
    } else {
      Pattern pattern = Pattern.compile(".*[A-Z].*");
      Matcher matcher = pattern.matcher(partialPassword);
      isValid = matcher.matches();
    }
    return isValid;
  }

  public static boolean isContainsLowerCase(String partialPassword) {
    boolean isValid = false;
    if (partialPassword == null) {
      return false;
    } else {
      Pattern pattern = Pattern.compile(".*[a-z].*");
      Matcher matcher = pattern.matcher(partialPassword);
      isValid = matcher.matches();
    }
    return isValid;
  }

  public static boolean isContainsDigits(String partialPassword) {
    boolean isValid = false;
    if (partialPassword == null) {
      return false;
    } else {
      // ".+" needs at least one character, so an empty string returns false.
      Pattern pattern = Pattern.compile("^(?=.*\\d).+$");
      Matcher matcher = pattern.matcher(partialPassword);
      isValid = matcher.matches();
    }
    return isValid;
  }

  /**
   * The character set matches the one in isValidPassword's special-character lookahead.
   */
  public static boolean isContainsSpecialCharacterUSKeyboard(String partialPassword) {
    boolean isValid = false;
    if (partialPassword == null) {
      return false;
    } else {
      Pattern pattern = Pattern.compile(".*[!\"#$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~].*");
      Matcher matcher = pattern.matcher(partialPassword);
      isValid = matcher.matches();
    }
    return isValid;
  }

  public static boolean isWithinLengthConstraints(String partialPassword) {
    boolean isValid = false;
    if (partialPassword == null) {
      return false;
    } else {
      int len = partialPassword.length();
      // Inclusive range, so a password exactly at either DataConstants limit is within
      // constraints.
      if (len >= DataConstants._PASSWORD_MIN_LENGTH && len <= DataConstants._PASSWORD_MAX_LENGTH) {
        isValid = true;
      }
    }
    return isValid;
  }

}
