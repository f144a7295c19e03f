/*
 * Runs the license-type step of a screen-by-screen wizard. execute reads a command string from
 * inputs[0] and compares it, ignoring case, against button and label constants. setup shows
 * Screen2 and refreshes its navigation buttons. Clicks on the option labels tick the matching
 * radio button, and next picks the following step from the trial radio button's state. The methods
 * hold no screen field; each one fetches Screen2 by name from the application runtime, so the
 * registered screen is the shared state between them.
 */
package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen2;
import io.bellavia.license.util.NavButtonUtil;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * NEXT: Frame3a_TrialLicenseAction or Frame3b_ActivationCodeAction
 * PREV: Frame1_EULAAction
 * 
 */
public class Frame2_LicenseTypeAction extends LDGenericSwingAction {

	//
	// Attributes
	//
	
	// Class Variables
	private static final Logger log			= LogManager.getLogger(Frame2_LicenseTypeAction.class);
	
	
	
	//
	// Constructor(s)
	//
	
	public Frame2_LicenseTypeAction(final Object[] inputs) {
		// Passes the inputs to the superclass; the meaning of the two flags is defined there.
		super(inputs, false, true);
	}
	
	
	
	//
	// Implementation
	//
	
	/**
	 * Dispatches the command passed as the first input
	 */
    @Override
    protected boolean execute(final Object[] inputs) throws Exception {
		// inputs[0] must be a String, or the cast fails; a null command throws on
		// equalsIgnoreCase, since no branch checks for null.
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - ENTERING execute()");
		
		// Variables
		String cmd = (String) inputs[0];
		
		// Setup
		if ( cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[8]) ) {
			// BUTTON_LABELS[8] is the setup command, and it is the value every navigation method
			// here sends to the next action it builds.
			this.setup();
		}
		
		// Back
		else if ( cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0]) ) {
			this.back();
		}
		
		// Next
		else if ( cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1]) ) {
			this.next();
		}
		
		// Trial License
		else if ( cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[11]) ) {
			this.trialLicense();
		}
		
		// Activation Code
		else if ( cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[12]) ) {
			this.activationCode();
		}
		
		// Trial License on Mouse Click
		else if ( cmd.equalsIgnoreCase(ConstantsElements.LABELS[12]) ) {
			// A click on the label text goes to the same handler as the matching button command,
			// so clicking the words and clicking the control have the same result.
			this.trialLicense();
		}
		
		// Activation Code on Mouse Click
		else if ( cmd.equalsIgnoreCase(ConstantsElements.LABELS[13]) ) {
			this.activationCode();
		}
		
		// BAD COMMAND
		else {
			// An unknown command is logged only when the debug flag is on; otherwise it is dropped
			// without notice.
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.error("Frame2_LicenseTypeAction - Command Not Recognized! - "+cmd);
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - EXITING execute()");
		// Returns true in every branch, including for unknown commands.
		return true;
    }
 
	
	/**
	 * Setup: Step 2 - License Type Selection
	 * @throws Exception
	 */
	private void setup() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - ENTERING setup()");
		
		// Variables
		Screen2 		screen		= (Screen2) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[2][0]);
		
		// Display the Screen
		screen.setVisible(true);
		
		// The screen is made visible before it is placed, and the buttons are refreshed only after
		// it is on display.
		super.displayScreenWithoutScrollpane(
				screen, 
				ConstantsApplicationGlobalUI.USE_APPLET
		);
		
		// Update the Buttons
		screen.refreshScreen( 
				 NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[17], true, true)
		);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - EXITING setup()");
	}

	
	/**
	 * Next - Launches Frame3a_TrialLicenseAction or Frame3b_ActivationCodeAction
	 * @throws Exception
	 */
	private void next() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - ENTERING next()");
		
		// Variables	
		Screen2			screen		              = (Screen2) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[2][0]);
		// The choice rests only on this field. If the trial button is not selected, including when
		// neither option is ticked, next goes to the activation code step.
		JRadioButton    trialLicense              = (JRadioButton) screen.getField(ConstantsElements.SCREEN_FIELDS[19]);
		 
		// Trial License, go to Screen 3a
		if ( trialLicense.isSelected() ) {
			// Sends the setup command, so the trial step's execute maps it to its own setup and
			// shows that screen.
			final Object[] input = { ConstantsElements.BUTTON_LABELS[8] };
			// invokeLater delays building the next action until the current event has finished, so
			// this execute returns before the next screen starts.
			SwingUtilities.invokeLater(
		        new Runnable() {
		        	@Override
					public void run() {
		        		// The new instance is not kept, so any work it does must start from its
		        		// constructor with the given input.
		        		new Frame3a_TrialLicenseAction(input);
		            }
		        }
			);
		}
		// Activation Code, go to Screen 3b
		else {
			final Object[] input = { ConstantsElements.BUTTON_LABELS[8] };
			SwingUtilities.invokeLater(
		        new Runnable() {
		        	@Override
					public void run() {
		        		new Frame3b_ActivationCodeAction(input);
		            }
		        }
			);
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - EXITING next()");
	}

	
	/**
	 * Back - Launches Frame1_EULAAction
	 * @throws Exception
	 */
	private void back() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - ENTERING back()");
		
		// Going back uses the same deferred-construction pattern, again with the setup command, so
		// the previous step rebuilds its screen.
		final Object[] input = { ConstantsElements.BUTTON_LABELS[8] };
		SwingUtilities.invokeLater(
	        new Runnable() {
	        	@Override
				public void run() {
	        		new Frame1_EULAAction(input);
	            }
	        }
		);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - EXITING back()");
	}

	
	/**
	 * User clicks on the Trial License Label
	 * @throws Exception
	 */
	private void trialLicense() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - ENTERING trialLicense()");
		
		// Variables	
		Screen2         screen             			= (Screen2) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[2][0]);
		// Ticks the trial option and redraws the buttons with the same arguments as setup. A later
		// next then sends the user to the trial step.
		JRadioButton    trialLicense      			= (JRadioButton) screen.getField(ConstantsElements.SCREEN_FIELDS[19]);
		
		// Engage the Trial License Radio Button
		trialLicense.setSelected(true);
		
		// Update the Buttons
		screen.refreshScreen( 
				 NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[17], true, true)
		);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - EXITING trialLicense()");
	}

	
	/**
	 * User clicks on the Activation Code Label
	 * @throws Exception
	 */
	private void activationCode() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - ENTERING activationCode()");
		
		// Variables	
		Screen2         screen             			= (Screen2) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[2][0]);
		// Field 20 is the activation code radio button. Selecting it makes next go to the
		// activation code step, because next checks only whether field 19 is selected.
		JRadioButton    activationCode    			= (JRadioButton) screen.getField(ConstantsElements.SCREEN_FIELDS[20]);
		
		// Engage the Activation Code Radio Button
		activationCode.setSelected(true);
		
		// Update the Buttons
		screen.refreshScreen( 
				 NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[17], true, true)
		);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame2_LicenseTypeAction - EXITING activationCode()");
	}
}
