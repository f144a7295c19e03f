package io.bellavia.license.threads.workers_unsafe;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.action.navigation.Frame7a_InstallFinishSuccessAction;
import io.bellavia.license.action.navigation.Frame7b_InstallFinishFailedAction;
import io.bellavia.license.business.screen6.Part1BO;
import io.bellavia.license.business.screen6.Part2BO;
import io.bellavia.license.business.screen6.Part3BO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen6;
import io.bellavia.license.util.InstallerGlassPaneHelper;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Runs the final install in three sequential stages behind a blocking glass pane, then opens the
 * success or failure frame.
 */
public class ExecuteFinalInstallWorkerThread extends SwingWorker<Boolean, Void> {

	

	private static final Logger log = LogManager.getLogger(ExecuteFinalInstallWorkerThread.class);
	
	
	/** 
	 * Default Constructor.
	 */
	public ExecuteFinalInstallWorkerThread() {
		// The blocking glass pane is raised at construction, before execute() is called.
		beforeStarting();
	}// end ExecuteFinalInstallWorkerThread()

	
	/**
	 * Raise a blocking glass pane while the install runs.
	 * @return
	 */
	private boolean beforeStarting() {
		
		if (QKIIceInstallerConstants._DEBUG_THREADS) { log.info("ExecuteFinalInstallWorkerThread:  ENTERING -> beforeStarting()"); }
		// Show blocking glass pane
		InstallerGlassPaneHelper.raiseBlockingGlassPane();

		if (QKIIceInstallerConstants._DEBUG_THREADS) { log.info("ExecuteFinalInstallWorkerThread:  EXITING -> beforeStarting()"); }
		return true;
		
	}// end beforeStarting()
	
	
	/**
	 * @see SwingWorker#doInBackground()
	 */
	@Override
	public Boolean doInBackground() {

		boolean staged = false;
		boolean installed = false;
		boolean verified = false;

		try {
			
			// The screen is looked up by its system name at index 7; if the cast fails the
			// exception is caught and the install reports failure.
			Screen6 screen = (Screen6) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[7][0]);

			// Perform PRE-verification - if possible.
			staged = Part1BO.preVerify(screen);

			// Perform installation.
			if(staged) {
				// Each stage runs only if the previous one returned true, so a failed pre-verify
				// skips install and verify.
				installed = Part2BO.install(screen);
			}
			
			// If installation (and registration) now - has completed, Proceed to
			// next stage and verify if staging actually is complete.
			if(installed) {
				verified = Part3BO.verify(screen);
			}

		}
		catch(Exception ex) {
			if (QKIIceInstallerConstants._DEBUG_THREADS) { log.error(ex.getMessage(), ex.fillInStackTrace()); }
		}
			
		// Only the final verification decides success, so any earlier failure or exception returns
		// false.
		return verified;

	}// end doInBackground()




	/**
	 * @see SwingWorker#done()
	 */
	@Override
	public void done() {

		try {

			// Passing null lowers the pane without a specific dialogue, matching the blocking pane
			// raised in the constructor.
			InstallerGlassPaneHelper.lowerGlassPane(null);
			Boolean success = get();

			// What to do next?
			if(success) {

				// Invoke the LATER METHOD to go to next jFrame!
				Object input[] = new Object[]{ConstantsElements.BUTTON_LABELS[8]};
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						new Frame7a_InstallFinishSuccessAction(input);
					}						
				});

			}//end if()

			// Handle error.
			else {

				// Invoke the LATER METHOD to go to next jFrame!
				Object input[] = new Object[]{ConstantsElements.BUTTON_LABELS[8]};
				// Failure and exceptions from the install both lead to the failed frame; only an
				// exception from get() skips both frames.
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						new Frame7b_InstallFinishFailedAction(input);
					}						
				});


			}// end else()



		}
		catch(Exception e) {
			if (QKIIceInstallerConstants._DEBUG_THREADS) { log.error(e.getMessage(), e.fillInStackTrace()); }
		}
		finally {
			InstallerGlassPaneHelper.lowerGlassPane(null);
		}

	}// end done()

	
	
	
	
	
	
	
}// end class
