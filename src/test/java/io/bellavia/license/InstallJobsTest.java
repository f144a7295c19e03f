package io.bellavia.license;

import static io.bellavia.license.QKIIceInstallerTest.click;
import static io.bellavia.license.QKIIceInstallerTest.confirmation;
import static io.bellavia.license.QKIIceInstallerTest.dialog;
import static io.bellavia.license.QKIIceInstallerTest.find;
import static io.bellavia.license.QKIIceInstallerTest.mouseClick;
import static io.bellavia.license.QKIIceInstallerTest.press;
import static io.bellavia.license.QKIIceInstallerTest.recordOpenedDialogs;
import static io.bellavia.license.QKIIceInstallerTest.screen;
import static io.bellavia.license.QKIIceInstallerTest.startAtScreen0;
import static io.bellavia.license.QKIIceInstallerTest.waitFor;
import static io.bellavia.license.QKIIceInstallerTest.waitForScreen;
import static io.bellavia.license.constants.gui.ConstantsElements.BUTTON_LABELS;
import static io.bellavia.license.constants.gui.ConstantsElements.SCREEN_FIELDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.TestRun;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;

import io.bellavia.license.action.navigation.Frame5_InstallComponentsAction;
import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.InstallCheckBO;
import io.bellavia.license.constants.files.FileConstants;
import io.bellavia.license.network.res.pub.ParseLicenseDownload;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The install jobs as a user meets them (under Xvfb, against the stand-ins): removing a previous
 * install on Screen 0, installing from Screen 5, the finish screens, the shortcuts and cancel. The
 * installer runs in this JVM; runs that must end in System.exit run it in a child JVM (Child).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InstallJobsTest {

    /**
     * The installed app, the installed jar and the data folder; all three are deleted after the
     * class runs.
     */
    private static final Path APP = Paths.get(FileConstants._ICE_IT_APP_DIRECTORY, FileConstants._ICE_IT_APP_FILE);
    private static final Path JAR = Paths.get(FileConstants._ICE_IT_INSTALL_DIRECTORY, FileConstants._ICE_IT_JAR_FILE);
    private static final Path DATA = Paths.get(FileConstants._ICE_IT_DATA_DIRECTORY);
    /** Where the osascript stand-in records Dock changes. */
    private static final Path DOCK_LOG = Paths.get("/tmp/osascript-dock.log");
    private static Path temp;

    @BeforeAll
    static void startInstaller() throws Exception {
        // The installer stays open across all tests, in the order given by @Order, so each test
        // starts from the screen the previous one left.
        temp = startAtScreen0("install-jobs");
    }

    @AfterAll
    static void removeTheInstall() {
        // deleteQuietly does not fail on a path that was never made, so cleanup works whichever
        // tests ran.
        for (Path path : new Path[] { APP, JAR.getParent(), DATA, temp }) {
            FileUtils.deleteQuietly(path.toFile());
        }
    }

    @Test
    @Order(1)
    void nextOnScreen0RemovesThePreviousInstall() throws Exception {
        // Seeds a previous install, so Next on Screen 0 has something to remove.
        Files.createDirectories(APP);
        Files.createDirectories(JAR.getParent());
        Files.copy(StandInFixture.CONTENT.resolve("IceIT.jar"), JAR);
        // Recording starts before the click, because the busy dialogue can open and close between
        // two polls.
        List<String> opened = recordOpenedDialogs();
        click("Screen0", 2);
        waitForScreen("Screen1");
        // Exactly one dialogue may open during removal: its busy dialogue.
        assertEquals(List.of("Removing older version of IceIT - Please Wait"), opened);
        assertFalse(InstallCheckBO.isIceITAlreadyInstalled());
    }

    @Test
    @Order(2)
    void installOnScreen5RunsTheStepsAndEndsOnScreen7a() throws Exception {
        // The listener is added before the install starts, because the bar passes its values
        // faster than polling could see them.
        JProgressBar bar = (JProgressBar) LDSwingApplicationRuntime.getJComponentByName("Screen6|" + SCREEN_FIELDS[70]);
        List<Integer> progress = new CopyOnWriteArrayList<>();
        bar.addChangeListener(e -> progress.add(bar.getValue()));
        screen5WithLicence();
        click("Screen5", 62);
        waitForScreen("Screen7a");
        // containsAll rather than equals: other values may come in between, but each of the three
        // steps must reach its mark.
        assertTrue(progress.containsAll(List.of(33, 66, 100)), progress.toString());
        assertTrue(InstallCheckBO.isIceITAlreadyInstalled());
        // Files.mismatch returns -1 only for identical files, so the installed jar must match the
        // payload byte for byte.
        assertEquals(-1L, Files.mismatch(QKISingleton.getInstance().getIceITPayload().toPath(), JAR));
    }

    /** Finish on 7a exits 0, adding the shortcuts whose boxes the user ticked; a failing step (the payload gone) ends on 7b, whose Finish exits 1. */
    @Test
    @Order(3)
    void finishExitsWithTheInstallResult() throws Exception {
        // Deleted first, so the assertions below see only what this run's Finish wrote.
        Files.deleteIfExists(DOCK_LOG);
        assertEquals(0, exit("7a"));
        assertEquals(APP, Files.readSymbolicLink(temp.resolve("Desktop/IceIT")));
        String dock = Files.readString(DOCK_LOG);
        assertTrue(dock.contains("persistent-apps -array-add '<dict><key>tile-data</key><dict><key>file-data</key><dict><key>_CFURLString</key><string>" + APP) && dock.contains("Dock activate"), dock);
        assertTrue(dock.indexOf("Dock quit") > dock.indexOf("persistent-apps"), dock); // the relaunched Dock reads the new tile
        assertEquals(1, exit("7b"));
    }

    @Test
    @Order(4)
    void cancelOnScreen5DeletesLicenceAndPayloadAndExits() throws Exception {
        assertEquals(1, exit("cancel"));
        assertFalse(Files.exists(DATA.resolve(FileConstants._CLEAR_LICENSE_FILE)));
        assertFalse(Files.exists(temp.resolve("child/IceIT.jar")));
    }

    /** A previous install that cannot be removed (a locked file): Screen 0 shows the error and the installer ends. */
    @Test
    @Order(5)
    void aFailedRemovalShowsItsError() throws Exception {
        try {
            assertEquals(1, exit("locked"));
        } finally {
            // In a finally block, so the immutable flag set by the child is cleared even when the
            // assertion fails; otherwise the cleanup after the class could not delete the file.
            new ProcessBuilder("chattr", "-i", DATA.resolve(FileConstants._CLEAR_LICENSE_FILE).toString()).start().waitFor();
        }
    }

    /** The state a delivered licence leaves (ParseLicenseDownload, DownloadLicenseByOTPWorkerThread), then Screen 5. */
    static void screen5WithLicence() throws Exception {
        QKISingleton qki = QKISingleton.getInstance();
        // Screen 5 needs the payload, which a background thread downloads.
        waitFor(() -> qki.getIceITPayload() != null);
        qki.setProgress3_validOTPEntered("123456");
        qki.setLicenseFile(new File(ParseLicenseDownload.save("licence placeholder")));
        // Runs the action on the event thread and returns once it has run.
        SwingUtilities.invokeAndWait(() -> new Frame5_InstallComponentsAction(new Object[] { BUTTON_LABELS[8] }));
        waitForScreen("Screen5");
    }

    /** Runs Child in the given mode; returns its exit status once it has reached its last step with no action failing. */
    private static int exit(String mode) throws Exception {
        // The child's user.home is temp, so the Desktop link made on 7a lands in this folder.
        Files.createDirectories(temp.resolve("Desktop"));
        // The child gets the same server URIs as this JVM, its own tmpdir (temp/child) and temp as
        // its home.
        Process child = TestRun.java(temp.toFile(), "-Dqki.content.uri=" + System.getProperty("qki.content.uri"), "-Dqki.licensing.uri=" + System.getProperty("qki.licensing.uri"),
                "-Djava.io.tmpdir=" + Files.createDirectories(temp.resolve("child")), "-Duser.home=" + temp, Child.class.getName(), mode);
        // Output is read to its end before waiting, so the child cannot block on a full pipe.
        String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        // "last step" proves the child reached its final click; exit status 99 would otherwise
        // hide where it stopped.
        assertTrue(output.contains("last step") && !output.contains("Action failed: "), output);
        return child.exitValue();
    }

    /** The installer from its start, driven to one end (or to Screen 5, for a try by hand): 7a, 7b, cancel (on Screen 5) or locked (a removal that fails). */
    public static class Child {
        public static void main(String[] args) {
            try {
                QKIIceInstaller.main(new String[0]);
                waitForScreen("Screen0");
                // In this mode main returns and the JVM stays up with the GUI.
                if (args[0].equals("screen5")) { // for a try by hand: the GUI stays
                    screen5WithLicence();
                    return;
                } else if (args[0].equals("locked")) {
                    Path license = Files.createDirectories(DATA).resolve(FileConstants._CLEAR_LICENSE_FILE);
                    Files.writeString(license, "licence placeholder");
                    // The immutable flag keeps the file from being deleted, so removing the
                    // previous install fails.
                    new ProcessBuilder("chattr", "+i", license.toString()).start().waitFor();
                    click("Screen0", 2);
                    JDialog error = dialog("Failed to Remove");
                    // Printed before the press, because the press may end the JVM.
                    System.out.println("last step");
                    press(error, "OK");
                } else if (args[0].equals("cancel")) {
                    screen5WithLicence();
                    click("Screen5", 63);
                    JDialog question = confirmation();
                    System.out.println("last step");
                    press(question, "OK");
                } else {
                    screen5WithLicence();
                    if (args[0].equals("7b")) {
                        // Without the payload an install step fails, so the run ends on 7b.
                        Files.delete(QKISingleton.getInstance().getIceITPayload().toPath());
                    }
                    click("Screen5", 62);
                    waitForScreen("Screen" + args[0]);
                    JCheckBox box; // on 7a the user ticks each shortcut box that the screen shows
                    // Ticks the first unticked box until none is left; each Robot click is waited
                    // for, since its events arrive later.
                    while (args[0].equals("7a") && (box = find(screen("Screen7a"), JCheckBox.class, b -> !b.isSelected())) != null) {
                        mouseClick(box);
                        waitFor(box::isSelected);
                    }
                    System.out.println("last step");
                    // Field 72 is clicked on 7a, field 82 on 7b.
                    click("Screen" + args[0], args[0].equals("7a") ? 72 : 82);
                }
                // The click should end the JVM with the installer's own status; 99 after this
                // wait, or after a throwable, means it did not.
                Thread.sleep(30000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            System.exit(99);
        }
    }
}
