/*
 * Writes a downloaded license response to a fixed file in a shared data directory, creating the
 * directory when absent, and returns the file's absolute path.
 */
package io.bellavia.license.network.res.pub;

import com.calneno.common.util.LDFileIO;

import java.io.File;

public abstract class ParseLicenseDownload {

	public static String save(String rawResponse) throws Exception {
		String rval = null;
		File dataDirectory = new File("/Users/Shared/ICE_IT");
		if (!dataDirectory.exists()) {
			dataDirectory.mkdirs();
			LDFileIO.setPermissionDeleteable(dataDirectory.toPath());
		}
		final File clearLIC = new File(dataDirectory.getAbsolutePath() + File.separator + "CLEAR.LIC");
		// Any existing file is removed before the new content is written.
		if (clearLIC.exists()) {
			LDFileIO.deleteFile(clearLIC, true);
		}
		LDFileIO.setStringToTextFile(clearLIC, rawResponse);
		// Null is returned when the file is absent or empty after writing, as with an empty
		// response.
		if (clearLIC.exists() && clearLIC.length() > 0) {
			LDFileIO.setPermissionDeleteable(clearLIC.toPath());
			rval = clearLIC.getAbsolutePath();
		}
		return rval;
	}
}
