/*
 * Ranks errors from generating a community edition license, where the only ranked and remapped
 * code is 20110, and delegates to CommonServerResponseBO.
 */
package io.bellavia.license.business.validation.server;

import com.calneno.common.values.ErrorVO;

import io.bellavia.license.business.validation.server.common.CommonServerResponseBO;
import io.bellavia.license.values.server.GenerateCommunityEditionResultVO;

import java.util.HashMap;
import java.util.Map;

public class GenerateCommunityEditionResponseBO  extends CommonServerResponseBO {


  /**
   * A single-entry map ranks 20110 as 1; a null int array and a new instance go to the inherited
   * method.
   */
  public static GenerateCommunityEditionResultVO prioritizeRecoverableErrors(GenerateCommunityEditionResultVO result) {
    Map<Integer, Integer> errorPriority = new HashMap<>();
    errorPriority.put(20110, 1);
    return (GenerateCommunityEditionResultVO) prioritizeRecoverableErrors(result, errorPriority, null, new GenerateCommunityEditionResponseBO());
  }


  /**
   * Only 20110 gets a new message; other codes pass through unchanged.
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
