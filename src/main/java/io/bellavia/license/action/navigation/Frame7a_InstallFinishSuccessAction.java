/*
 * Drives the screen shown after a successful install, dispatching three commands. One shows
 * Screen7a, refreshes its navigation buttons and records success in the shared QKISingleton.
 * Another reads two check boxes from that same screen, creates a dock shortcut and/or a desktop
 * shortcut for each ticked box, then ends the JVM. The third opens a web page in the system
 * browser. Unrecognized commands are only logged, under the MVC debug flag.
 */
package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.business.screen7.CreateShortcutDesktopBO;
import io.bellavia.license.business.screen7.CreateShortcutDockBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen7a;
import io.bellavia.license.util.NavButtonUtil;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JCheckBox;

public class Frame7a_InstallFinishSuccessAction extends LDGenericSwingAction {

    // Logger Reference
    private static final Logger log = LogManager.getLogger(Frame7a_InstallFinishSuccessAction.class);

    public Frame7a_InstallFinishSuccessAction(Object[] inputs) {
        super(inputs, false, true);
    }

    @Override
    protected boolean execute(Object[] inputs) throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7a_InstallFinishSuccessAction - ENTERING execute()");

        // Same contract as the other navigation actions: the first input must be a non-null
        // String, otherwise the cast or equalsIgnoreCase throws.
        String cmd = (String) inputs[0];
        // Branches are tested in order and the first label that matches, ignoring case, wins. The
        // third command is matched against an entry of LABELS rather than BUTTON_LABELS.
        if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[8])) {
            setup();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[17])) {
            finish();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.LABELS[78])) {
            hyperlinkTutorialVideos();
        } else {
            if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
                log.error("Frame7a_InstallFinishSuccessAction - Command Not Recognized! - " + cmd);
        }

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7a_InstallFinishSuccessAction - EXITING execute()");
        // True is returned whatever the command; failures surface only as exceptions from the
        // chosen helper.
        return true;
    }

    /**
     * The screen is displayed before the success flag is set. If lookup or display throws, the
     * flag in QKISingleton stays false.
     */
    private void setup() throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7a_InstallFinishSuccessAction - ENTERING setup()");
        Screen7a screen;

        // Swing Screen
        screen = (Screen7a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[8][0]);
        screen.setVisible(true);
        super.displayScreenWithoutScrollpane(screen, ConstantsApplicationGlobalUI.USE_APPLET);
        screen.refreshScreen(
                NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[72], true, true)
        );
        QKISingleton qki = QKISingleton.getInstance();
        // This flag lives in the process-wide singleton, so any code holding getInstance() sees
        // the install as successful from here on.
        qki.setProductFullyInstalledSuccess(true);

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7a_InstallFinishSuccessAction - EXITING setup()");
    }

    private void finish() throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7a_InstallFinishSuccessAction - ENTERING install()");

        // This uses the same SYSTEM_SCREENS entry as setup, so the boxes read here are the ones
        // the user saw. Both fields are cast to JCheckBox, and a field of another type would
        // throw.
        Screen7a screen = (Screen7a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[8][0]);
        JCheckBox dock = (JCheckBox) screen.getField(ConstantsElements.SCREEN_FIELDS[75]);
        JCheckBox desktop = (JCheckBox) screen.getField(ConstantsElements.SCREEN_FIELDS[74]);

        // DOCK SHORTCUT
        if(dock.isSelected()) {
            CreateShortcutDockBO.createShortcut();
        }

        // DESKTOP SHORTCUT
        if(desktop.isSelected()) {
            CreateShortcutDesktopBO.createShortcut();
        }

        // TERMINATE JVM
        SystemExitControlBO.terminateJVM();

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7a_InstallFinishSuccessAction - EXITING install()");
    }

    /**
     * Desktop.getDesktop() and browse can throw where no desktop or browser support exists, and
     * that exception propagates out of execute.
     */
    private void hyperlinkTutorialVideos() throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7a_InstallFinishSuccessAction - ENTERING hyperlinkTutorialVideos()");

        Desktop.getDesktop().browse(new URI("https://tutorials.example/"));

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7a_InstallFinishSuccessAction - EXITING hyperlinkTutorialVideos()");
    }
}
