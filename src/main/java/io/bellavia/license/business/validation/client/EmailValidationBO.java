package io.bellavia.license.business.validation.client;

import io.bellavia.license.constants.data.DataConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmailValidationBO {

  /**
   * Accepts 5 to 255 characters of the form local@domain.tld: the local part of letters, digits
   * and . _ % + -, the domain of dot-separated labels of letters, digits and hyphens, ending in a
   * top-level label of at least two letters. For example, "ann.lee@mail.example" passes but
   * "ann@example" and "ann lee@example.com" fail. Null fails.
   */
  public static boolean isValidEmail(String email) {
    // A null or out-of-range input returns false before the pattern runs.
    boolean isValid = false;
    if (email != null) {
      int len = email.length();
      if (len >= DataConstants._EMAIL_MIN_LENGTH && len <= DataConstants._EMAIL_MAX_LENGTH) {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9._%+-]+@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$");
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
          // A string that matches the pattern must still pass the injection check. The result of
          // that check is the result of this method.
          isValid = InjectionAttackValidationBO.isInjectionClean(email);
        }
      }
    }
    return isValid;
  }

}
