/*
 * Handles a cancel request by turning it into a window-closing event on the application's master
 * frame, so any shutdown happens in the frame's window listeners rather than here. The command
 * arrives as the first element of the input array and is matched without regard to case.
 */
package io.bellavia.license.action;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;
import com.calneno.common.swing.gui.MasterJFrame;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;

/**
 * The Class CancelAction.
 */
public class CancelAction extends LDGenericSwingAction {

    private static final Logger log = LogManager.getLogger(CancelAction.class);
    
    /**
     * Constructs a new Cancel Action.
     *
     * @param inputs
     *            the inputs
     */
    public CancelAction(Object[] inputs) {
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
            log.info("CancelAction - ENTERING execute()");
        }

        // The first input must be a String: a non-String value throws ClassCastException, and a
        // null one makes the comparison below throw NullPointerException.
        String name = (String) inputs[0];

        // detect and route to correct sub-method
        if (name.equalsIgnoreCase(
                ConstantsElements.BUTTON_LABELS[2])) {
            cancelDialogue();
        }

        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("CancelAction - EXITING execute()");
        }
        // Any label other than the one at index 2 falls through with no effect and still reports
        // true.
        return true;
    }

    /**
     * It will be the responsibility of the MacInstallerExitListener to actually handle the final Cancel of the
     * installation.
     */
    private void cancelDialogue() {
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("CancelAction - ENTERING cancelDialogue()");
        }

        MasterJFrame masterFrame = LDSwingApplicationRuntime.getMasterFrame();
        // Posting to the system event queue delivers WINDOW_CLOSING later on the event dispatch
        // thread, the same way the window's own close control would, instead of closing the frame
        // directly.
        Toolkit.getDefaultToolkit()
                .getSystemEventQueue()
                .postEvent(new WindowEvent(masterFrame, WindowEvent.WINDOW_CLOSING));

        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("CancelAction - EXITING cancelDialogue()");
        }
    }
} // end cancel action
