/*
 * Drives the licence agreement screen: it shows the screen, moves back to the start screen or on
 * to the licence type screen, and records the user's accept or decline choice. The choice is kept
 * in QKISingleton, so when the screen is shown again its navigation buttons are set from the
 * stored answer rather than reset. Accept and decline can each be triggered by two different
 * labels, one from BUTTON_LABELS and one from LABELS. Both routes run the same method, which
 * selects the matching radio button itself.
 */
package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen1;
import io.bellavia.license.util.NavButtonUtil;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The Class Frame1_EULAAction.
 */
public class Frame1_EULAAction extends LDGenericSwingAction {
    
    private static final Logger log = LogManager.getLogger(Frame1_EULAAction.class);
    
    /**
     * Constructs a new EULA Action.
     *
     * @param inputs
     *            the inputs
     */
    public Frame1_EULAAction(Object[] inputs) {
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
            log.info("Frame1_EULAAction - ENTERING execute()");
        }

        // extracting inputs from array
        String cmd = (String) inputs[0];

        // detect and route to correct sub-method
        if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[8])) {
            setup();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0])) {
            back();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1])) {
            next();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[9])) {
            accept();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[10])) {
            decline();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.LABELS[8])) {
            // LABELS entries are tested after every BUTTON_LABELS entry, so if a string appeared
            // in both arrays the BUTTON_LABELS branch would win.
            accept();
        } else if (cmd.equalsIgnoreCase(ConstantsElements.LABELS[9])) {
            decline();
        } else {
            // Any other command is only logged in debug mode, and the method still returns true.
            if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
                log.error("Frame1_EULAAction - Command Not Recognized! - " + cmd);
            }
        }

        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - EXITING execute()");
        }
        return true;
    }

    private void setup() throws Exception {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - ENTERING setup()");
        }

        // retrieve screen
        Screen1 screen = (Screen1) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[1][0]);

        // display screen
        screen.setVisible(true);
        // The screen is fetched by the name at SYSTEM_SCREENS[1][0] and cast to Screen1, so it
        // must be registered under that name.
        super.displayScreenWithoutScrollpane(screen, ConstantsApplicationGlobalUI.USE_APPLET);
        
        QKISingleton qks = QKISingleton.getInstance();
        // This is true when the user accepted on an earlier visit. Only decline() clears it, so
        // going back to the start screen and forward again keeps it set.
        if (qks.isProgress1_eulaAgreed()) {
            screen.refreshScreen(NavButtonUtil.generate(
                    ConstantsElements.SCREEN_FIELDS[7], true, true));
        } else {
            // disable menu interaction
            screen.refreshScreen(NavButtonUtil.generate(
                    ConstantsElements.SCREEN_FIELDS[7]));
            
            // enable next button
            screen.refreshScreen(NavButtonUtil.generate(
                    ConstantsElements.SCREEN_FIELDS[6], true, true));
        }
        
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - EXITING setup()");
        }
    }

    private void next() throws Exception {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - ENTERING next()");
        }
        
        Object[] input = new Object[] { 
            ConstantsElements.BUTTON_LABELS[8]
        };

        // The licence type action is built on the event queue after this one finishes. It is
        // passed the label at index 8, the same command each screen here uses to set itself up.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Frame2_LicenseTypeAction(input);
            }
        });
        
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - EXITING next()");
        }
    }

    private void back() throws Exception {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - ENTERING back()");
        }
        
        Object[] input = new Object[] { ConstantsElements.BUTTON_LABELS[8] };

        // Back re-runs the start screen's setup, which redisplays screen 0 but does not repeat the
        // duplicate-install check; that check runs only from the start screen's next command.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Frame0_StartAction(input);
            }
        });

        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - EXITING back()");
        }
    }
    
    private void accept() throws Exception {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - ENTERING accept()");
        }

        // retrieve screen
        Screen1 screen = (Screen1) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[1][0]);
        // The field at SCREEN_FIELDS[9] must be a JRadioButton. Selecting it in code makes the
        // radio button match the choice, whichever of the two labels triggered it.
        JRadioButton acceptButton = (JRadioButton) screen.getField(ConstantsElements.SCREEN_FIELDS[9]);        
        acceptButton.setSelected(true);
 
        // enable menu interaction
        screen.refreshScreen(NavButtonUtil.generate(
                ConstantsElements.SCREEN_FIELDS[7], true, true));
        
        // Storing the flag is what lets setup() restore the enabled buttons when the user later
        // returns to this screen.
        QKISingleton qks = QKISingleton.getInstance();
        qks.setProgress1_eulaAgreed(true);

        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - EXITING accept()");
        }
    }
    
    private void decline() throws Exception {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - ENTERING decline()");
        }

        // retrieve screen
        Screen1 screen = (Screen1) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[1][0]);
        JRadioButton declineButton = (JRadioButton) screen.getField(ConstantsElements.SCREEN_FIELDS[10]);        
        // Selecting in code keeps the radio pair showing decline, whichever label triggered it.
        declineButton.setSelected(true);
 
        // disable nav buttons
        screen.refreshScreen(NavButtonUtil.generate(
                ConstantsElements.SCREEN_FIELDS[7], false, false));
        
        // The navigation buttons have just been refreshed with both flags false, and the stored
        // agreement is now cleared, so a later setup() takes the not-agreed branch.
        QKISingleton qks = QKISingleton.getInstance();
        qks.setProgress1_eulaAgreed(false);

        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("Frame1_EULAAction - EXITING decline()");
        }
    }
} // end EULA action
