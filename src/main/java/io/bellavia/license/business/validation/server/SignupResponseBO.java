/*
 * Ranks signup errors and replaces their messages, ranking 11210 first and 20110 second, and
 * delegates to CommonServerResponseBO with a new instance for mapping.
 */
package io.bellavia.license.business.validation.server;

import com.calneno.common.values.ErrorVO;

import io.bellavia.license.business.validation.server.common.CommonServerResponseBO;
import io.bellavia.license.values.server.SignupResultVO;

import java.util.HashMap;
import java.util.Map;

public class SignupResponseBO extends CommonServerResponseBO {

  /**
   * Two codes are ranked; the int array argument is null, as in most classes in this group.
   */
  public static SignupResultVO prioritizeRecoverableErrors(SignupResultVO result) {
    Map<Integer, Integer> errorPriority = new HashMap<>();
    errorPriority.put(11210, 1);
    errorPriority.put(20110, 2);

    return (SignupResultVO) prioritizeRecoverableErrors(result, errorPriority, null, new SignupResponseBO());
  }


  /**
   * 11210 and 20110 get fixed messages; every other code keeps its existing message because there
   * is no default branch.
   */
  @Override
  protected ErrorVO mapUserVanityMessage(ErrorVO errorVO) {
    switch (errorVO.getErrorCode()) {
      case 11210:
        errorVO.setErrorMessage("An account already exists for this email");
        break;
      case 20110:
        errorVO.setErrorMessage("IceIT Servers are very busy!  Please try again in a few minutes.");
        break;
    }
    return errorVO;
  }


}
