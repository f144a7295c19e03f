package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.validation.client.ActivationCodeValidationBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen4;
import io.bellavia.license.threads.workers_unsafe.DownloadLicenseByOTPWorkerThread;
import io.bellavia.license.threads.workers_unsafe.ResendActivationCodesWorkerThread;
import io.bellavia.license.util.NavButtonUtil;
import io.bellavia.license.util.TextFieldBorderUtil;
import io.bellavia.license.values.common.UserVO;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Business logic when the user enters the email verification code. Prevent an unnecessary download of the license file from the server infrastructure so provide a user confirmation of
 * the request when a different code is entered while a license file already exists. If the same code is entered again and the license file exists, skip straight to the next screen.
 * 
 */
public class Frame4_EmailVerificationAction extends LDGenericSwingAction {

	private static final Logger log = LogManager.getLogger( Frame4_EmailVerificationAction.class );

	/**
	 * Each instance runs once for the single command in inputs[0], the same way as the other
	 * navigation actions.
	 */
	public Frame4_EmailVerificationAction (Object [] inputs) {
		super(inputs, false, true);
	}		
	@Override
	protected boolean execute(Object[] inputs) throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - ENTERING execute()");
		}				
				
		//Extract the command from the array list of inputs 
		String cmd = (String) inputs[0];		
		if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[8] )) {
			setup();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0] )) {
			back();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[1] )) {
			next();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[13] )) {
			resendActivationCodeEmail();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[55])) {  //User typed something into verification field
			processKeystroke();
		} else {
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
				log.error("Frame4_EmailVerificationAction - Command Not Recognized! - " + cmd);
			}			
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - EXITING execute()");
		}				
		return true;
	}
	
	private void setup() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - ENTERING setup()");
		}				
		Screen4 screen = (Screen4) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[5][0]);		
		screen.setVisible(true);
		super.displayScreenWithoutScrollpane(screen, ConstantsApplicationGlobalUI.USE_APPLET);
		screen.refreshScreen(NavButtonUtil.generate( ConstantsElements.SCREEN_FIELDS[52],true,true ));
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - EXITING setup()");
		}
	}	
	
	private void next() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - ENTERING next()");
		}	
		
		QKISingleton qki = QKISingleton.getInstance();
		
		Screen4 screen = (Screen4) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[5][0]);
				
		//Retrieve the values entered on the screen
		JTextField activationCodeField =  (JTextField) screen.getField(ConstantsElements.SCREEN_FIELDS[55]);
		String activationCode = (activationCodeField != null) ? activationCodeField.getText() : null;       	

		//Validate the format of the activation code
		boolean validOTP = ActivationCodeValidationBO.isValidOTPFormat(activationCode);		
		if ( validOTP ) {
			// With no license file on disk, the code is always downloaded against, even if it
			// matches the last accepted one.
			if ( qki.getLicenseFile() == null || qki.getLicenseFile().exists() == false ) { //License file doesn't exist so need to download again
				// The code is stored under the progress-4 slot, separate from screen 3b. Frame5
				// uses that difference to choose its back target.
				qki.setProgress4_validOTPEntered(activationCode);
				
				DownloadLicenseByOTPWorkerThread downloadLicense = new DownloadLicenseByOTPWorkerThread(screen, activationCode);
				downloadLicense.execute();
			} else { //License file already verified and downloaded
				// Matching is case-insensitive; an identical code with the file present goes
				// straight on without a new download.
				if ( qki.getProgress4_validOTPEntered()  != null && qki.getProgress4_validOTPEntered().equalsIgnoreCase(activationCode) ) { //Same OTP entered so skip to next screen
					
					final Object [] input = new Object[1];						
					input[0] =  ConstantsElements.BUTTON_LABELS[8];
					
					//At this point we execute a runnable from EDT of Swing in order to prevent the GUI and the main thread from locking each other up
					SwingUtilities.invokeLater ( 
							new Runnable() { public void run() { new Frame5_InstallComponentsAction(input); } } 
					);					
				} else { //New OTP entered so need to re-download the license
					
					int input = JOptionPane.showOptionDialog(screen, 
							ConstantsElements.LABELS[44], 
							ConstantsElements.LABELS[43], 
			        		JOptionPane.OK_CANCEL_OPTION,
			        		JOptionPane.PLAIN_MESSAGE,
			        		null, null, null);
					// Only the OK button, index 0, replaces the stored code and downloads again.
					// Cancel or closing the dialog leaves the current license as it is.
					if (input == 0) {
						qki.setProgress4_validOTPEntered(activationCode);					

						DownloadLicenseByOTPWorkerThread downloadLicense = new DownloadLicenseByOTPWorkerThread(screen, activationCode);
						downloadLicense.execute();						
					} else { //User chose not to redownload the license file so setting focus appropriately
						activationCodeField.requestFocusInWindow();
					}
				}
			} 
		} else {
			JOptionPane.showMessageDialog(screen,
	                ConstantsElements.LABELS[38],
	                "Activation Code",
	                JOptionPane.WARNING_MESSAGE);
			
			TextFieldBorderUtil.setErrorBorder( activationCodeField , true);
			// This screen uses its own flag, separate from the activation-code flag on screen 3b,
			// so one screen's error never clears the other's border.
			qki.setVerificationCodeErrorCondition(true);	
		}				
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - EXITING next()");
		}	
	}	

	private void back() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - ENTERING back()");
		}				
		
		final Object [] input = new Object[1];						
		input[0] =  ConstantsElements.BUTTON_LABELS[8];
		
		//At this point we execute a runnable from EDT of Swing in order to prevent the GUI and the main thread from locking each other up
		SwingUtilities.invokeLater ( 
				new Runnable() { public void run() { new Frame3a_TrialLicenseAction(input); } } 
		);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - EXITING back()");
		}
	}		
	
	private void resendActivationCodeEmail() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - ENTERING resendActivationCodeEmail()");
		}	
		Screen4 screen = (Screen4) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[5][0]);		
		
		QKISingleton qki = QKISingleton.getInstance();
		// The email comes from the trial user saved in an earlier step; if that user was never
		// set, the call below fails on null.
		UserVO userVO = qki.getProgress3_freeTrialUserVO();
		
		//Abuse prevention
		long now = System.currentTimeMillis();
		long last = qki.getProgress4_activationCodeResent();
		// If no resend has happened yet, `last` is assumed to be 0, so `delta` exceeds the wait
		// and the first request always goes through.
		long delta = now - last;
		long wait = 60000;
		// A strict greater-than: a resend sent at t=0 blocks every request up to t=60000 ms, and
		// the next one goes through from t=60001.
		boolean proceed = (delta > wait);
		if ( proceed ) {
			// The timestamp is updated only when a request is actually sent, so blocked attempts
			// do not restart the 60-second window.
			qki.setProgress4_activationCodeResent(now);
			
			//Submit a request to the server infrastructure to re-send the activation code to the email address
			ResendActivationCodesWorkerThread thread = new ResendActivationCodesWorkerThread(screen, userVO.getEmail());
	        thread.execute(); //Execute the worker thread
		} else {
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
				log.warn("Abuse prevention - user needs to wait 60 seconds between each subsequent request for an activation code resend");
			}			
		}

		//Give a visual indicator that the activation code was sent to the email address
		JOptionPane.showMessageDialog(screen, ConstantsElements.LABELS[65] + userVO.getEmail(), ConstantsElements.LABELS[64], JOptionPane.INFORMATION_MESSAGE);
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - EXITING resendActivationCodeEmail()");
		}	
	}

	private void processKeystroke() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - ENTERING processKeystroke()");
		}			
		
		QKISingleton qki = QKISingleton.getInstance();
		
		if ( qki.isVerificationCodeErrorCondition() ) { //Only clear the error border when an error is flagged
			
			Screen4 screen = (Screen4) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[5][0]);  //Retrieve the panel
			
			JTextField activationCodeField =  (JTextField) screen.getField(ConstantsElements.SCREEN_FIELDS[55]);
			
			TextFieldBorderUtil.clearErrorBorder( activationCodeField  );
			
			qki.setVerificationCodeErrorCondition(false);
			
		}		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame4_EmailVerificationAction - EXITING processKeystroke()");
		}			
	}	
}
