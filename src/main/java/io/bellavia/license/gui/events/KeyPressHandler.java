/*
 * Routes key presses from named Swing components to installer navigation actions. isIgnore first
 * drops the four arrow keys; any other key is matched by the source component's name,
 * case-insensitively, against a few SCREEN_FIELDS entries. Entries 30 to 34 lead to
 * Frame3a_TrialLicenseAction, 40 to Frame3b_ActivationCodeAction and 55 to
 * Frame4_EmailVerificationAction. The action is constructed later on the event dispatch thread
 * with the name as its only input. Names that match nothing are only logged, and only when the
 * debug flag is on.
 */
package io.bellavia.license.gui.events;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.events.KeyPressHandlerInterface;

import io.bellavia.license.action.navigation.Frame3a_TrialLicenseAction;
import io.bellavia.license.action.navigation.Frame3b_ActivationCodeAction;
import io.bellavia.license.action.navigation.Frame4_EmailVerificationAction;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class KeyPressHandler implements KeyPressHandlerInterface {

	private static final Logger log = LogManager.getLogger( KeyPressHandler.class );
	
	/**
	 * The handler never builds an action directly; it queues the construction, so it returns
	 * before any navigation happens.
	 */
	public void doHandle(int keyCode, JComponent sourceComponent, KeyEvent e) {
		
		String name = sourceComponent.getName();
		
		// Arrow keys are filtered before name matching, so pressing Left inside the field named by
		// entry 30 triggers nothing.
		if ( isIgnore(keyCode) ) {
			if ( QKIIceInstallerConstants._DEBUG_EVENT_LISTENERS ) {
				log.info(new StringBuilder("KeyPressHandler - Event Ignored: keyCode[")
						 .append(keyCode)
						 .append("] - Source Component [")
						 .append(name)
						 .append("]").toString());
			}
		}
		else {
			// The component must carry a name here, because equalsIgnoreCase is called on it
			// rather than on the constant.
			if ( name.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[30]) ) {
				final Object[] input = new Object[] { name };
				// invokeLater defers construction to the event dispatch thread, after the current
				// key event has finished being processed.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame3a_TrialLicenseAction( input );
					}
				});
			}
			else if ( name.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[31]) ) {
				final Object[] input = new Object[] { name };
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame3a_TrialLicenseAction( input );
					}
				});
			}
			else if ( name.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[32]) ) {
				final Object[] input = new Object[] { name };
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame3a_TrialLicenseAction( input );
					}
				});
			}
			else if ( name.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[33]) ) {
				final Object[] input = new Object[] { name };
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame3a_TrialLicenseAction( input );
					}
				});
			}
			else if ( name.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[34]) ) {
				final Object[] input = new Object[] { name };
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame3a_TrialLicenseAction( input );
					}
				});
			}
			else if ( name.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[40]) ) {
				// Entry 40 is the only name routed to the activation-code action.
				final Object[] input = new Object[] { name };
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame3b_ActivationCodeAction( input );
					}
				});
			}
			else if ( name.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[55]) ) {
				final Object[] input = new Object[] { name };
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame4_EmailVerificationAction( input );
					}
				});
			}
			else {
				// Keys that pass isIgnore on an unmatched component fall through here and have no
				// other effect.
				if ( QKIIceInstallerConstants._DEBUG_EVENT_LISTENERS ) {
					log.info(new StringBuilder("KeyPressHandler - Event Not Registered: keyCode[")
							 .append(keyCode)
							 .append("] - Source Component [")
							 .append(name)
							 .append("]").toString());
				}
			}
		}
	}
	
	/**
	 * Returns true only for VK_UP, VK_DOWN, VK_LEFT and VK_RIGHT; every other code, including the
	 * separate keypad arrow codes, returns false.
	 */
	private static boolean isIgnore(int keyCode) {
		boolean ignore = false;
		switch (keyCode) {
		    // Textfield text caret movement
			case KeyEvent.VK_DOWN:
				ignore = true;
				break;
			case KeyEvent.VK_UP:
				ignore = true;
				break;
			case KeyEvent.VK_LEFT:
				ignore = true;
				break;
			case KeyEvent.VK_RIGHT:
				ignore = true;
				break;
		}
		return ignore;
	}
}
