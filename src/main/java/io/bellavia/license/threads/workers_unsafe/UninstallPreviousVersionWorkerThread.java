package io.bellavia.license.threads.workers_unsafe;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.action.navigation.Frame1_EULAAction;
import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.business.screen0.UninstallBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.dialogues.BusyDialogue;
import io.bellavia.license.util.InstallerGlassPaneHelper;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Boilerplate for a Thread that implements SwingWorker to raise a GlassPane on the component that was passed in (non-modal BUSY) and update
 * a progress bar wherein said glass pane was raised on top-of.
 * 
 */
public class UninstallPreviousVersionWorkerThread extends SwingWorker<Boolean, Void> {

	private static final String _DIALOGUE_TITLE = "Removing older version of IceIT - Please Wait";

	private BusyDialogue dialogue;
	private Component parentComponent;
	
	/**
	 * Reference to application log
	 */
	private static final Logger log = LogManager.getLogger(UninstallPreviousVersionWorkerThread.class);

	/**
	 * Constructor
	 * 
	 * @param parentComponent
	 * 
	 */
	public UninstallPreviousVersionWorkerThread(Component parentComponent) {
		this.parentComponent = parentComponent;

		beforeStarting();
	}

	/**
	 * Raise a BUSY glasspane and attach it to this SwingWorker
	 * 
	 * @return always true
	 */
	private boolean beforeStarting() {
		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("UninstallPreviousVersionWorkerThread:  ENTERING -> beforeStarting()");
		}

		this.dialogue = InstallerGlassPaneHelper.raiseGlassPane(_DIALOGUE_TITLE, parentComponent);

		// Attach the glassPane as a PropertyChangeListener since it has the method signature:
		// propertyChange(PropertyChangeEvent evt)
		super.addPropertyChangeListener(dialogue);

		dialogue.setAlwaysOnTop(true);
		dialogue.repaint();
		dialogue.validate();

		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("UninstallPreviousVersionWorkerThread:  EXITING -> beforeStarting()");
		}

		return true;
	}
	
	/**
	 * Do work in background thread
	 */
	@Override
	public Boolean doInBackground() {
		/*
		 * Remove the previously installed version
		 */

		boolean rval = false;
		// UninstallBO.uninstall() is not wrapped in try/catch. An exception from it therefore
		// reaches done() through get() and is handled by the catch block there.
		super.setProgress(50);

		rval=UninstallBO.uninstall();

		super.setProgress(99);
		return rval;
	}

	/**
	 * On completion (success or error) - dispose of the glass pane
	 */
	@Override
	public void done() {
		try {
			InstallerGlassPaneHelper.lowerGlassPane(dialogue);

			// Both a false result and an exception lead to the same error dialog followed by JVM
			// termination. The installer never continues without removing the older version.
			Boolean removedSuccessfully = get();
			
			if (removedSuccessfully) {
				/*
				 * Proceed to Frame1_EULA Screen
				 */
				QKISingleton qks=QKISingleton.getInstance();
				// The duplicate check is marked done before navigating, so that the EULA step sees
				// it as complete.
				qks.setProgress0_duplicateChecked(true);
				
				final Object[] input = {ConstantsElements.BUTTON_LABELS[8]};

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame1_EULAAction(input);
					}
				});
			} else {
				JOptionPane.showMessageDialog(this.parentComponent, 
						"Unable to remove older version of IceIT.\n\nPlease manually delete the program then try again.\n\nVisit https://support.example for additional support.", 
						"Failed to Remove", 
						JOptionPane.ERROR_MESSAGE);
				// terminateJVM runs after the modal message dialog has been dismissed, so the user
				// can read it first.
				SystemExitControlBO.terminateJVM();
			}
			
		} catch (Exception e) {

			if (QKIIceInstallerConstants._DEBUG_THREADS) {
				log.error(e.getMessage(), e.fillInStackTrace());
			}
			JOptionPane.showMessageDialog(this.parentComponent, 
					"Unable to remove older version of IceIT.\n\nPlease manually delete the program then try again.\n\nVisit https://support.example for additional support.", 
					"Failed to Remove", 
					JOptionPane.ERROR_MESSAGE);
			SystemExitControlBO.terminateJVM();
				
		} finally {
			// If terminateJVM returns instead of halting, this lowers the pane a second time after
			// it was already lowered at the start of done().
			InstallerGlassPaneHelper.lowerGlassPane(dialogue);
		}
	}
}
