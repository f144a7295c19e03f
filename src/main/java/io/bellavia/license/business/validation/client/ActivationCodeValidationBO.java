/*
 * Accepts an activation code only if it is exactly six ASCII digits; a null or wrong-length input
 * returns false before any regex is built.
 */
package io.bellavia.license.business.validation.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ActivationCodeValidationBO {

  public static boolean isValidOTPFormat(String activationCode) {
    boolean isValid = false;
    if (activationCode != null && activationCode.length() == 6) {
      Pattern pattern = Pattern.compile("\\d{6}");
      Matcher matcher = pattern.matcher(activationCode);
      isValid = matcher.matches();
    }
    return isValid;
  }

}
