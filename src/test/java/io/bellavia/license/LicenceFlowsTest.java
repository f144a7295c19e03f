/*
 * Drives the installer, running in this JVM, through its licence screens by pressing its own
 * buttons and filling its fields, then reads back what it shows: the message dialogues, the red
 * borders on fields, label colours and the counters kept in QKISingleton. The installer is started
 * once in startAtScreen2 and shared by every test, so the order matters: each test leaves the GUI
 * where the next one begins. For example, the first test ends on Screen3b, where the second test
 * types its code. Fields are found by the name "screen|SCREEN_FIELDS[field]", and dialogue titles
 * are gathered by a window listener, so dialogues too brief to poll can still be counted
 * afterwards.
 */
package io.bellavia.license;

import static io.bellavia.license.QKIIceInstallerTest.click;
import static io.bellavia.license.QKIIceInstallerTest.dialog;
import static io.bellavia.license.QKIIceInstallerTest.find;
import static io.bellavia.license.QKIIceInstallerTest.press;
import static io.bellavia.license.QKIIceInstallerTest.recordOpenedDialogs;
import static io.bellavia.license.QKIIceInstallerTest.screen;
import static io.bellavia.license.QKIIceInstallerTest.startAtScreen0;
import static io.bellavia.license.QKIIceInstallerTest.waitFor;
import static io.bellavia.license.QKIIceInstallerTest.waitForScreen;
import static io.bellavia.license.constants.gui.ConstantsElements.BUTTON_LABELS;
import static io.bellavia.license.constants.gui.ConstantsElements.LABELS;
import static io.bellavia.license.constants.gui.ConstantsElements.SCREEN_FIELDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;

import io.bellavia.license.action.navigation.Frame4_EmailVerificationAction;
import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.ElementPriorityFocusBO;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.gui.screens.Screen3a;
import io.bellavia.license.values.common.UserVO;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The licence screens (3a, 3b, 4) as a user meets them (under Xvfb), against the licensing
 * stand-in, which refuses every licence: one test per job, in the order a user meets them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicenceFlowsTest {

    private static final String EMAIL = "ann.lee@mail.example";
    /** Titles of the windows opened so far (busy dialogues come and go too fast to poll). */
    private static List<String> opened;

    /**
     * The recorder is registered before the first click, so it catches every dialogue that any
     * later action opens. On Screen1, as QKIIceInstallerTest shows, index 9 must be pressed before
     * index 7 becomes enabled.
     */
    @BeforeAll
    static void startAtScreen2() throws Exception {
        startAtScreen0("flows-test");
        opened = recordOpenedDialogs();
        click("Screen0", 2);
        waitForScreen("Screen1");
        click("Screen1", 9);
        click("Screen1", 7);
        waitForScreen("Screen2");
    }

    @Test
    @Order(1)
    void trialFormChecksEachFieldThenTheStandInRefusesTheTrial() throws Exception {
        // Index 19 is pressed before index 17, so the choice leads to Screen3a. In
        // QKIIceInstallerTest, pressing 20 before 17 leads to Screen3b instead.
        click("Screen2", 19);
        click("Screen2", 17);
        waitForScreen("Screen3a");

        // Submitting the empty form answers with LABELS[39]. It also marks all five fields 30 to
        // 34 red and shows the warnings 56, 57, 58 and 60.
        click("Screen3a", 27);
        assertEquals(LABELS[39], answer("Free 30-Day Trial"));
        for (int field : new int[] { 30, 31, 32, 33, 34 }) {
            assertTrue(marked("Screen3a", field), SCREEN_FIELDS[field]);
        }
        for (int warning : new int[] { 56, 57, 58, 60 }) {
            assertTrue(component("Screen3a", warning).isShowing(), SCREEN_FIELDS[warning]);
        }

        // A valid first name clears both its own mark and warning 56. The password "abc1" stays
        // red and turns only two checklist labels navy. "Passw0rd!" turns all five navy, and field
        // 34 turns navy only once it holds the same text.
        type("Screen3a", 30, "Ann");
        type("Screen3a", 31, "Lee3");
        type("Screen3a", 32, "ann@");
        type("Screen3a", 33, "abc1");
        assertFalse(marked("Screen3a", 30) || component("Screen3a", 56).isShowing());
        assertEquals(ConstantsColor.COLOR_TEXT_RED, component("Screen3a", 33).getForeground());
        assertEquals(Set.of(LABELS[57], LABELS[56]), checklistMet());
        type("Screen3a", 33, "Passw0rd!");
        type("Screen3a", 34, "Passw0rd");
        assertEquals(ConstantsColor.COLOR_NAVY_BLUE, component("Screen3a", 33).getForeground());
        assertEquals(5, checklistMet().size());
        assertEquals(ConstantsColor.COLOR_TEXT_RED, component("Screen3a", 34).getForeground());
        type("Screen3a", 34, "Passw0rd!");
        assertEquals(ConstantsColor.COLOR_NAVY_BLUE, component("Screen3a", 34).getForeground());

        // With "Lee3" and "ann@" still in place, the second submit leaves only fields 31 and 32
        // marked, with warning 57 showing.
        click("Screen3a", 27);
        assertEquals(LABELS[39], answer("Free 30-Day Trial"));
        assertTrue(marked("Screen3a", 31) && marked("Screen3a", 32) && component("Screen3a", 57).isShowing());
        assertFalse(marked("Screen3a", 30) || marked("Screen3a", 33) || marked("Screen3a", 34));

        type("Screen3a", 31, "Lee");
        type("Screen3a", 32, EMAIL);
        // A complete form gets no field focus, so the navigation buttons are refreshed
        AtomicBoolean fieldFocused = new AtomicBoolean(true);
        // applyFocus must run on the event thread. The AtomicBoolean carries its result out of the
        // lambda, and it starts as true so that a run which never happens fails the assertion.
        SwingUtilities.invokeAndWait(() -> fieldFocused.set(ElementPriorityFocusBO.applyFocus((Screen3a) screen("Screen3a"))));
        assertFalse(fieldFocused.get());
        // The form is now valid, so it is sent; the server refuses it, which gives the LABELS[62]
        // answer and leaves the busy dialogue in the record.
        click("Screen3a", 27);
        assertEquals(LABELS[63], answer(LABELS[62]));
        assertTrue(opened.contains("Free 30-Day Trial - Please Wait"));

        // Index 29 moves on to Screen3b, where the next test begins.
        click("Screen3a", 29);
        waitForScreen("Screen3b");
    }

    @Test
    @Order(2)
    void activationCodeIsCheckedRefusedAndResent() throws Exception {
        // A non-digit in the code is refused with the LABELS[38] answer. The red mark on the field
        // arrives later, which is why the test waits for it; typing digits alone clears the mark
        // again.
        type("Screen3b", 40, "12a456");
        click("Screen3b", 37);
        assertEquals(LABELS[38], answer("Activation Code"));
        waitFor(() -> marked("Screen3b", 40));
        type("Screen3b", 40, "123456");
        assertFalse(marked("Screen3b", 40));
        click("Screen3b", 37);
        // Refusing a well-formed code builds the answer from three labels around the server's
        // reason and stores no licence file.
        assertEquals(LABELS[30] + "[ INVALID OR EXPIRED CODE ]\n\n" + LABELS[36] + "\n\n" + LABELS[37], answer(LABELS[40]));
        assertTrue(opened.contains("Downloading License - Please Wait"));
        assertNull(QKISingleton.getInstance().getLicenseFile());

        // An address without "@" is answered under the title "Invalid Email Format". A valid
        // address gets "Email not sent" and shows the address in field 46 and LABELS[32] in field
        // 43.
        assertEquals("Please use a valid email address.", answer(resend("not-an-email")));
        resend(EMAIL);
        waitFor(() -> component("Screen3b", 46) != null && component("Screen3b", 46).isShowing());
        assertEquals(EMAIL, ((JLabel) component("Screen3b", 46)).getText());
        assertEquals(LABELS[32], ((JLabel) component("Screen3b", 43)).getText());
        QKISingleton qki = QKISingleton.getInstance();
        waitFor(() -> qki.getEmailActivationCodeResendCount() == 1);
        // The counter is pushed straight to 5 so the test need not make five real resends. The
        // sixth real resend brings it to 6, the seventh is refused with "Too many attempts!", and
        // the count stays at 6.
        while (qki.getEmailActivationCodeResendCount() < 5) {
            qki.incrementEmailActivationCodeResendCount();
        }
        resend(EMAIL); // the sixth
        waitFor(() -> qki.getEmailActivationCodeResendCount() == 6);
        assertTrue(answer(resend(EMAIL)).startsWith("Too many attempts!"));
        assertEquals(6, qki.getEmailActivationCodeResendCount());
    }

    /** Screen 4 follows a granted trial: the try begins behind the check, with the state that leaves. */
    @Test
    @Order(3)
    void emailVerificationChecksTheCodeAndThrottlesResends() throws Exception {
        QKISingleton qki = QKISingleton.getInstance();
        UserVO user = new UserVO();
        user.setFname("Ann");
        user.setLname("Lee");
        user.setEmail(EMAIL);
        user.setPassword("Passw0rd!");
        qki.setProgress3_freeTrialUserVO(user);
        qki.setProgress3_activationCodeEmailed(System.currentTimeMillis());
        // The action is posted with invokeLater, and the test then polls until Screen4 is showing.
        SwingUtilities.invokeLater(() -> new Frame4_EmailVerificationAction(new Object[] { BUTTON_LABELS[8] }));
        waitForScreen("Screen4");

        type("Screen4", 55, "99x");
        click("Screen4", 52);
        assertEquals(LABELS[38], answer("Activation Code"));
        waitFor(() -> marked("Screen4", 55));
        type("Screen4", 55, "654321");
        assertFalse(marked("Screen4", 55));
        click("Screen4", 52);
        assertTrue(answer(LABELS[40]).contains("[ INVALID OR EXPIRED CODE ]"));

        int sent = qki.getEmailActivationCodeResendCount();
        int busy = count("Resend Activation Codes - Please Wait");
        // The first press sends and adds a busy dialogue (busy + 1). The second press gives the
        // same answer but opens no busy dialogue, so the count stays at busy + 1. The stored
        // resend time is then set back 60001 ms, so the third press sends again (busy + 2).
        for (int resent : new int[] { 1, 1, 2 }) { // the second within 60 s is not sent
            if (resent == 2) {
                qki.setProgress4_activationCodeResent(System.currentTimeMillis() - 60001);
            }
            click("Screen4", 54);
            assertEquals(LABELS[65] + EMAIL, answer(LABELS[64]));
            assertEquals(busy + resent, count("Resend Activation Codes - Please Wait"));
        }
        // The singleton's counter rises by exactly the two resends that were sent.
        waitFor(() -> qki.getEmailActivationCodeResendCount() == sent + 2);
    }

    /** Presses Resend on Screen 3b and gives the e-mail; returns the title of the answer expected next. */
    private static String resend(String email) throws Exception {
        click("Screen3b", 39);
        JDialog popup = dialog(LABELS[31]);
        // The address goes into field 41 on the event thread while the popup is open, before OK is
        // pressed. The title returned depends only on whether the address contains "@".
        SwingUtilities.invokeAndWait(() -> ((JTextField) component("Screen3b", 41)).setText(email));
        press(popup, "OK");
        return email.contains("@") ? "Email not sent" : "Invalid Email Format";
    }

    private static Set<String> checklistMet() {
        // Every child of container 25 is cast to JLabel. A label counts as met when its text is
        // navy.
        return Stream.of(((Container) component("Screen3a", 25)).getComponents()).map(c -> (JLabel) c)
                .filter(l -> ConstantsColor.COLOR_NAVY_BLUE.equals(l.getForeground())).map(JLabel::getText).collect(Collectors.toSet());
    }

    private static boolean marked(String screen, int field) {
        // Only a LineBorder in the red text colour counts as a mark; any other border, or another
        // colour, does not.
        return component(screen, field).getBorder() instanceof LineBorder
                && ConstantsColor.COLOR_TEXT_RED.equals(((LineBorder) component(screen, field).getBorder()).getLineColor());
    }

    /** Puts the text in the field and releases a key there, as typing does; waits for the action it posts. */
    private static void type(String screen, int field, String text) throws Exception {
        JTextField textField = (JTextField) component(screen, field);
        // setText alone fires no key listeners, so a KEY_RELEASED event for VK_END is built and
        // handed to each listener directly.
        SwingUtilities.invokeAndWait(() -> {
            textField.setText(text);
            KeyEvent released = new KeyEvent(textField, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : textField.getKeyListeners()) {
                listener.keyReleased(released);
            }
        });
        // The empty task runs only after any work the listeners posted to the event thread has
        // finished.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static JComponent component(String screen, int field) {
        return (JComponent) LDSwingApplicationRuntime.getJComponentByName(screen + "|" + SCREEN_FIELDS[field]);
    }

    private static int count(String title) {
        // Titles are matched exactly, and a dialogue opened twice counts twice.
        return (int) opened.stream().filter(title::equals).count();
    }

    /** Waits for the message dialogue with this title, presses OK and returns its message. */
    private static String answer(String title) throws Exception {
        JDialog dialog = dialog(title);
        // The first JOptionPane found is used, and String.valueOf turns a message that is not a
        // string into text.
        String message = String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage());
        press(dialog, "OK");
        // Waiting until the dialogue has closed, then flushing the event thread, lets the next
        // step see the state that pressing OK leaves behind.
        waitFor(() -> !dialog.isShowing());
        SwingUtilities.invokeAndWait(() -> { });
        return message;
    }
}
