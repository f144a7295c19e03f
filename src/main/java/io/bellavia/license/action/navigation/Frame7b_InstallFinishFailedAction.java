/*
 * Drives the screen shown after a failed install, with two commands. One shows Screen7b and
 * refreshes its navigation buttons. The other ends the JVM through SystemExitControlBO. Unlike the
 * success action, it records nothing in QKISingleton and creates no shortcuts. Unrecognized
 * commands are only logged, under the MVC debug flag.
 */
package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen7b;
import io.bellavia.license.util.NavButtonUtil;

public class Frame7b_InstallFinishFailedAction extends LDGenericSwingAction {

    // Logger Reference
    private static final Logger log = LogManager.getLogger(Frame7b_InstallFinishFailedAction.class);

    public Frame7b_InstallFinishFailedAction(Object[] inputs) {
        super(inputs, false, true);
    }

    @Override
    protected boolean execute(Object[] inputs) throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7b_InstallFinishFailedAction - ENTERING execute()");

        // The first input must be a non-null String; otherwise the cast or equalsIgnoreCase
        // throws.
        String cmd = (String) inputs[0];
        // Uses the same two button labels as the success action; the two actions are told apart by
        // which action instance receives the command, not by the label.
        if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[8])) {
            setup();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[17])) {
            finish();
        } else {
            if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
                log.error("Frame7b_InstallFinishFailedAction - Command Not Recognized! - " + cmd);
        }

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7b_InstallFinishFailedAction - EXITING execute()");
        // Returns true for every command; only exceptions from setup or finish change the outcome.
        return true;
    }

    /**
     * Looks up Screen7b by its SYSTEM_SCREENS name, makes it visible, swaps it into the window,
     * then rebuilds its navigation buttons from the field entry given below.
     */
    private void setup() throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7b_InstallFinishFailedAction - ENTERING setup()");

        // Swing Screen
        Screen7b screen = (Screen7b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[9][0]);
        // The screen is made visible before it is displayed and refreshed, following the same
        // order as the other setup steps.
        screen.setVisible(true);
        super.displayScreenWithoutScrollpane(screen, ConstantsApplicationGlobalUI.USE_APPLET);
        screen.refreshScreen(
                NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[82], true, true)
        );

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7b_InstallFinishFailedAction - EXITING setup()");
    }

    /**
     * Termination is the only work here. Nothing is saved or cleaned up first, so any state the
     * installer still holds in memory is discarded.
     */
    private void finish() throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7b_InstallFinishFailedAction - ENTERING install()");

        // TERMINATE JVM
        SystemExitControlBO.terminateJVM();

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame7b_InstallFinishFailedAction - EXITING install()");
    }
}
