package io.bellavia.license.business.screen6;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.gui.screens.Screen6;
import io.bellavia.license.threads.semaphore.WorkerSemaphore;

import java.io.File;

/**
 * Install stage 1: checks that what the install needs is there - the licence file, the current
 * version and the downloaded payload.
 */
public abstract class Part1BO {

	private static final Logger log = LogManager.getLogger(Part1BO.class);

	public static boolean preVerify(Screen6 screen) throws Exception {
		QKISingleton qki = QKISingleton.getInstance();
		screen.refreshScreen(5);

		// The payload comes from the passive download started with the installer; wait for it to
		// end first.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith(WorkerSemaphore._NAME_ICE_IT_DOWNLOAD + "_")) {
				thread.join();
			}
		}
		screen.refreshScreen(20);

		File license = qki.getLicenseFile();
		File payload = qki.getIceITPayload();
		// All three must hold. An empty licence or payload file counts as missing.
		boolean staged = (license != null && license.isFile() && license.length() > 0)
				&& (qki.getCurrentVersion() != null)
				&& (payload != null && payload.isFile() && payload.length() > 0);

		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("Pre-verify - licence [" + license + "] payload [" + payload + "] staged [" + staged + "]");
		}
		screen.refreshScreen(33);
		return staged;
	}

}
