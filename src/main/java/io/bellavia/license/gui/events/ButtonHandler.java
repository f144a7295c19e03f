/*
 * Routes button presses in the install wizard to navigation actions. Each doHandle compares the
 * command, ignoring case, with an entry of ConstantsElements.BUTTON_LABELS and the screen field
 * with an entry of SCREEN_FIELDS. The matching pair picks an action class, which is constructed on
 * the Swing event thread with the two strings as its input. One action can serve several pairs, so
 * each action must tell them apart from its input array. Unmatched presses are dropped and logged
 * as an error only when the debug flag for event listeners is on.
 */
package io.bellavia.license.gui.events;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.events.ButtonHandlerInterface;

import io.bellavia.license.action.CancelAction;
import io.bellavia.license.action.navigation.Frame0_StartAction;
import io.bellavia.license.action.navigation.Frame1_EULAAction;
import io.bellavia.license.action.navigation.Frame2_LicenseTypeAction;
import io.bellavia.license.action.navigation.Frame3a_TrialLicenseAction;
import io.bellavia.license.action.navigation.Frame3b_ActivationCodeAction;
import io.bellavia.license.action.navigation.Frame4_EmailVerificationAction;
import io.bellavia.license.action.navigation.Frame5_InstallComponentsAction;
import io.bellavia.license.action.navigation.Frame7a_InstallFinishSuccessAction;
import io.bellavia.license.action.navigation.Frame7b_InstallFinishFailedAction;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
*
*
* COMMENTS: Event Handler for JButton
*/

public class ButtonHandler implements ButtonHandlerInterface{
	
	/**
	 * Used only for the unhandled-press messages, which depend on _DEBUG_EVENT_LISTENERS.
	 */
	private final static Logger log = LogManager.getLogger(ButtonHandler.class);


	/**
	 * cmd must be non-null, since every branch calls equalsIgnoreCase on it; screenField is read
	 * only once the command matches, and the JButton itself is never passed to an action.
	 */
	public void doHandle(JButton button, final String cmd, final String screenField) {	
		
		// Cancel is matched on the command alone, from any screen. This if stands apart from the
		// chain below, so a cancel press still runs through that chain and, unless it also matches
		// a pair there, ends in the final else.
		if(cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[2])) {
			// Held in a final array so the anonymous Runnable can capture it; the action receives
			// {command, screen field} in that order.
			final Object[] input = {cmd,screenField};
			// invokeLater queues the work on the event dispatch thread after the current event has
			// been processed; the new action object is not stored, so its work happens in its
			// constructor.
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new CancelAction(input);
                }
            });
		}
		
		// Options for Start Page
		if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[2]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame0_StartAction(input);
                }
            });			
		}			
		// EULA Options for EULA Page
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[6]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame1_EULAAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[7]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame1_EULAAction(input);
                }
            });					
		}			
		// Options for LicenseType Page
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[16]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame2_LicenseTypeAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[17]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame2_LicenseTypeAction(input);
                }
            });					
		}			
		// Options for Trial License Page
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[26]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame3a_TrialLicenseAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[27]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame3a_TrialLicenseAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[4]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[29]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame3a_TrialLicenseAction(input);
                }
            });					
		}					
		// Options for Activation Code Page
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[36]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame3b_ActivationCodeAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[37]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame3b_ActivationCodeAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[13]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[39]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame3b_ActivationCodeAction(input);
                }
            });					
		}		
		// Options for Email Verification Page
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[51]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame4_EmailVerificationAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[52]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame4_EmailVerificationAction(input);
                }
            });					
		}					
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[13]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[54]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame4_EmailVerificationAction(input);
                }
            });					
		}						
		// Options for Install Components Page
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[61]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame5_InstallComponentsAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[15]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[62]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame5_InstallComponentsAction(input);
                }
            });					
		}	
		// Options for Finished Page
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[17]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[72]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame7a_InstallFinishSuccessAction(input);
                }
            });					
		}	
		else if((cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[17]))&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[82]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame7b_InstallFinishFailedAction(input);
                }
            });					
		}							
		else {	
			// With the flag off, an unmatched press does nothing at all: no exception and no
			// fallback action.
			if(QKIIceInstallerConstants._DEBUG_EVENT_LISTENERS) {
				log.error("JButton Press not handled - system error");
			}
		}
		
	}
	
	/**
	 * Toggle buttons use a separate chain with no cancel check: labels 9 and 10 on screen fields 9
	 * and 10 go to the EULA action, and labels 11 and 12 on fields 19 and 20 go to the license
	 * type action.
	 */
	public void doHandle(JToggleButton button, final String cmd, final String screenField) {	
		
		if(cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[9])&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[9]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame1_EULAAction(input);
                }
            });			
		}			
		else if(cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[10])&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[10]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame1_EULAAction(input);
                }
            });			
		}		
		else if(cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[11])&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[19]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame2_LicenseTypeAction(input);
                }
            });			
		}		
		else if(cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[12])&&(screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[20]))) {
			final Object[] input = {cmd,screenField};
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new Frame2_LicenseTypeAction(input);
                }
            });			
		}							
		else {
			// Unmatched toggles are likewise ignored unless debug logging is on.
			if(QKIIceInstallerConstants._DEBUG_EVENT_LISTENERS) {
				log.error("JToggleButton not implemented - system error");
			}
		}

	}	
}
