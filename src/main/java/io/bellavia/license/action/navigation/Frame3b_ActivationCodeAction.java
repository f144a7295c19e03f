package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.validation.client.ActivationCodeValidationBO;
import io.bellavia.license.business.validation.client.EmailValidationBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.dialogues.ResendActivationCodeOptionPane;
import io.bellavia.license.gui.screens.Screen3b;
import io.bellavia.license.threads.workers_unsafe.DownloadLicenseByOTPWorkerThread;
import io.bellavia.license.threads.workers_unsafe.ResendActivationCodesWorkerThread;
import io.bellavia.license.util.NavButtonUtil;
import io.bellavia.license.util.TextFieldBorderUtil;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Business logic when the user enters the Activation Code. Prevent an unnecessary download of the license file from the server infrastructure so provide a user confirmation 
 * of the request when a different code is entered while a license file already exists. If the same code is entered again and the license file exists, skip straight to the
 * next screen.
 * 
 */
public class Frame3b_ActivationCodeAction extends LDGenericSwingAction {

	private static final Logger log = LogManager.getLogger( Frame3b_ActivationCodeAction.class );

	/**
	 * Each instance runs once for the single command in inputs[0]; callers create a new action per
	 * button press or keystroke rather than reusing one.
	 */
	public Frame3b_ActivationCodeAction (Object [] inputs) {
		super(inputs, false, true);
	}		
	@Override
	protected boolean execute(Object[] inputs) throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - ENTERING execute()");
		}				
				
		//Extract the command from the array list of inputs 
		String cmd = (String) inputs[0];		
		// Commands are matched case-insensitively against shared label constants, so two entries
		// with equal text would route to whichever branch comes first.
		if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[8] )) {
			setup();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0] )) {
			back();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1] )) {
			next();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[13] )) {
			resendActivationCode();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[40])) {  //User typed something into verification field
			processKeystroke();
		} else {
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
				log.error("Frame3b_ActivationCodeAction - Command Not Recognized! - " + cmd);
			}			
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - EXITING execute()");
		}				
		// Always reports success, even for an unrecognized command, which is only logged when
		// debug logging is on.
		return true;
	}
	
	private void setup() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - ENTERING setup()");
		}				
		// The screen is looked up by name on every call instead of being held in a field, so each
		// handler sees the currently registered panel.
		Screen3b screen = (Screen3b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[4][0]);		
		screen.setVisible(true);
		super.displayScreenWithoutScrollpane(screen, ConstantsApplicationGlobalUI.USE_APPLET);
		screen.refreshScreen(NavButtonUtil.generate( ConstantsElements.SCREEN_FIELDS[37],true,true ));
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - EXITING setup()");
		}		
	}	
	
	private void next() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - ENTERING next()");
		}	
		
		QKISingleton qki = QKISingleton.getInstance();
		
		Screen3b screen = (Screen3b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[4][0]);
				
		//Retrieve the values entered on the screen
		JTextField activationCodeField =  (JTextField) screen.getField(ConstantsElements.SCREEN_FIELDS[40]);
		// A missing field yields a null code, which is passed straight to the format check.
		String activationCode = (activationCodeField != null) ? activationCodeField.getText() : null;       	

		//Validate the format of the activation code
		boolean validOTP = ActivationCodeValidationBO.isValidOTPFormat(activationCode);		
		if ( validOTP ) {
			// A download happens whenever there is no license file on disk, even if this same code
			// was accepted before.
			if ( qki.getLicenseFile() == null || qki.getLicenseFile().exists() == false ) { //License file doesn't exist so need to download again
				// The code is recorded before the download starts, so it stays set even if the
				// download later fails.
				qki.setProgress3_validOTPEntered(activationCode);
				
				DownloadLicenseByOTPWorkerThread downloadLicense = new DownloadLicenseByOTPWorkerThread(screen, activationCode);
				downloadLicense.execute();
			} else { //License file already verified and downloaded
				// Same code and an existing file means the earlier download is reused; codes
				// differing only in letter case count as the same.
				if ( qki.getProgress3_validOTPEntered()  != null && qki.getProgress3_validOTPEntered().equalsIgnoreCase(activationCode) ) { //Same OTP entered so skip to next screen
					
					// BUTTON_LABELS[8] is the command that makes the target action run its setup
					// and show its screen.
					final Object [] input = new Object[1];						
					input[0] =  ConstantsElements.BUTTON_LABELS[8];
					
					//At this point we execute a runnable from EDT of Swing in order to prevent the GUI and the main thread from locking each other up
					SwingUtilities.invokeLater ( 
							new Runnable() { public void run() { new Frame5_InstallComponentsAction(input); } } 
					);					
				} else { //New OTP entered so need to re-download the license					
					// Entering a different code while a license file exists asks for confirmation
					// before replacing it.
					int input = JOptionPane.showOptionDialog(screen, 
							ConstantsElements.LABELS[44], 
							ConstantsElements.LABELS[43], 
			        		JOptionPane.OK_CANCEL_OPTION,
			        		JOptionPane.PLAIN_MESSAGE,
			        		null, null, null);
					// Zero is the index of the OK button; Cancel and closing the dialog both take
					// the else branch and keep the old code and file.
					if (input == 0) {
						qki.setProgress3_validOTPEntered(activationCode);
						
						DownloadLicenseByOTPWorkerThread downloadLicense = new DownloadLicenseByOTPWorkerThread(screen, activationCode);
						downloadLicense.execute();						
					} else { //User chose not to redownload the license file so setting focus appropriately
						// If the field lookup returned null this call fails, although the code
						// still passed the format check.
						activationCodeField.requestFocusInWindow();
					}
				}
			} 
		} else {
			JOptionPane.showMessageDialog(screen,
	                ConstantsElements.LABELS[38],
	                "Activation Code",
	                JOptionPane.WARNING_MESSAGE);
			
			// The flag set next lets processKeystroke clear this border on the next keystroke.
			TextFieldBorderUtil.setErrorBorder( activationCodeField , true);
			qki.setActivationCodeErrorCondition(true);	
		}				
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - EXITING next()");
		}	
	}	
	
	private void back() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - ENTERING back()");
		}	
		
			final Object [] input = new Object[1];						
			input[0] =  ConstantsElements.BUTTON_LABELS[8];
			
			//At this point we execute a runnable from EDT of Swing in order to prevent the GUI and the main thread from locking each other up
			SwingUtilities.invokeLater ( 
					new Runnable() { public void run() { new Frame2_LicenseTypeAction(input); } } 
			);					
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - EXITING back()");
		}		
	}	
	
	private void resendActivationCode() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - ENTERING resendActivationCode()");
		}	
		
		//Ask the user for the email address the activation code should be resent to
        Screen3b screen = (Screen3b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[4][0]);
        // The pane is given the screen name; the email it collects is read back only after OK is
        // pressed.
        ResendActivationCodeOptionPane resendCode = new ResendActivationCodeOptionPane(screen.getName());
        
		int input = JOptionPane.showOptionDialog(screen, 
				resendCode, 
				ConstantsElements.LABELS[31], 
        		JOptionPane.OK_CANCEL_OPTION,
        		JOptionPane.PLAIN_MESSAGE,
        		null, null, null);
		if (input == 0) { //Attempt to resend the activation code from the server infrastructure
			QKISingleton qki = QKISingleton.getInstance();
			// The count is compared with <= 5, so a sixth request is still allowed. It is not
			// incremented here.
			if ( qki.getEmailActivationCodeResendCount() <= 5 ) {
				String email = resendCode.getEmail();
				boolean validEmail = EmailValidationBO.isValidEmail(email);
				if ( validEmail ) { //Initialize a worker thread to resend the activation code		        
			        ResendActivationCodesWorkerThread thread = new ResendActivationCodesWorkerThread(screen, email);
			        thread.execute(); //Execute the worker thread
				} else {
					JOptionPane.showMessageDialog(screen,
			                "Please use a valid email address.",
			                "Invalid Email Format",
			                JOptionPane.WARNING_MESSAGE);
				}	
			} else {
				JOptionPane.showMessageDialog(screen,
		                "Too many attempts!\n\nVisit https://support-portal.example for additional support.",
		                "Email not sent",
		                JOptionPane.ERROR_MESSAGE);
			}
		} else { //User canceled the request
			// Cancel or close returns focus to the activation code field.
			JTextField activationCodeField =  (JTextField) screen.getField(ConstantsElements.SCREEN_FIELDS[40]);
			activationCodeField.requestFocusInWindow();
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
				log.info("Frame3b_ActivationCodeAction - resendActivationCode() - Action cancelled");
			}	
		}						
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - EXITING resendActivationCode()");
		}	
	}
	
	private void processKeystroke() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - ENTERING processKeystroke()");
		}			
		
		QKISingleton qki = QKISingleton.getInstance();
		
		// Clearing happens only while the error flag is set, so ordinary typing does not repaint
		// the border every time.
		if ( qki.isActivationCodeErrorCondition() ) { //Only clear the error border when an error is flagged
			
			Screen3b screen = (Screen3b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[4][0]);  //Retrieve the panel
			
			JTextField activationCodeField =  (JTextField) screen.getField(ConstantsElements.SCREEN_FIELDS[40]);
			
			TextFieldBorderUtil.clearErrorBorder( activationCodeField  );
			
			// The flag is reset so later keystrokes skip this block until the next failed
			// validation.
			qki.setActivationCodeErrorCondition(false);
			
		}		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame3b_ActivationCodeAction - EXITING processKeystroke()");
		}			
	}
}
