/*
 * Tests the opening screens, the EULA, the choice of licence type and the cancel question, in
 * order, on one installer started in startInstaller. The package-level static helpers are shared
 * with the other GUI tests: they start the installer, find components by
 * "screen|SCREEN_FIELDS[field]", press buttons with doClick on the event thread or with a real
 * mouse click, find dialogues by their exact title, and poll a condition for up to 20 s. The final
 * test cannot exit this JVM, so it runs OkExits in a child JVM and checks the child's output, exit
 * status and temporary folder.
 */
package io.bellavia.license;

import static io.bellavia.license.constants.gui.ConstantsElements.LABELS;
import static io.bellavia.license.constants.gui.ConstantsElements.SCREEN_FIELDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.calneno.common.TestRun;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.ImageTile;

import io.bellavia.license.application.app.QKISingleton;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The installer as a user runs it (under Xvfb): QKIIceInstaller.main against the stand-in servers,
 * driven through its own buttons, one test per job in the order a user meets them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class QKIIceInstallerTest {

    /**
     * Set by startAtScreen0, which also makes it this JVM's java.io.tmpdir. The child JVM's folder
     * is created inside it.
     */
    private static Path temp;

    @BeforeAll
    static void startInstaller() throws Exception {
        temp = startAtScreen0("installer-test");
    }

    @Test
    @Order(1)
    void startShowsScreen0AndStartsTheBackgroundThreads() throws Exception {
        // The start state: a label with LABELS[0], a 250 by 420 image tile, button 1 disabled and
        // buttons 2 and 3 enabled. The test then waits for the machine ID and the payload, which
        // are filled in later.
        Container screen0 = screen("Screen0");
        assertTrue(find(screen0, JLabel.class, l -> LABELS[0].equals(l.getText())).isShowing());
        assertEquals(new Dimension(250, 420), find(screen0, ImageTile.class, t -> true).getPreferredSize());
        assertFalse(button("Screen0", 1).isEnabled());
        assertTrue(button("Screen0", 2).isEnabled() && button("Screen0", 3).isEnabled());
        waitFor(() -> QKISingleton.getInstance().getMachineID() != null && QKISingleton.getInstance().getIceITPayload() != null);
    }

    @Test
    @Order(2)
    void nextOnScreen0GoesToTheEula() throws Exception {
        click("Screen0", 2);
        waitForScreen("Screen1");
    }

    @Test
    @Order(3)
    void eulaAcceptEnablesNextAndDeclineDisablesIt() throws Exception {
        AbstractButton next = button("Screen1", 7);
        assertFalse(next.isEnabled());
        click("Screen1", 9);
        waitFor(next::isEnabled);
        click("Screen1", 10);
        waitFor(() -> !next.isEnabled());
        // A real mouse click on field 11 both selects button 9 and enables Next. The selection
        // survives going back to Screen0, because button 7 then works without button 9 being
        // pressed again.
        mouseClick((JComponent) LDSwingApplicationRuntime.getJComponentByName("Screen1|" + SCREEN_FIELDS[11]));
        waitFor(() -> next.isEnabled() && button("Screen1", 9).isSelected());
        click("Screen1", 6);
        waitForScreen("Screen0");
        click("Screen0", 2);
        waitForScreen("Screen1");
        click("Screen1", 7);
        waitForScreen("Screen2");
    }

    @Test
    @Order(4)
    void licenceTypeChoiceLeadsToTrialOrActivationCode() throws Exception {
        // Index 17 with the choice as it stands leads to Screen3a, and 26 returns. Index 20 then
        // 17 leads to Screen3b, and 36 returns. Index 16 on Screen2 goes back to Screen1.
        click("Screen2", 17);
        waitForScreen("Screen3a");
        click("Screen3a", 26);
        waitForScreen("Screen2");
        click("Screen2", 20);
        click("Screen2", 17);
        waitForScreen("Screen3b");
        click("Screen3b", 36);
        waitForScreen("Screen2");
        click("Screen2", 16);
        waitForScreen("Screen1");
    }

    @Test
    @Order(5)
    void cancelAsksToConfirmAndCancelOnTheQuestionStays() throws Exception {
        click("Screen1", 8);
        press(confirmation(), "Cancel");
        waitFor(() -> dialogOrNull("Exit Installer?") == null);
        waitForScreen("Screen1");
    }

    /** Child JVM: the installer from its start; Cancel, then OK on the question, must end it and delete the payload. */
    @Test
    @Order(6)
    void okOnTheQuestionExits() throws Exception {
        Path childTemp = Files.createDirectories(temp.resolve("child"));
        // The child's java.io.tmpdir is childTemp, which is where its payload ends up.
        // readAllBytes returns only once the child closes its output, so the output is read in
        // full before the exit status is checked.
        Process child = TestRun.java(temp.toFile(), "-Dqki.content.uri=" + System.getProperty("qki.content.uri"),
                "-Dqki.licensing.uri=" + System.getProperty("qki.licensing.uri"), "-Djava.io.tmpdir=" + childTemp, OkExits.class.getName());
        String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        assertTrue(output.contains("asked"), output);
        assertEquals(1, child.exitValue(), output); // the product was not installed
        assertFalse(Files.exists(childTemp.resolve("IceIT.jar")));
    }

    public static class OkExits {
        /**
         * The payload is awaited first, so that cancelling has a payload to delete. "asked" is
         * printed only once the question is showing. Status 99 comes from reaching the end, after
         * 30 s or after any Throwable, and differs from the statuses 0 and 1 that the tests
         * expect.
         */
        public static void main(String[] args) {
            try {
                QKIIceInstaller.main(new String[0]);
                waitForScreen("Screen0");
                waitFor(() -> QKISingleton.getInstance().getIceITPayload() != null);
                click("Screen0", 3);
                JDialog question = confirmation();
                System.out.println("asked");
                press(question, "OK");
                Thread.sleep(30000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            System.exit(99);
        }
    }

    /** The installer from its start against the stand-ins, with its own temporary folder (returned). */
    static Path startAtScreen0(String tempPrefix) throws Exception {
        // java.io.tmpdir is set, and StandInFixture started, before main runs, so the installer
        // starts against them.
        Path temp = Files.createTempDirectory(tempPrefix);
        System.setProperty("java.io.tmpdir", temp.toString());
        StandInFixture.start();
        QKIIceInstaller.main(new String[0]);
        waitForScreen("Screen0");
        return temp;
    }

    static Container screen(String name) {
        return LDSwingApplicationRuntime.getSystemJPanelScreensByName(name);
    }

    static AbstractButton button(String screen, int field) {
        return (AbstractButton) LDSwingApplicationRuntime.getJComponentByName(screen + "|" + SCREEN_FIELDS[field]);
    }

    static void click(String screen, int field) throws Exception {
        AbstractButton button = button(screen, field);
        // doClick runs on the event thread, and invokeAndWait returns once its listeners have run.
        // Work those listeners hand to other threads may still be running.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    static void mouseClick(JComponent component) throws Exception {
        // getLocationOnScreen needs the component to be showing. The press and release land at its
        // centre, and the method does not wait for the event to be handled.
        Point p = component.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(p.x + component.getWidth() / 2, p.y + component.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    static void waitForScreen(String name) throws Exception {
        // A screen counts as current only when it is the master frame's content pane and is
        // showing.
        waitFor(() -> LDSwingApplicationRuntime.getMasterFrame() != null
                && LDSwingApplicationRuntime.getMasterFrame().getContentPane() == screen(name) && screen(name).isShowing());
        SwingUtilities.invokeAndWait(() -> { }); // the action that showed it has finished
    }

    private static JDialog dialogOrNull(String title) {
        // Returns the first showing JDialog whose title matches exactly, searching every window in
        // the JVM.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }

    static JDialog dialog(String title) throws Exception {
        waitFor(() -> dialogOrNull(title) != null);
        return dialogOrNull(title);
    }

    /** Titles of the dialogues opened from now on (busy dialogues come and go too fast to poll). */
    static List<String> recordOpenedDialogs() {
        // The listener is global and never removed, so each call adds another. It records any
        // Dialog, not only a JDialog. The list is a CopyOnWriteArrayList because the listener adds
        // to it on the event thread while the test reads it on its own thread.
        List<String> opened = new CopyOnWriteArrayList<>();
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof Dialog) {
                opened.add(((Dialog) e.getSource()).getTitle());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        return opened;
    }

    static JDialog confirmation() throws Exception {
        return dialog("Exit Installer?");
    }

    static void press(JDialog dialog, String label) throws Exception {
        // If no button has this label, find returns null, and evaluating button::doClick then
        // throws a NullPointerException.
        AbstractButton button = find(dialog, AbstractButton.class, b -> label.equals(b.getText()));
        SwingUtilities.invokeAndWait(button::doClick);
    }

    static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
        // Searches depth first: each child is tested before its own children, and the first match
        // is returned. Only getComponents is followed, so windows owned by root are not searched.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // The condition is checked on the calling thread, not the event thread, every 50 ms until
        // 20 s have passed. A condition that is already true returns without sleeping.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean();) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }
}
