/*
 * Checks first and last names against inclusive length limits from DataConstants, a
 * letter-and-separator pattern, and then the injection check.
 */
package io.bellavia.license.business.validation.client;

import io.bellavia.license.constants.data.DataConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class NameFieldValidationBO {

  public static boolean isValidFirstName(String fname) {
    boolean isValid = false;
    if (fname != null) {
      int len = fname.length();
      // Both bounds are inclusive; null is rejected earlier, so length() here is safe.
      if (len >= DataConstants._FIRST_NAME_MIN_LENGTH && len <= DataConstants._FIRST_NAME_MAX_LENGTH) {
        // Runs of ASCII or Latin-1 accented letters, joined by single apostrophes, underscores,
        // periods, whitespace or hyphens; "Mary-Jane" and "O'Neil" match, but "Anne--Marie",
        // "-Ann" and "Ann " do not.
        Pattern pattern = Pattern.compile("^[A-Za-zÀ-ÖØ-öø-ÿ]+(?:['_.\\s-][A-Za-zÀ-ÖØ-öø-ÿ]+)*$");
        Matcher matcher = pattern.matcher(fname);
        if (matcher.matches()) {
          // The injection check runs only after the format matches.
          isValid = InjectionAttackValidationBO.isInjectionClean(fname);
        }
      }
    }
    return isValid;
  }

  /**
   * Applies the same pattern and injection check as first names, with last-name length limits.
   */
  public static boolean isValidLastName(String lname) {
    boolean isValid = false;
    if (lname != null) {
      int len = lname.length();
      if (len >= DataConstants._LAST_NAME_MIN_LENGTH && len <= DataConstants._LAST_NAME_MAX_LENGTH) {
        Pattern pattern = Pattern.compile("^[A-Za-zÀ-ÖØ-öø-ÿ]+(?:['_.\\s-][A-Za-zÀ-ÖØ-öø-ÿ]+)*$");
        Matcher matcher = pattern.matcher(lname);
        if (matcher.matches()) {
          isValid = InjectionAttackValidationBO.isInjectionClean(lname);
        }
      }
    }
    return isValid;
  }

}
