/*
 * Exercises two Screen6 install stages on prepared files: Part1BO.preVerify must succeed once a
 * thread named like the download worker supplies the payload, and must fail on a missing license
 * or payload; Part3BO.verify must reject an installed jar that differs from the payload, or a
 * launcher without execute permission. Each test gets a fresh copy of the served IceIT.jar in its
 * temp folder as the singleton's payload. Folders created under the real install locations are
 * recorded and deleted afterwards, and payload and license are reset.
 */
package io.bellavia.license.business.screen6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;

import io.bellavia.license.StandInFixture;
import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.files.FileConstants;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen6;
import io.bellavia.license.threads.semaphore.WorkerSemaphore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of the install stages, each on a machine state prepared for it.
 */
class InstallPartsTest {

	/**
	 * The real install, launcher and license locations from FileConstants; the verify test writes
	 * here, so track records what it adds for removal.
	 */
	private static final Path INSTALLED_JAR = Paths.get(FileConstants._ICE_IT_INSTALL_DIRECTORY, FileConstants._ICE_IT_JAR_FILE);
	private static final Path LAUNCHER = Paths.get(FileConstants._ICE_IT_APP_DIRECTORY, FileConstants._ICE_IT_APP_FILE, "Contents/MacOS/IceIT");
	private static final Path LICENSE = Paths.get(FileConstants._ICE_IT_DATA_DIRECTORY, FileConstants._CLEAR_LICENSE_FILE);

	/**
	 * Loaded once for the class and shared by both tests; progress reads its bar.
	 */
	private static Screen6 screen;
	/**
	 * Topmost folders this test created outside temp, deleted in cleanUp.
	 */
	private final List<Path> created = new ArrayList<>();
	private final QKISingleton qki = QKISingleton.getInstance();
	@TempDir
	Path temp;
	private File payload;

	@BeforeAll
	static void screen6() throws Exception {
		StandInFixture.start();
		String name = ConstantsElements.SYSTEM_SCREENS[7][0];
		// The screen at SYSTEM_SCREENS index 7 is loaded only if the runtime has none by that name
		// yet, so an instance another test class already loaded is reused.
		if (LDSwingApplicationRuntime.getSystemJPanelScreensByName(name) == null) {
			LDSwingApplicationRuntime.loadApplicationScreens(new String[][] { ConstantsElements.SYSTEM_SCREENS[7] });
		}
		screen = (Screen6) LDSwingApplicationRuntime.getSystemJPanelScreensByName(name);
	}

	@BeforeEach
	void payload() throws Exception {
		// Copied again for every test, so a test that changes the payload cannot affect the next
		// one.
		payload = Files.copy(StandInFixture.CONTENT.resolve("IceIT.jar"), temp.resolve("IceIT.jar")).toFile();
		qki.setIceITPayload(payload);
	}

	@AfterEach
	void cleanUp() {
		// deleteQuietly removes whole folder trees and ignores paths already gone; the singleton
		// outlives this test, so its payload and license are reset too.
		created.forEach(p -> FileUtils.deleteQuietly(p.toFile()));
		qki.setIceITPayload(null);
		qki.setLicenseFile(null);
	}

	@Test
	void preVerifyWaitsForTheDownloadAndNeedsLicenceVersionAndPayload() throws Exception {
		File license = Files.writeString(temp.resolve("CLEAR.LIC"), "licence").toFile();
		qki.setLicenseFile(license);
		qki.getClearVersion();
		qki.setIceITPayload(null);
		// The thread carries the download worker's name with suffix _0 and sets the payload only
		// after 300 ms, so a true result shows preVerify did not give up on the null payload at
		// once.
		Thread download = new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			qki.setIceITPayload(payload);
		}, WorkerSemaphore._NAME_ICE_IT_DOWNLOAD + "_0");
		download.start();
		assertTrue(Part1BO.preVerify(screen));
		// 33 is the value the progress bar must show after this first stage.
		assertEquals(33, progress());

		// A license path that does not exist, and then a null payload once the download thread has
		// finished, must each make preVerify fail.
		qki.setLicenseFile(temp.resolve("absent").toFile());
		assertFalse(Part1BO.preVerify(screen));
		qki.setLicenseFile(license);
		qki.setIceITPayload(null);
		assertFalse(Part1BO.preVerify(screen));
	}

	@Test
	void verifyFailsOnAChangedJarOrALauncherThatCannotRun() throws Exception {
		// Each of the three files starts as a copy of the payload, so at first the installed jar
		// matches it byte for byte.
		for (Path path : new Path[] { INSTALLED_JAR, LAUNCHER, LICENSE }) {
			track(path);
			Files.createDirectories(path.getParent());
			Files.copy(payload.toPath(), path);
		}
		LAUNCHER.toFile().setExecutable(true);
		// First case: the launcher is executable, but the jar content differs.
		Files.writeString(INSTALLED_JAR, "other");
		assertFalse(Part3BO.verify(screen));
		// Second case: the jar matches again, but the launcher has lost execute permission;
		// REPLACE_EXISTING is needed because the jar is already there.
		Files.copy(payload.toPath(), INSTALLED_JAR, StandardCopyOption.REPLACE_EXISTING);
		LAUNCHER.toFile().setExecutable(false);
		assertFalse(Part3BO.verify(screen));
	}

	/**
	 * Reads the install progress bar, field 70 of SCREEN_FIELDS, from the shared screen.
	 */
	private static int progress() {
		return ((JProgressBar) screen.getField(ConstantsElements.SCREEN_FIELDS[70])).getValue();
	}

	/** Remembers the topmost folder of path that does not exist yet, to delete it afterwards. */
	private void track(Path path) {
		// Walks up while the parent is missing. For /a/b/c/file with only /a present, top becomes
		// /a/b/c and then /a/b; deleting that removes everything created. It must run before
		// createDirectories, or the file itself is all that gets tracked.
		Path top = path;
		while (!Files.exists(top.getParent())) {
			top = top.getParent();
		}
		created.add(top);
	}
}
