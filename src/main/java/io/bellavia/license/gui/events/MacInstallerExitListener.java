/*
 * Asks for confirmation when the master frame is being closed. OK deletes the license file and the
 * payload file held by QKISingleton, then ends the JVM. Cancel or dismissing the dialog switches
 * the frame to DO_NOTHING_ON_CLOSE, which keeps the window open.
 */
package io.bellavia.license.gui.events;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.gui.MasterJFrame;
import com.calneno.common.util.LDFileIO;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MacInstallerExitListener extends WindowAdapter {

	private static Logger log = LogManager.getLogger( MacInstallerExitListener.class.getName() );

	/**
	 * Exit method - Handles the GUI system client exit clicks.
	 */
	public void windowClosing(WindowEvent e) {
		MasterJFrame masterFrame = LDSwingApplicationRuntime.getMasterFrame();
		int result = JOptionPane.showConfirmDialog(
			masterFrame, 
			"Are you sure you want to cancel installation?",
			"Exit Installer?",
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE);
		// With OK_CANCEL_OPTION the dialog returns OK, CANCEL or CLOSED, and each is handled here.
		switch(result) {
		case JOptionPane.OK_OPTION:
			exit();
			break;
		case JOptionPane.CANCEL_OPTION:
			// The JFrame applies its default close operation after the window listeners run, so
			// setting it here stops the close that was requested.
			masterFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			break;
		case JOptionPane.CLOSED_OPTION:
			masterFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			break;
		}
	}

	
	
	private void exit() {

		if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
			log.info("Exiting System");
		}
		QKISingleton qki = QKISingleton.getInstance();
		// If the first deletion throws, the second is skipped and the error is logged only when
		// the debug flag is on.
		try {
			File lic = qki.getLicenseFile();
			if ( lic != null && lic.exists() ) {
				LDFileIO.deleteFile(lic, true);
			}
			File iceit = qki.getIceITPayload();
			if ( iceit.exists() ) {
				LDFileIO.deleteFile(iceit, true);
			}
		}
		catch( Exception ex ) {
			if ( QKIIceInstallerConstants._DEBUG_ACTION_MVC ) {
				log.error(ex.getMessage(), ex.fillInStackTrace());
			}
		}
		finally {
			// Because this is in finally, the JVM ends whether or not the deletions succeed.
			SystemExitControlBO.terminateJVM();
		}
	}
	
}
