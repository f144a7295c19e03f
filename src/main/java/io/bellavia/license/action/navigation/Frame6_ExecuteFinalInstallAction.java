/*
 * Handles one button command. When the command matches a configured label, it shows Screen6 in
 * place of the current screen, refreshes that screen's navigation buttons, and then starts the
 * final install worker. Any other command is only logged, and only when the MVC debug flag is on.
 * Either way the method reports true to the framework.
 */
package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen6;
import io.bellavia.license.threads.workers_unsafe.ExecuteFinalInstallWorkerThread;
import io.bellavia.license.util.NavButtonUtil;

public class Frame6_ExecuteFinalInstallAction extends LDGenericSwingAction {

    // Logger Reference
    private static final Logger log = LogManager.getLogger(Frame6_ExecuteFinalInstallAction.class);

    public Frame6_ExecuteFinalInstallAction(Object[] inputs) {
        super(inputs, false, true);
    }

    @Override
    protected boolean execute(Object[] inputs) throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame6_ExecuteFinalInstallAction - ENTERING execute()");

        // The first input must be a String. A null entry fails at equalsIgnoreCase, and a
        // non-String entry fails at the cast; both exceptions propagate out of the action.
        String cmd = (String) inputs[0];
        // The comparison is against label text, ignoring case, so a change to that label entry
        // changes which command triggers the install.
        if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[16])) {
            execute();
        } else {
            if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
                log.error("Frame6_ExecuteFinalInstallAction - Command Not Recognized! - " + cmd);
        }

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame6_ExecuteFinalInstallAction - EXITING execute()");
        // Returns true for recognized and unrecognized commands alike; only an exception thrown by
        // the helper below ends the action differently.
        return true;
    }

    /**
     * The screen is fetched, shown and refreshed before the worker is created, so the user already
     * sees Screen6 when the install begins.
     */
    private void execute() throws Exception {
        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame6_ExecuteFinalInstallAction - ENTERING execute()");

        // Swing Screen
        Screen6 screen = (Screen6) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[7][0]);
        screen.setVisible(true);
        super.displayScreenWithoutScrollpane(screen, ConstantsApplicationGlobalUI.USE_APPLET);
        screen.refreshScreen(
                NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[68], true, true)
        );

        // Asynchronous install worker
        ExecuteFinalInstallWorkerThread installer = new ExecuteFinalInstallWorkerThread();
        // The worker starts last. Any failure while obtaining or displaying the screen throws
        // before this point, so no install is started in that case.
        installer.execute();

        if(QKIIceInstallerConstants._DEBUG_ACTION_MVC)
            log.info("Frame6_ExecuteFinalInstallAction - EXITING execute()");
    }
}
