/*
 * Ranks errors from generating a free trial license using the inherited prioritizing method,
 * ranking and remapping only code 20110.
 */
package io.bellavia.license.business.validation.server;

import com.calneno.common.values.ErrorVO;

import io.bellavia.license.business.validation.server.common.CommonServerResponseBO;
import io.bellavia.license.values.server.GenerateFreeTrialResultVO;

import java.util.HashMap;
import java.util.Map;

public class GenerateFreeTrialLicenseResponseBO extends CommonServerResponseBO {

  /**
   * 20110 is ranked 1, and a null int array and a fresh instance are passed to the inherited
   * method.
   */
  public static GenerateFreeTrialResultVO prioritizeRecoverableErrors(GenerateFreeTrialResultVO result) {
    Map<Integer, Integer> errorPriority = new HashMap<>();
    errorPriority.put(20110, 1);
    return (GenerateFreeTrialResultVO) prioritizeRecoverableErrors(result, errorPriority, null, new GenerateFreeTrialLicenseResponseBO());
  }


  /**
   * Rewrites only 20110; any other code keeps the message it already has.
   */
  @Override
  protected ErrorVO mapUserVanityMessage(ErrorVO errorVO) {
    switch (errorVO.getErrorCode()) {
      case 20110:
        errorVO.setErrorMessage("IceIT Servers are very busy!  Please try again in a few minutes.");
        break;
    }
    return errorVO;
  }

}
