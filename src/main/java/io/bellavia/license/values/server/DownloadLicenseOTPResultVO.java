package io.bellavia.license.values.server;

import io.bellavia.license.values.common.ServerResultVO;

import java.io.Serializable;

/**
 * Beyond the commonly returned elements of a ServerResultVO, this result should also contain the location
 * of the file on disk.
 */
public class DownloadLicenseOTPResultVO extends ServerResultVO implements Serializable {

	/**
	 * Fixed serialVersionUID keeps serialized copies readable across rebuilds; change it only when
	 * the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1892624691984791850L;
	
	/**
	 * Null until the server has written the file; check isContinueForward before reading the path.
	 */
	private String absolutePathToLicenseFile;

	public String getAbsolutePathToLicenseFile() {
		return absolutePathToLicenseFile;
	}

	public void setAbsolutePathToLicenseFile(String absolutePathToLicenseFile) {
		this.absolutePathToLicenseFile = absolutePathToLicenseFile;
	}
	
}
