package io.bellavia.license.threads.workers_unsafe;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.dialogues.BusyDialogue;
import io.bellavia.license.gui.screens.Screen3b;
import io.bellavia.license.gui.screens.Screen4;
import io.bellavia.license.network.req.pub.RecoverAllActivationCodes;
import io.bellavia.license.util.InstallerGlassPaneHelper;
import io.bellavia.license.util.NavButtonUtil;

import java.awt.Component;

import javax.swing.SwingWorker;

/**
 * Boilerplate for a Thread that implements SwingWorker to raise a GlassPane on the component that was passed in (non-modal BUSY) and update
 * a progress bar wherein said glass pane was raised on top-of.
 * 
 */
public class ResendActivationCodesWorkerThread extends SwingWorker<Boolean, Void> {

	private static final String _DIALOGUE_TITLE = "Resend Activation Codes - Please Wait";

	private BusyDialogue dialogue;
	private Component parentComponent;
	
	private String email;
	

	/**
	 * Reference to application log
	 */
	private static final Logger log = LogManager.getLogger(ResendActivationCodesWorkerThread.class);

	/**
	 * Constructor
	 * 
	 * @param parentComponent
	 * @param email
	 * 
	 */
	public ResendActivationCodesWorkerThread(Component parentComponent, String email) {
		this.parentComponent = parentComponent;
		// The same email is also passed into Screen3b's refresh inputs in done().
		this.email=email;

		beforeStarting();
	}

	/**
	 * Raise a BUSY glasspane and attach it to this SwingWorker
	 * 
	 * @return always true
	 */
	private boolean beforeStarting() {
		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("ResendActivationCodesWorkerThread:  ENTERING -> beforeStarting()");
		}

		this.dialogue = InstallerGlassPaneHelper.raiseGlassPane(_DIALOGUE_TITLE, parentComponent);

		// Attach the glassPane as a PropertyChangeListener since it has the method signature:
		// propertyChange(PropertyChangeEvent evt)
		super.addPropertyChangeListener(dialogue);

		dialogue.setAlwaysOnTop(true);
		dialogue.repaint();
		dialogue.validate();

		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("ResendActivationCodesWorkerThread:  EXITING -> beforeStarting()");
		}

		return true;
	}
	
	/**
	 * Do work in background thread
	 */
	@Override
	public Boolean doInBackground() {
		/*
		 * Resend Email To User
		 */
		
		boolean rval = false;
		super.setProgress(50);

		try {
			// The resend count is incremented only when resendActivationCodes returns without
			// throwing, whether its result is true or false.
			rval = RecoverAllActivationCodes.resendActivationCodes(email);
			QKISingleton.getInstance().incrementEmailActivationCodeResendCount();

		} catch (Exception ex) {
			if (QKIIceInstallerConstants._DEBUG_THREADS) {
				log.error(ex.getMessage(), ex.fillInStackTrace());
			}
		}

		// Progress stops at 99. The pane is lowered in done() rather than by reaching 100.
		super.setProgress(99);
		return rval;
	}

	/**
	 * On completion (success or error) - dispose of the glass pane
	 */
	@Override
	public void done() {
		try {
			// This is lowered before the screen refresh and again in the finally block, so an
			// exception during refresh cannot leave the busy pane up.
			InstallerGlassPaneHelper.lowerGlassPane(dialogue);

			Boolean emailSent = get();
			
			// A failed send is only logged. The screen is still refreshed below, so the resend
			// count shown to the user advances either way.
			if (!emailSent) {
				if (QKIIceInstallerConstants._DEBUG_THREADS) {
					
					log.warn("Activation code recovery email could not be sent - API Returned error");
				}
			}
			
			/*
			 * Refresh the underlying screen so its 'resend activation code' button
			 * reflects the updated resend count
			 */
			if(this.parentComponent instanceof Screen3b) {
				/*
				 * User is on Screen3b
				 */
				Screen3b screen3b=(Screen3b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[4][0]);
				
				// Screen3b expects its inputs in this order: the nav button first, then the email.
				final Object[] dynaInputs = {
						NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[37], true, true),
						email
				};
				
				screen3b.refreshScreen(dynaInputs);

				
			} else if (this.parentComponent instanceof Screen4) {
				/*
				 * User is on Screen4
				 */
				Screen4 screen4=(Screen4) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[5][0]);

				screen4.refreshScreen(
						NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[52], true, true)
						);
				
			} else {
				if (QKIIceInstallerConstants._DEBUG_THREADS) {
					log.warn("Invalid scenario - unable to refresh underlying screen");
				}
			}
			
			
		} catch (Exception e) {

			if (QKIIceInstallerConstants._DEBUG_THREADS) {
				log.error(e.getMessage(), e.fillInStackTrace());
			}
		} finally {
			InstallerGlassPaneHelper.lowerGlassPane(dialogue);
		}
	}
}
