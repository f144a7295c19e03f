/*
 * Ranks errors from the license download by one-time code and replaces every error message with a
 * short bracketed label through the inherited prioritizing method.
 */
package io.bellavia.license.business.validation.server;

import com.calneno.common.values.ErrorVO;

import io.bellavia.license.business.validation.server.common.CommonServerResponseBO;
import io.bellavia.license.values.server.DownloadLicenseOTPResultVO;

import java.util.HashMap;
import java.util.Map;

public class DownloadLicenseOTPResponseBO extends CommonServerResponseBO {

  /**
   * Four codes ranked 1 to 4, passed with a null int array and a new instance for message mapping.
   */
  public static DownloadLicenseOTPResultVO prioritizeRecoverableErrors(DownloadLicenseOTPResultVO result) {
    Map<Integer, Integer> errorPriority = new HashMap<>();
    errorPriority.put(400001, 1);
    errorPriority.put(400030, 2);
    errorPriority.put(400040, 3);
    errorPriority.put(20110, 4);
    return (DownloadLicenseOTPResultVO) prioritizeRecoverableErrors(result, errorPriority, null, new DownloadLicenseOTPResponseBO());
  }

  /**
   * Unlike the other mappers here, this one has a default branch, so every error code, listed or
   * not, ends up with one of the bracketed labels.
   */
  @Override
  protected ErrorVO mapUserVanityMessage(ErrorVO errorVO) {
    switch (errorVO.getErrorCode()) {
      case 400001:
        errorVO.setErrorMessage("[ INVALID OR EXPIRED CODE ]");
        break;
      case 400030:
        errorVO.setErrorMessage("[ USED WITH TOO MANY MACHINES ]");
        break;
      case 400040:
        errorVO.setErrorMessage("[ LICENSE EXPIRED ]");
        break;
      case 20110:
        errorVO.setErrorMessage("[ IceIT SERVER TOO BUSY ]");
        break;
      default:
        errorVO.setErrorMessage("[ ACTIVATION CODE REJECTED ]");
        break;
    }
    return errorVO;
  }

}
