/*
 * Combines two LDCommonParser checks, one for script content and one for SQL content, into a
 * single yes or no used by the name and password validators.
 */
package io.bellavia.license.business.validation.client;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.parser.LDCommonParser;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;

public abstract class InjectionAttackValidationBO {

  private static final Logger log = LogManager.getLogger(InjectionAttackValidationBO.class);

  public static boolean isInjectionClean(String userInput) {
    boolean isValid = false;
    try {
      boolean jsInjectionClean = LDCommonParser.isJSClean(userInput);
      boolean sqlInjectionClean = LDCommonParser.isSQLClean(userInput);
      // True only when both checks pass; if either is false, the result stays false.
      if (jsInjectionClean && sqlInjectionClean) {
        isValid = true;
      }
    } catch (Exception ex) {
      if (QKIIceInstallerConstants._DEBUG_THREADS) {
        log.error(ex.getMessage(), ex.fillInStackTrace());
      }
    }
    return isValid;
  }

}
