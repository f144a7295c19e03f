/*
 * Ranks authentication error codes and rewrites their messages, delegating the prioritizing to
 * CommonServerResponseBO with a fresh instance that supplies the message mapping.
 */
package io.bellavia.license.business.validation.server;

import com.calneno.common.values.ErrorVO;

import io.bellavia.license.business.validation.server.common.CommonServerResponseBO;
import io.bellavia.license.values.server.AuthenticationResultVO;

import java.util.HashMap;
import java.util.Map;

public class AuthenticateResponseBO extends CommonServerResponseBO {

  /**
   * Ranks six codes from 1 to 6; codes missing from the map have no rank here.
   */
  public static AuthenticationResultVO prioritizeRecoverableErrors(AuthenticationResultVO result) {
    Map<Integer, Integer> errorPriority = new HashMap<>();
    errorPriority.put(11220, 1);
    errorPriority.put(11240, 2);
    errorPriority.put(11260, 3);
    errorPriority.put(11410, 4);
    errorPriority.put(11250, 5);
    errorPriority.put(20110, 6);
    // This is the only class in this group that passes a non-null int array, holding just 11220;
    // the others pass null.
    return (AuthenticationResultVO) prioritizeRecoverableErrors(result, errorPriority, new int[]{11220}, new AuthenticateResponseBO());
  }


  /**
   * Sets a display message for five of the six ranked codes; 11250 and any unlisted code keep
   * their existing message, and 11260 and 11410 share one text.
   */
  @Override
  protected ErrorVO mapUserVanityMessage(ErrorVO errorVO) {
    switch (errorVO.getErrorCode()) {
      case 11220:
        errorVO.setErrorMessage("Signup for new account");
        break;
      case 11240:
        errorVO.setErrorMessage("An account already exists for this email");
        break;
      case 11260:
        errorVO.setErrorMessage("There is a problem with this email address - please use an alternate");
        break;
      case 11410:
        errorVO.setErrorMessage("There is a problem with this email address - please use an alternate");
        break;
      case 11250:
        break;
      case 20110:
        errorVO.setErrorMessage("IceIT Servers are very busy!  Please try again in a few minutes.");
        break;
    }
    return errorVO;
  }

}
