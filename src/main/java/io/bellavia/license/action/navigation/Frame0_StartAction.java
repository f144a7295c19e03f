/*
 * Drives the installer's first screen: one command shows the screen and sets up its navigation
 * buttons, and another decides whether the user may move on. Moving on depends on a
 * duplicate-install check whose passing result is remembered in the shared QKISingleton, so once
 * it has passed it is not run again. When a previous installation is found, a worker is started
 * with the screen instead of advancing. Each move to the next screen builds a Frame1_EULAAction
 * with a one-element command array inside SwingUtilities.invokeLater.
 */
package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.InstallCheckBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen0;
import io.bellavia.license.threads.workers_unsafe.UninstallPreviousVersionWorkerThread;
import io.bellavia.license.util.NavButtonUtil;

import javax.swing.SwingUtilities;

/**
 * The Class Frame0_StartAction.
 */
public class Frame0_StartAction extends LDGenericSwingAction {
    
    private static final Logger log = LogManager.getLogger(Frame0_StartAction.class);
    
    /**
     * Constructs a new Start Action.
     *
     * @param inputs
     *            the inputs
     */
    public Frame0_StartAction(Object[] inputs) {
        super(inputs, false, true);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.calneno.common.swing.action.LDGenericSwingAction#execute(java.lang.Object[])
     */
    @Override
    protected boolean execute(Object[] inputs) throws Exception {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame0_StartAction - ENTERING execute()");
        }

        // extracting inputs from array
        String cmd = (String) inputs[0];

        // detect and route to correct sub-method
        if (cmd.equalsIgnoreCase(
                ConstantsElements.BUTTON_LABELS[8])) {
            setup();
        } else if (cmd.equalsIgnoreCase(
                ConstantsElements.BUTTON_LABELS[1])) {
            next();
        } else {
            // Unmatched commands are only logged, and only when action debugging is on; execute
            // still returns true.
            if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
                log.error("Frame0_StartAction - Command Not Recognized! - " + cmd);
            }
        }

        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame0_StartAction - EXITING execute()");
        }
        return true;
    }

    private void setup() throws Exception {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame0_StartAction - ENTERING setup()");
        }

        // retrieve screen
        Screen0 screen = (Screen0) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[0][0]);

        // display screen
        screen.setVisible(true);
        // Two refreshes follow in order after the screen is displayed: the first passes only the
        // field at SCREEN_FIELDS[1] to NavButtonUtil.generate, and the second passes
        // SCREEN_FIELDS[2] with both flags true.
        super.displayScreenWithoutScrollpane(screen, ConstantsApplicationGlobalUI.USE_APPLET);

        // enable menu interaction
        screen.refreshScreen(NavButtonUtil.generate(
                ConstantsElements.SCREEN_FIELDS[1]));
        
        //Add Button
        screen.refreshScreen(NavButtonUtil.generate(
                ConstantsElements.SCREEN_FIELDS[2], true, true));

        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame0_StartAction - EXITING setup()");
        }
    }

    private void next() throws Exception {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame0_StartAction - ENTERING next()");
        }
        
        QKISingleton qks = QKISingleton.getInstance();
        // The flag is true only after an earlier pass found no existing install. On later visits,
        // for example after Back from the EULA screen, the check is skipped and the EULA screen is
        // shown again.
        if (qks.isProgress0_duplicateChecked()) {
            // duplicate check already done, continue to next frame
            //
            Object[] input = new Object[] {
                ConstantsElements.BUTTON_LABELS[8]
            };
            
            // invokeLater defers building the next action until the current event has finished,
            // and the constructed action is not kept.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame1_EULAAction(input);
                }
            });
        } else {
            // check if Ice-IT is already installed
            boolean alreadyInstalled = InstallCheckBO.isIceITAlreadyInstalled();
            
            // When an install is found the flag stays false, so pressing Next again repeats the
            // check rather than advancing.
            if (alreadyInstalled) {
                // retrieve screen
                Screen0 screen = (Screen0) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[0][0]);
                
                // The worker is given the same screen 0 panel; nothing in this method waits for or
                // inspects its result after execute() is called.
                UninstallPreviousVersionWorkerThread t = 
                        new UninstallPreviousVersionWorkerThread(screen);
                
                t.execute();
            } else {
                // continue to next frame
                
                qks.setProgress0_duplicateChecked(true);
                
                Object[] input = new Object[] {
                    ConstantsElements.BUTTON_LABELS[8]
                };
                
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        new Frame1_EULAAction(input);
                    }
                });
            }
        }
        
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame0_StartAction - EXITING next()");
        }
    }
} // end start
