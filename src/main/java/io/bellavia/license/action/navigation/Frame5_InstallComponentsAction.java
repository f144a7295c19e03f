package io.bellavia.license.action.navigation;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.action.LDGenericSwingAction;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen5;
import io.bellavia.license.util.NavButtonUtil;

import javax.swing.SwingUtilities;

/**
 * Screen from which the installation of the components is started.
 * 
 */
public class Frame5_InstallComponentsAction extends LDGenericSwingAction {

	private static final Logger log = LogManager.getLogger( Frame5_InstallComponentsAction.class );

	/**
	 * Each instance runs once for the single command in inputs[0].
	 */
	public Frame5_InstallComponentsAction (Object [] inputs) {
		super(inputs, false, true);
	}		
	@Override
	protected boolean execute(Object[] inputs) throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame5_InstallComponentsAction - ENTERING execute()");
		}				
				
		//Extract the command from the array list of inputs 
		String cmd = (String) inputs[0];		
		// This screen has no keystroke command. It handles only setup, back and install.
		if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[8] )) {
			setup();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[0] )) {
			back();			
		} else if (cmd.equalsIgnoreCase(ConstantsElements.BUTTON_LABELS[15] )) {
			install();			
		} else {
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
				log.error("Frame5_InstallComponentsAction - Command Not Recognized! - " + cmd);
			}			
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame5_InstallComponentsAction - EXITING execute()");
		}				
		return true;
	}
	
	private void setup() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame5_InstallComponentsAction - ENTERING setup()");
		}				
		Screen5 screen = (Screen5) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[6][0]);		
		screen.setVisible(true);
		super.displayScreenWithoutScrollpane(screen, ConstantsApplicationGlobalUI.USE_APPLET);
		screen.refreshScreen(NavButtonUtil.generate( ConstantsElements.SCREEN_FIELDS[62],true,true ));
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame5_InstallComponentsAction - EXITING setup()");
		}				
	}	
	
	private void install() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame5_InstallComponentsAction - ENTERING install()");
		}	
		
		final Object [] input = new Object[1];						
		// The install step is started with BUTTON_LABELS[16] instead of the usual setup command 8,
		// so Frame6 goes straight into its install path.
		input[0] =  ConstantsElements.BUTTON_LABELS[16];
		
		//At this point we execute a runnable from EDT of Swing in order to prevent the GUI and the main thread from locking each other up
		SwingUtilities.invokeLater(new Runnable() { public void run() { new Frame6_ExecuteFinalInstallAction(input); } } );
				
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame5_InstallComponentsAction - EXITING install()");
		}	
	}			
	
	private void back() throws Exception {
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame5_InstallComponentsAction - ENTERING back()");
		}				

		QKISingleton qki = QKISingleton.getInstance();
		
		//This screen can be reached from screens 3b and 4, so go back to the one the user came from
		if ( qki.getProgress3_validOTPEntered() != null ) { //we came from screen 3b
			final Object [] input = new Object[1];						
			input[0] =  ConstantsElements.BUTTON_LABELS[8];
			
			//At this point we execute a runnable from EDT of Swing in order to prevent the GUI and the main thread from locking each other up
			SwingUtilities.invokeLater ( 
					new Runnable() { public void run() { new Frame3b_ActivationCodeAction(input); } } 
			);					
		} else { //we came from screen 4
			final Object [] input = new Object[1];						
			input[0] =  ConstantsElements.BUTTON_LABELS[8];
			
			//At this point we execute a runnable from EDT of Swing in order to prevent the GUI and the main thread from locking each other up
			SwingUtilities.invokeLater ( 
					new Runnable() { public void run() {  new Frame4_EmailVerificationAction(input); } } 
			);					
		}
		
		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Frame5_InstallComponentsAction - EXITING back()");
		}	
	}	
}
