/*
 * Copies the staged payload into place with one privileged shell command and moves the screen's
 * progress bar to 40, 50 and 66 on the way. The payload comes from QKISingleton, and its parent
 * directory is the staging area where the application bundle is built first. The result is true
 * only when osascript exits with 0. Once the command has been tried, the staged bundle is removed,
 * even when starting the process throws.
 */
package io.bellavia.license.business.screen6;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.LDFileIO;
import com.calneno.common.util.RecursiveDelete;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.files.FileConstants;
import io.bellavia.license.gui.screens.Screen6;

import java.io.File;

/**
 * Install stage 2: puts the payload in place as the installed product - the jar in the install
 * directory and IceIT.app, whose launcher runs that jar, in /Applications - through an
 * administrator shell script, as the uninstall does.
 */
public abstract class Part2BO {

	private static final Logger log = LogManager.getLogger(Part2BO.class);

	public static boolean install(Screen6 screen) throws Exception {
		boolean success = false;
		File payload = QKISingleton.getInstance().getIceITPayload();
		File stagingDir = payload.getParentFile();
		// The absolute path of the jar after the copy. The launcher script bakes this path in, so
		// the launcher works only once the jar is there.
		String installedJar = FileConstants._ICE_IT_INSTALL_DIRECTORY + File.separator + FileConstants._ICE_IT_JAR_FILE;
		screen.refreshScreen(40);

		// Stage the application bundle beside the payload
		File app = new File(stagingDir, FileConstants._ICE_IT_APP_FILE);
		File launcher = new File(app, "Contents/MacOS/IceIT");
		launcher.getParentFile().mkdirs();
		// A two-line sh script that execs java on the installed jar and passes every argument on
		// through "$@".
		LDFileIO.setStringToTextFile(launcher, "#!/bin/sh\nexec java -jar \"" + installedJar + "\" \"$@\"\n");
		// The script is made executable for everyone, not just the owner; Part3BO later tests
		// canExecute on the installed copy.
		launcher.setExecutable(true, false);
		screen.refreshScreen(50);

		try {
			// The sources are bare names (payload.getName(), app.getName()), which resolve only
			// because the process runs in stagingDir. The && joins stop the chain at the first
			// failing step.
			String command = String.format("mkdir -p '%s' '%s' && cp -f '%s' '%s' && cp -R '%s' '%s/'",
					FileConstants._ICE_IT_INSTALL_DIRECTORY, FileConstants._ICE_IT_APP_DIRECTORY, payload.getName(),
					installedJar, app.getName(), FileConstants._ICE_IT_APP_DIRECTORY);
			String shellScript = "do shell script \"" + command + "\" with administrator privileges";
			String[] cmd = { FileConstants._MAC_OS_OSASCRIPT, FileConstants._MAC_OS_COMMAND, shellScript };

			ProcessBuilder pb = new ProcessBuilder(cmd);
			pb.directory(stagingDir);
			Process p = pb.start();

			// Blocks until osascript ends; any failure inside the script gives a non-zero exit
			// code and so false.
			int exitCode = p.waitFor();
			success = (exitCode == 0);
		} finally {
			// Removes only the staged bundle beside the payload; the copy made by the command
			// stays.
			RecursiveDelete.delete(app);
		}

		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("Install of [" + payload + "] to [" + installedJar + "] success [" + success + "]");
		}
		screen.refreshScreen(66);
		return success;
	}

}
