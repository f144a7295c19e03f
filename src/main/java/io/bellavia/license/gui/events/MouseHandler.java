/*
 * Turns mouse releases on labels into installer navigation; every other mouse callback is empty.
 * On release, a JLabel's trimmed text and its name are checked, both case-insensitively, against
 * five pairs of LABELS and SCREEN_FIELDS entries. Both parts of a pair must match. The first
 * matching pair constructs its action on the event dispatch thread with {text, name} as input.
 * Pairs 8/11 and 9/12 open the EULA action, 12/21 and 13/22 the license-type action, and 78/76 the
 * install-finish action.
 */
package io.bellavia.license.gui.events;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.events.MouseHandlerInterface;

import io.bellavia.license.action.navigation.Frame1_EULAAction;
import io.bellavia.license.action.navigation.Frame2_LicenseTypeAction;
import io.bellavia.license.action.navigation.Frame7a_InstallFinishSuccessAction;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class MouseHandler implements MouseHandlerInterface {
	
	private static final Logger log = LogManager.getLogger( MouseHandler.class );

	/**
	 * Clicks, hover, press and drag are deliberately left without effect; navigation reacts only
	 * to release.
	 */
	public void doHandle(Object component, MouseEvent e) {
		
	}

	public void doHandleMouseOver(Object component, MouseEvent e) {
	}

	public void doHandleMouseOut(Object component, MouseEvent e) {
		
	}

	public void doHandleMousePressed(Object component, MouseEvent e) {
	}

	public void doHandleMouseDragged(Object component, MouseEvent e) {
		
	}

	public void doHandleMouseReleased(Object component, MouseEvent e) {

		if ( QKIIceInstallerConstants._DEBUG_UI ) {
			log.debug("MouseHandler : ENTERING doHandleMouseReleased");
		}
		// cmd and screenField stay empty unless the component is a JLabel, so nothing below
		// matches.
		String cmd = "";
		String screenField = "";
		
		if ( component instanceof JLabel ) {
			JLabel label = (JLabel)component;
			// The text is trimmed, so padding spaces in the label text do not prevent a match; the
			// name is not trimmed.
			cmd = label.getText().trim();
			screenField = label.getName();
			
		}
		
		// Matching text alone is not enough: a label with the text of entry 8 but a name other
		// than field 11 does nothing.
		if ( cmd.equalsIgnoreCase(ConstantsElements.LABELS[8]) 
				&& screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[11]) ) {

			// Both values are passed so that an action shared by two pairs can tell which label
			// fired it.
			final Object[] input = new Object[] { cmd, screenField  };
			// Construction is queued to the event dispatch thread and runs after this handler
			// returns.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new Frame1_EULAAction( input );
				}
			});
		}
		else if ( cmd.equalsIgnoreCase(ConstantsElements.LABELS[9]) 
				&& screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[12]) ) {

			final Object[] input = new Object[] { cmd, screenField  };
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new Frame1_EULAAction( input );
				}
			});
		}
		else if ( cmd.equalsIgnoreCase(ConstantsElements.LABELS[12]) 
				&& screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[21]) ) {

			final Object[] input = new Object[] { cmd, screenField  };
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new Frame2_LicenseTypeAction( input );
				}
			});
		}
		else if ( cmd.equalsIgnoreCase(ConstantsElements.LABELS[13]) 
				&& screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[22]) ) {

			final Object[] input = new Object[] { cmd, screenField  };
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new Frame2_LicenseTypeAction( input );
				}
			});
		}
		else if ( cmd.equalsIgnoreCase(ConstantsElements.LABELS[78]) 
				&& screenField.equalsIgnoreCase(ConstantsElements.SCREEN_FIELDS[76]) ) {

			final Object[] input = new Object[] { cmd, screenField  };
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new Frame7a_InstallFinishSuccessAction( input );
				}
			});
		}
		// The exit trace is logged whether or not any pair matched.
		if ( QKIIceInstallerConstants._DEBUG_UI ) {
			log.debug("MouseHandler : EXITING doHandleMouseReleased");
		}
	}
}
