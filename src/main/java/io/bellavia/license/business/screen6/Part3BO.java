/*
 * Reads the same payload and FileConstants paths as the install step and reduces every check to
 * one boolean. The bar moves to 80 before checking and to 100 only on success, so a failed check
 * leaves it at 80.
 */
package io.bellavia.license.business.screen6;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.LDFileIO;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.files.FileConstants;
import io.bellavia.license.gui.screens.Screen6;

import java.io.File;

/**
 * Install stage 3: checks the installed files - the jar identical to the payload, the
 * application's launcher and the licence in the data directory.
 */
public abstract class Part3BO {

	private static final Logger log = LogManager.getLogger(Part3BO.class);

	public static boolean verify(Screen6 screen) throws Exception {
		File payload = QKISingleton.getInstance().getIceITPayload();
		File installedJar = new File(FileConstants._ICE_IT_INSTALL_DIRECTORY, FileConstants._ICE_IT_JAR_FILE);
		// The launcher path the install step writes inside the bundle, here under the applications
		// directory after the copy.
		File launcher = new File(FileConstants._ICE_IT_APP_DIRECTORY + File.separator + FileConstants._ICE_IT_APP_FILE, "Contents/MacOS/IceIT");
		File license = new File(FileConstants._ICE_IT_DATA_DIRECTORY, FileConstants._CLEAR_LICENSE_FILE);
		screen.refreshScreen(80);

		// && short-circuits, so the byte comparison runs only when the jar exists. An empty
		// licence file fails just as a missing one does.
		boolean verified = installedJar.isFile() && LDFileIO.isFileIdentical(payload, installedJar)
				&& launcher.canExecute()
				&& license.isFile() && license.length() > 0;

		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("Verify - installed [" + installedJar + "] launcher [" + launcher + "] licence [" + license + "] verified [" + verified + "]");
		}
		if (verified) {
			screen.refreshScreen(100);
		}
		return verified;
	}

}
