package io.bellavia.license.threads.workers_unsafe;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.ErrorVO;

import io.bellavia.license.action.navigation.Frame5_InstallComponentsAction;
import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.validation.server.DownloadLicenseOTPResponseBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.dialogues.BusyDialogue;
import io.bellavia.license.network.req.pub.DownloadLicenseByOTP;
import io.bellavia.license.util.InstallerGlassPaneHelper;
import io.bellavia.license.values.server.DownloadLicenseOTPResultVO;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Downloads a license by activation code off the UI thread while a busy dialogue is shown, then
 * moves to the install frame or warns the user.
 */
public class DownloadLicenseByOTPWorkerThread extends SwingWorker<Boolean, Void> {

	
	private static final String 				_DIALOGUE_TITLE = "Downloading License - Please Wait";

	private BusyDialogue 						dialogue;
	private Component 							parentComponent;
	private String 								activationCode;
	private ErrorVO 							errorVO;
	
	private static final Logger log = LogManager.getLogger(DownloadLicenseByOTPWorkerThread.class);
	
	
	/**
	 * Constructor.
	 */
	public DownloadLicenseByOTPWorkerThread(Component parentComponent, String activationCode) {
		this.parentComponent = parentComponent;
		this.activationCode = activationCode;
		// Called from the constructor, so the dialogue is raised as soon as the worker is created,
		// before execute().
		beforeStarting();
	}// end DownloadLicenseByOTPWorkerThread()

	
	/**
	 * Make a BusyDialogue for the Application and show it as is app_ready to roll
	 * @return
	 */
	private boolean beforeStarting() {
		
		if (QKIIceInstallerConstants._DEBUG_THREADS) { log.info("DownloadLicenseByOTPWorkerThread:  ENTERING -> beforeStarting()"); }
		
		// Show BusyDialogue
		dialogue = InstallerGlassPaneHelper.raiseGlassPane(_DIALOGUE_TITLE, parentComponent);
		
		// Add a property change listener - so that all can be dealt with gracefully.
		addPropertyChangeListener(dialogue);
		// The dialogue listens to this worker's property changes, so the progress values set in
		// doInBackground reach it.
		dialogue.setAlwaysOnTop(true);
		dialogue.repaint();
		dialogue.validate();

		if (QKIIceInstallerConstants._DEBUG_THREADS) { log.info("DownloadLicenseByOTPWorkerThread:  EXITING -> beforeStarting()"); }
		
		return true;
		
	}// end beforeStarting()
	
	
	/**
	 * @see SwingWorker#doInBackground()
	 */
	@Override
	public Boolean doInBackground() {

		// Key set for further progress w.r.t. BusyDialogue.
		boolean rval = false;
		DownloadLicenseOTPResultVO downloadResult = null;
		// Progress only ever reports 50 before the request and 99 after it, never intermediate
		// values.
		super.setProgress(50);

		try {

			downloadResult = DownloadLicenseByOTP.downloadLicense(activationCode);

			// If the license has actually been downloaded.
			if(downloadResult.getAbsolutePathToLicenseFile() != null) {
				
				// A non-null license path means success regardless of any errors also present in
				// the result.
				File clearLicense = new File(downloadResult.getAbsolutePathToLicenseFile());
				QKISingleton.getInstance().setLicenseFile(clearLicense);
				rval = true;
			}

			// If the license could not be downloaded
			else if(downloadResult.getRecoverableErrors() == null || downloadResult.getRecoverableErrors().isEmpty()) {
				rval = false;
			}

			// If there is a list of recoverable-errors to process - go for it.
			else {

				// Traverse through the list - and then decide on the right one to  show the user.
				downloadResult = DownloadLicenseOTPResponseBO.prioritizeRecoverableErrors(downloadResult);

				// Most important/major errors are handled here.
				errorVO = downloadResult.getHighestPriorityError();
				// errorVO is written here on the worker thread and read in done() on the UI
				// thread.
				rval = false;
			}

			
		}
		catch(Exception ex) {
			if (QKIIceInstallerConstants._DEBUG_THREADS) {log.error(ex.getMessage(), ex.fillInStackTrace());}
			// On an exception errorVO is usually still null, so the user sees the server busy
			// message.
			rval = false;
		}

		// Reset for further progress to record.
		super.setProgress(99);
		return rval;

	}// end doInBackground()




	/**
	 * @see SwingWorker#done()
	 */
	@Override
	public void done() {

		try {

			// Lowered before get() and again in finally, so the pane is cleared even if get()
			// throws.
			InstallerGlassPaneHelper.lowerGlassPane(dialogue);
			// A null result from get() would throw on unboxing; the catch below then only logs it
			// and no frame change happens.
			Boolean downloadSuccess = get();

			// What to do next?
			// If success -> Next Frame
			// If failure, check whether it is recoverable, and then figure out what to do and
			// then decide who to display it to.
			if(downloadSuccess) {

				// Invoke the LATER METHOD to go to next jFrame!
				Object input[] = new Object[]{ConstantsElements.BUTTON_LABELS[8]};
				// Navigation is queued to run after done() returns and the finally block has
				// lowered the pane.
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						new Frame5_InstallComponentsAction(input);
					}						
				});

			}//end if()

			// Handle error.
			else {

				// Recoverable error: warn the user.
				if(errorVO != null) {

					if (QKIIceInstallerConstants._DEBUG_THREADS) { log.error("[RECOVERABLE] ERROR CONDITION - PROMPT USER WITH JOPTIONPANE - NAVIGATE BACKWARD"); }

					// Recoverable: a warning that shows the prioritised server error message.
					JOptionPane.showMessageDialog(parentComponent, 
							ConstantsElements.LABELS[30] + errorVO.getErrorMessage() + "\n\n" + ConstantsElements.LABELS[36] + "\n\n" + ConstantsElements.LABELS[37], 
								ConstantsElements.LABELS[40], JOptionPane.WARNING_MESSAGE);
				}

				// Unrecoverable error: inform the user.
				else {
					
					if (QKIIceInstallerConstants._DEBUG_THREADS) { log.error("UNRECOVERABLE ERROR - INFORM USER - TERMINATE INSTALLER"); }

					// Unrecoverable: a fixed busy server message shown as an error.
					JOptionPane.showMessageDialog(parentComponent, 
							ConstantsElements.LABELS[30] + "[IceIT Server Too Busy]\n\nTry again in a little while, or ...\n\n" + ConstantsElements.LABELS[36] + "\n\n" + ConstantsElements.LABELS[37], 
								ConstantsElements.LABELS[40], JOptionPane.ERROR_MESSAGE);
				}

			}// end else()



		}
		catch(Exception e) {
			if (QKIIceInstallerConstants._DEBUG_THREADS) { log.error(e.getMessage(), e.fillInStackTrace()); }
		}
		finally {
			// Close only this dialogue
			InstallerGlassPaneHelper.lowerGlassPane(dialogue);
		}



	}// end done()






}// end class
