/*
 * Ranks errors from the trial eligibility check, ranking 311100 first and 20110 second, and
 * rewrites those two messages through CommonServerResponseBO.
 */
package io.bellavia.license.business.validation.server;

import com.calneno.common.values.ErrorVO;

import io.bellavia.license.business.validation.server.common.CommonServerResponseBO;
import io.bellavia.license.values.server.TrialEligibilityResultVO;

import java.util.HashMap;
import java.util.Map;

public class TrialEligibilityResponseBO  extends CommonServerResponseBO {


  /**
   * The map gives two ranks, and null is passed for the int array with a new instance as the
   * mapper.
   */
  public static TrialEligibilityResultVO prioritizeRecoverableErrors(TrialEligibilityResultVO result) {
    Map<Integer, Integer> errorPriority = new HashMap<>();
    errorPriority.put(311100, 1);
    errorPriority.put(20110, 2);
    return (TrialEligibilityResultVO) prioritizeRecoverableErrors(result, errorPriority, null, new TrialEligibilityResponseBO());
  }


  /**
   * Only 311100 and 20110 are rewritten; with no default branch, other codes are returned with
   * their message unchanged.
   */
  @Override
  protected ErrorVO mapUserVanityMessage(ErrorVO errorVO) {
    switch (errorVO.getErrorCode()) {
      case 311100:
        errorVO.setErrorMessage("Problem registering account - Retrying");
        break;
      case 20110:
        errorVO.setErrorMessage("IceIT Servers are very busy!  Please try again in a few minutes.");
        break;
    }
    return errorVO;
  }


}
