package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;
import com.calneno.common.swing.components.JPasswordColorField;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.validation.client.Free30DayTrialFormValidationBO;
import io.bellavia.license.business.validation.client.PasswordValidationBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen3a;
import io.bellavia.license.threads.workers_unsafe.Free30DayTrialSignupWorkerThread;
import io.bellavia.license.util.NavButtonUtil;
import io.bellavia.license.values.client.PasswordEntryTrackerVO;
import io.bellavia.license.values.common.UserVO;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * NEXT: Frame4_EmailVerificationAction
 * PREV: Frame2_LicenseTypeAction
 * 
 */
public class Frame3a_TrialLicenseAction extends LDGenericSwingAction {

	//
	// Attributes
	//
	
	// Class Variables
	private static final Logger log			= LogManager.getLogger(Frame3a_TrialLicenseAction.class);
	
	
	
	//
	// Constructor(s)
	//
	
	public Frame3a_TrialLicenseAction(final Object[] inputs) {
		// The constructor arguments match the other navigation actions, so every step is built the
		// same way.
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
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING execute()");
		
		// Variables
		String cmd = (String) inputs[0];
		
		// Setup
		if ( cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[8]) ) {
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
		
		// Use Activation Code
		else if ( cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[4]) ) {
			this.useActivationCode();
		}
				
		// Process Fname Keystroke
		else if ( cmd.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[30]) ) {
			this.processKeystrokeFname();
		}
		
		// Process Lname Keystroke
		else if ( cmd.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[31]) ) {
			this.processKeystrokeLname();
		}
		
		// Process Email Keystroke
		else if ( cmd.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[32]) ) {
			this.processKeystrokeEmail();
		}
		
		// Process Password1 Keystroke
		else if ( cmd.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[33]) ) {
			this.processKeystrokePwd1();
		}
		
		// Process Password2 Keystroke
		else if ( cmd.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[34]) ) {
			this.processKeystrokePwd2();
		}
		
		// BAD COMMAND
		else {
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.error("Frame3a_TrialLicenseAction - Command Not Recognized! - "+cmd);
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING execute()");
		return true;
    }
 
	
	/**
	 * Setup: Step 3a - Free Trial License
	 * @throws Exception
	 */
	private void setup() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING setup()");
		
		// Variables
		Screen3a 		screen		= (Screen3a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[3][0]);
		
		// Display the Screen
		screen.setVisible(true);
		
		super.displayScreenWithoutScrollpane(
				screen, 
				ConstantsApplicationGlobalUI.USE_APPLET
		);
		
		// Update the Buttons
		screen.refreshScreen( 
				 NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[27], true, true)
		);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING setup()");
	}

	
	/**
	 * Next - Validates the form, then launches Frame4_EmailVerificationAction or starts the trial signup
	 */
	private void next() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING next()");
		
		// Variables	
		Screen3a						screen				= (Screen3a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[3][0]);
  
		// Update the Buttons
		screen.refreshScreen( 
				 NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[27], true, true)
		);
		
		// Validate the Form
		UserVO userVO		= Free30DayTrialFormValidationBO.isValid();
		
		// Request is... VALID
		if ( userVO.isValid30DayTrialForm() ) {
			// Since we are VALID, lets see if the UserVO matches the UserVO in Singleton
			QKISingleton qki = QKISingleton.getInstance();
			
			// If there is already one on file...
			boolean onFile = false;
			// A license only counts as on file if a file reference is set and that file exists on
			// disk. A stale reference to a deleted file is treated as no license.
			if ( qki.getLicenseFile() != null && qki.getLicenseFile().exists()) onFile = true; // Basic Verification
			if ( onFile ) {
				// Need to see if it is for the same User
				UserVO prev = qki.getProgress3_freeTrialUserVO();
				// Email and password must both match the stored trial user for that user to skip
				// signup and move on to email verification. A null previous user always goes to
				// the confirmation dialog.
				if ( prev != null && prev.getEmail().equals(userVO.getEmail()) && prev.getPassword().equals(userVO.getPassword()) ) {
					// They are the same... POP the Frame4_EmailVerificationAction Screen
					final Object[] input = { ConstantsElements.BUTTON_LABELS[8] };
					SwingUtilities.invokeLater(
		                new Runnable() {
		                	@Override
							public void run() {
		                		new Frame4_EmailVerificationAction(input);
		                    }
		                }
					);
				} else {
					// Generate the Alert
					final int input = JOptionPane.showOptionDialog(   
							screen,                         // parent component 
							ConstantsElements.LABELS[44],  // message 
							ConstantsElements.LABELS[43],               // title 
							JOptionPane.OK_CANCEL_OPTION,             // OK CANCEL OPTION
							JOptionPane.PLAIN_MESSAGE,                // Type of Message 
							null,                                     // Default Icon 
							null,                              // Options 
							null                                      // Default Selected Value 
					);
					// Proceed?
					if ( input == 0 ) {
						// The new user is stored before the worker runs, so a later Next with the
						// same credentials is seen as that same user.
						qki.setProgress3_freeTrialUserVO(userVO); // Set this in the Singleton
						// Send them the License as if they never were sent one before
						Free30DayTrialSignupWorkerThread free30DayTrial = new Free30DayTrialSignupWorkerThread(
								screen, 
								userVO
						);
						// The signup runs in a worker thread so the network work does not block
						// the event thread. Navigation after signup is left to the worker.
						free30DayTrial.execute();
					} else {
						// On cancel the buttons are refreshed again and the screen stays on this
						// step.
						screen.refreshScreen( 
								 NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[27], true, true)
						);
					}
				}
			} else {
				// With no license file, the signup goes ahead without asking, even if a previous
				// trial user is stored.
				qki.setProgress3_freeTrialUserVO(userVO); // Set this in the Singleton
				// Send them the License as if they never were sent one before
				Free30DayTrialSignupWorkerThread free30DayTrial = new Free30DayTrialSignupWorkerThread(
						screen, 
						userVO
				);
				free30DayTrial.execute();
			}    				
		} 
		// Request is... INVALID
		else {
			// The message comes from the label table while the title is a literal.
			JOptionPane.showMessageDialog(
					screen, 
					ConstantsElements.LABELS[39],  // message
		            "Free 30-Day Trial",                                                 // Header
		            JOptionPane.WARNING_MESSAGE
			);
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.warn("Frame3a_TrialLicenseAction - Form validation fail");
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING next()");
	}

	
	/**
	 * Back - Launches Frame2_LicenseTypeAction
	 * @throws Exception
	 */
	private void back() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING back()");
		
		final Object[] input = { ConstantsElements.BUTTON_LABELS[8] };
		SwingUtilities.invokeLater(
	        new Runnable() {
	        	@Override
				public void run() {
	        		new Frame2_LicenseTypeAction(input);
	            }
	        }
		);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING back()");
	}
	
	
	/**
	 * Use Activation Code - Launches Frame3b_ActivationCodeAction
	 * @throws Exception
	 */
	private void useActivationCode() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING useActivationCode()");
		
		final Object[] input = { ConstantsElements.BUTTON_LABELS[8] };
		SwingUtilities.invokeLater(
	        new Runnable() {
	        	@Override
				public void run() {
	        		new Frame3b_ActivationCodeAction(input);
	            }
	        }
		);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING useActivationCode()");
	}
	
	
	/**
	 * Process the Fname Warning
	 * @throws Exception
	 */
	private void processKeystrokeFname() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING processKeystrokeFname()");
		
		QKISingleton qki = QKISingleton.getInstance();
		
		// Out with the Old?
		if ( qki.isFreeTrialFNAMEErrorCondition() ) {
			Screen3a screen = (Screen3a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[3][0]);
			screen.hideFnameWarning();
			qki.setFreeTrialFNAMEErrorCondition(false);
		}
				
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING processKeystrokeFname()");
	}
	
	
	/**
	 * Process the Lname Warning
	 * @throws Exception
	 */
	private void processKeystrokeLname() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING processKeystrokeLname()");
		
		QKISingleton qki = QKISingleton.getInstance();
				
		// Out with the Old?
		if ( qki.isFreeTrialLNAMEErrorCondition() ) {
			Screen3a screen = (Screen3a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[3][0]);
			screen.hideLnameWarning();
			qki.setFreeTrialLNAMEErrorCondition(false);
		}
				
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING processKeystrokeLname()");
	}
	
	
	/**
	 * Process the Email Warning
	 * @throws Exception
	 */
	private void processKeystrokeEmail() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING processKeystrokeEmail()");
		
		QKISingleton qki = QKISingleton.getInstance();
		
		// Out with the Old?
		if ( qki.isFreeTrialEMAILErrorCondition() ) {
			Screen3a screen = (Screen3a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[3][0]);
			screen.hideEmailWarning();
			qki.setFreeTrialEMAILErrorCondition(false);
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING processKeystrokeEmail()");
	}
	
	
	/**
	 * Process the PWD1 Update
	 * @throws Exception
	 */
	private void processKeystrokePwd1() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING processKeystrokePwd1()");
		
		// Variables
		Screen3a 				screen		= (Screen3a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[3][0]);
		JPasswordColorField		pwd1Field	= (JPasswordColorField) screen.getField( ConstantsElements.SCREEN_FIELDS[33]);
		// The char array from getPassword is turned into a String for the validator.
		String 					password	= String.valueOf( pwd1Field.getPassword());
		
		QKISingleton qki = QKISingleton.getInstance();
		
		// Out with the Old?
		if ( qki.isFreeTrialPWD1ErrorCondition() ) {
			screen.hidePWD1Warning();
			qki.setFreeTrialPWD1ErrorCondition(false);
		}
		
		// Itemize this password Entry and pass it to Screen Monitor
		PasswordEntryTrackerVO itemize = PasswordValidationBO.itemize(password);
		// Dot color shows whether the whole password meets the rules, navy when valid and red when
		// not. The screen monitor gets the itemized result so it can show each rule separately.
		if ( itemize.isSummaryValid() ) pwd1Field.setDotColor(ConstantsColor.COLOR_NAVY_BLUE);
		else pwd1Field.setDotColor(ConstantsColor.COLOR_TEXT_RED); 
		pwd1Field.repaint();
		screen.passwordMonitor(itemize);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING processKeystrokePwd1()");
	}
	
	
	/**
	 * Process the PWD2 Warning
	 * @throws Exception
	 */
	private void processKeystrokePwd2() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - ENTERING processKeystrokePwd2()");
		
		// Variables
		Screen3a 				screen		= (Screen3a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[3][0]);
		// The match check reads the first field as well, so this color updates only on keystrokes
		// in the second field. Editing the first field afterwards leaves it unchanged.
		JPasswordColorField		pwd1Field	= (JPasswordColorField) screen.getField( ConstantsElements.SCREEN_FIELDS[33]);
		JPasswordColorField		pwd2Field	= (JPasswordColorField) screen.getField( ConstantsElements.SCREEN_FIELDS[34]);
		String 					password1	= String.valueOf( pwd1Field.getPassword());
		String					password2	= String.valueOf( pwd2Field.getPassword());
		
		QKISingleton qki = QKISingleton.getInstance();
		
		// Out with the Old?
		if ( qki.isFreeTrialPWD2ErrorCondition() ) {
			screen.hidePWD2Warning();
			qki.setFreeTrialPWD2ErrorCondition(false);
		}
		
		// Verify Passwords Match
		boolean isMatching = PasswordValidationBO.isValidPasswordMatch(password1, password2);
		// Mismatched passwords turn the second field's dots red, while the first field keeps its
		// own strength coloring.
		if ( isMatching ) pwd2Field.setDotColor(ConstantsColor.COLOR_NAVY_BLUE);
		else pwd2Field.setDotColor(ConstantsColor.COLOR_TEXT_RED); 
		pwd2Field.repaint();
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) log.info("Frame3a_TrialLicenseAction - EXITING processKeystrokePwd2()");
	}
}
