package io.bellavia.license.threads.workers_unsafe;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.ErrorVO;

import io.bellavia.license.action.navigation.Frame4_EmailVerificationAction;
import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.validation.server.AuthenticateResponseBO;
import io.bellavia.license.business.validation.server.GenerateCommunityEditionResponseBO;
import io.bellavia.license.business.validation.server.GenerateFreeTrialLicenseResponseBO;
import io.bellavia.license.business.validation.server.SignupResponseBO;
import io.bellavia.license.business.validation.server.TrialEligibilityResponseBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.dialogues.BusyDialogue;
import io.bellavia.license.network.req.authenticate.Authenticate;
import io.bellavia.license.network.req.authenticate.SignupUser;
import io.bellavia.license.network.req.priv.CheckTrialEligibility;
import io.bellavia.license.network.req.priv.GenerateCommunityEditionLicense;
import io.bellavia.license.network.req.priv.GenerateFreeTrialLicense;
import io.bellavia.license.util.InstallerGlassPaneHelper;
import io.bellavia.license.values.common.UserVO;
import io.bellavia.license.values.server.AuthenticationResultVO;
import io.bellavia.license.values.server.GenerateCommunityEditionResultVO;
import io.bellavia.license.values.server.GenerateFreeTrialResultVO;
import io.bellavia.license.values.server.SignupResultVO;
import io.bellavia.license.values.server.TrialEligibilityResultVO;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Boilerplate for a Thread that implements SwingWorker to raise a GlassPane on the component that was passed in (non-modal BUSY) and update
 * a progress bar wherein said glass pane was raised on top-of.
 * 
 */
public class Free30DayTrialSignupWorkerThread extends SwingWorker<Boolean, Void> {

	private static final String _DIALOGUE_TITLE = "Free 30-Day Trial - Please Wait";

	private BusyDialogue dialogue;
	private Component parentComponent;
	
	private UserVO userVO;

	private ErrorVO errorVO;
	
	private int eligibilityRetryCount=0;
	private int generateFreeTrialRetryCount=0;
	private int generateCommunityRetryCount=0;

	/**
	 * Reference to application log
	 */
	private static final Logger log = LogManager.getLogger(Free30DayTrialSignupWorkerThread.class);

	/**
	 * Constructor
	 * 
	 * @param parentComponent
	 * @param userVO
	 * 
	 */
	public Free30DayTrialSignupWorkerThread(Component parentComponent, UserVO userVO) {
		// The BUSY glass pane is raised here in the constructor, so it appears before execute() is
		// called and stays up until done() lowers it.
		this.parentComponent = parentComponent;
		this.userVO = userVO;

		beforeStarting();
	}

	/**
	 * Raise a BUSY glasspane and attach it to this SwingWorker
	 * 
	 * @return always true
	 */
	private boolean beforeStarting() {
		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("Free30DayTrialSignupWorkerThread:  ENTERING -> beforeStarting()");
		}

		// Every setProgress call in doInBackground fires a "progress" property change, and the
		// dialogue receives it through the listener added next.
		this.dialogue = InstallerGlassPaneHelper.raiseGlassPane(_DIALOGUE_TITLE, parentComponent);

		// Attach the glassPane as a PropertyChangeListener since it has the method signature:
		// propertyChange(PropertyChangeEvent evt)
		super.addPropertyChangeListener(dialogue);

		dialogue.setAlwaysOnTop(true);
		dialogue.repaint();
		dialogue.validate();

		if (QKIIceInstallerConstants._DEBUG_THREADS) {
			log.info("Free30DayTrialSignupWorkerThread:  EXITING -> beforeStarting()");
		}

		return true;
	}
	
	/**
	 * Do work in background thread
	 */
	@Override
	public Boolean doInBackground() {
		/*
		 * Authenticate (or sign up) the user, then request a free trial or community license
		 */
		boolean rval = false;
		// Progress moves 25, 50, 75, 90, 95 and then 99 as each network stage is reached. It never
		// reaches 100, because done() closes the pane instead.
		super.setProgress(25);

		try {
			// Any exception in the chain becomes false here. errorVO keeps whatever value it had
			// when the exception was thrown, so done() may still show a recoverable message.
			rval = authenticate();

		} catch (Exception ex) {
			rval = false;
			if (QKIIceInstallerConstants._DEBUG_THREADS) {
				log.error(ex.getMessage(), ex.fillInStackTrace());
			}
		}

		super.setProgress(99);
		return rval;
	}
	
	/**
	 * Authenticate the user; if the account does not exist yet, sign the user up.
	 * 
	 * @return true if a license was generated and emailed
	 * @throws Exception
	 */
	private boolean authenticate() throws Exception {
		boolean rval=false;
		
		// Authentication is tried first. A new account is created only when the prioritized
		// recoverable errors say that continuing forward is allowed.
		AuthenticationResultVO authenticationResult = Authenticate.doAuthenticate(userVO);
		
		super.setProgress(50);
		

		if ((authenticationResult.getUserVO()!=null)) {
			/*
			 * CONTINUE - USER AUTHENTICATED SUCCESSFULLY 
			 */
			rval=checkEligiblityFreeTrial(authenticationResult.getUserVO());
			
		} else if (authenticationResult.getRecoverableErrors()!=null && !authenticationResult.getRecoverableErrors().isEmpty()) {
			/*
			 * ERROR CONDITIONS
			 * 
			 * Prioritize the error list
			 */
			authenticationResult=AuthenticateResponseBO.prioritizeRecoverableErrors(authenticationResult);

			// isContinueForward is read from the prioritized result, so the order of
			// prioritization decides whether signup is attempted.
			if (authenticationResult.isContinueForward()) {
				/*
				 * CONTINUE - SIGNUP USER TO CREATE AN ACCOUNT WITHIN THE ACCOUNT MGT SYSTEM
				 */
				rval=createNewUser();
				
			} else {
				/*
				 * ERROR - PRESENT ERROR AND ALLOW RETRY
				 */
				errorVO=authenticationResult.getHighestPriorityError();
				// The highest-priority error is stored so that done() shows it as a recoverable
				// warning rather than the unrecoverable message.
				rval=false;
			}
			
			
		} else {
			// A null user with no recoverable errors leaves errorVO null, and done() then shows
			// the unrecoverable dialog.
			rval=false;
		}
		
		return rval;
	}
	
	/**
	 * Sign up a new user account, then check trial eligibility.
	 * 
	 * @return true if a license was generated and emailed
	 * @throws Exception
	 */
	private boolean createNewUser() throws Exception {
		boolean rval=false;
		
		// Progress 75 is set only on this signup path. An existing user goes from 50 straight to
		// 90.
		SignupResultVO signupResult = SignupUser.doMinimalSignupCLI(userVO);
		
		super.setProgress(75);
		
		if ((signupResult.getUserVO()!=null)) {
			/*
			 * CONTINUE - SUCCESSFULLY CREATED ACCOUNT
			 */
			rval=checkEligiblityFreeTrial(signupResult.getUserVO());
			
		} else if (signupResult.getRecoverableErrors()!=null && !signupResult.getRecoverableErrors().isEmpty()) {
			/*
			 * ERROR - Prioritize the error list and present the highest priority error
			 */
			signupResult=SignupResponseBO.prioritizeRecoverableErrors(signupResult);
			// If the signup attempt reports recoverable errors, the eligibility check and license
			// generation are never reached.
			errorVO=signupResult.getHighestPriorityError();
			rval=false;
			
		} else {
			rval=false;
		}
		
		return rval;
	}
	
	/**
	 * Check whether the user may receive a free 30-day trial; otherwise a community license is generated.
	 * 
	 * @param authenticatedUserVO
	 * @return true if a license was generated and emailed
	 * @throws Exception
	 */
	private boolean checkEligiblityFreeTrial(UserVO authenticatedUserVO) throws Exception {
		boolean rval=false;
		
		TrialEligibilityResultVO eligibilityResult = CheckTrialEligibility.isEligible(authenticatedUserVO);
		
		super.setProgress(90);
		
		
		if ((eligibilityResult.getUserVO()!=null)) {
			
			// An ineligible user still gets a community edition license, so this branch never ends
			// the flow on its own.
			if(eligibilityResult.getUserVO().isFree30DayTrialEligible()) {
				/*
				 * FREE 30-DAY TRIAL ELIGIBLE USER
				 */
				rval=generate30DayFreeTrialLicense(eligibilityResult.getUserVO());
				
			} else {
				/*
				 * TRIAL NOT ALLOWED - generate a community edition license instead
				 */
				rval=generateCommunityLicense(eligibilityResult.getUserVO());
				
			}

		} else if (eligibilityResult.getRecoverableErrors()!=null && !eligibilityResult.getRecoverableErrors().isEmpty()) {
			/*
			 * ERROR
			 * 
			 * Prioritize the error list
			 */
			eligibilityResult=TrialEligibilityResponseBO.prioritizeRecoverableErrors(eligibilityResult);
			errorVO=eligibilityResult.getHighestPriorityError();
			
			// implemented is always false, so this branch always clears errorVO. As a result,
			// eligibility errors reach the user as the unrecoverable dialog.
			boolean implemented=false;
			if (implemented) {
				if (QKIIceInstallerConstants._DEBUG_THREADS) {
					log.info("TODO - CREATE ALTERNATE MACHINE-ID SCENARIO HERE IN CASE OF MISUNDERSTOOD REGISTRATION FAILURE AS THE RESULT OF BAD MACHINE-ID");
				}
			} else {
				// The error is discarded, so the user is shown the unrecoverable message
				this.errorVO=null;
			}
			
			rval=false;

		} else if(eligibilityResult.isSessionExpired()) {
			/*
			 * SESSION EXPIRED - re-authenticate once and retry
			 */
			if(this.eligibilityRetryCount==0) {
				// The counter is incremented before re-authenticating, so the recursive call can
				// retry at most once. A second session expiry falls through with rval still false.
				this.eligibilityRetryCount++;
				AuthenticationResultVO authenticationResult = Authenticate.doAuthenticate(authenticatedUserVO);
				if((authenticationResult.getUserVO()!=null)) {
					rval=checkEligiblityFreeTrial(authenticationResult.getUserVO());
				} else {
					/*
					 * Authentication failed
					 */
					if (QKIIceInstallerConstants._DEBUG_THREADS) {
						log.warn("FAILED TO REFRESH SESSION TOKEN FOR USER - CANNOT PROCEED WITH AUTHENTICATED REQUESTS");
					}
					rval=false;
				}
			}


		} else {
			/*
			 * ERROR - TROUBLE PROCESSING
			 */
			rval=false;
		}
		
		
		
		return rval;
	}
	
	/**
	 * Request a free 30-day trial license for the eligible user.
	 * 
	 * @param eligibleUserVO
	 * @return true if the activation code was emailed
	 * @throws Exception
	 */
	private boolean generate30DayFreeTrialLicense(UserVO eligibleUserVO) throws Exception {
		boolean rval=false;
		
		GenerateFreeTrialResultVO generateTrialResult = GenerateFreeTrialLicense.getTrialLicenseCLEAR(eligibleUserVO);
		
		super.setProgress(95);
		
		// Success requires a positive activation-code sent time. A user returned with time 0 is
		// treated as failure, and since it carries no errors the flow falls to the session and
		// else branches.
		if ((generateTrialResult.getUserVO()!=null) && (generateTrialResult.getUserVO().getActivationCodeSentTime()>0L)) {
			/*
			 * SUCCESS - record the time the activation code was emailed
			 */
			QKISingleton qki=QKISingleton.getInstance();
			// This records progress in the shared singleton, from which the later
			// email-verification step can read the sent time.
			qki.setProgress3_activationCodeEmailed(generateTrialResult.getUserVO().getActivationCodeSentTime());
			rval=true;
		} else if (generateTrialResult.getRecoverableErrors()!=null && !generateTrialResult.getRecoverableErrors().isEmpty()) {
			/*
			 * ERROR - PRESENT ERROR AND ALLOW RETRY
			 * 
			 * Prioritize the error list
			 */
			generateTrialResult=GenerateFreeTrialLicenseResponseBO.prioritizeRecoverableErrors(generateTrialResult);
			errorVO=generateTrialResult.getHighestPriorityError();
			rval=false;
		} else if(generateTrialResult.isSessionExpired()) {
			/*
			 * SESSION EXPIRED - re-authenticate once and retry
			 */
			if(this.generateFreeTrialRetryCount==0) {
				// This is a separate counter from the eligibility retry, so each request type gets
				// its own single re-authentication.
				this.generateFreeTrialRetryCount++;
				AuthenticationResultVO authenticationResult = Authenticate.doAuthenticate(eligibleUserVO);
				if((authenticationResult.getUserVO()!=null)) {
					rval=generate30DayFreeTrialLicense(authenticationResult.getUserVO());
				} else {
					/*
					 * Authentication failed
					 */
					if (QKIIceInstallerConstants._DEBUG_THREADS) {
						log.warn("FAILED TO REFRESH SESSION TOKEN FOR USER - CANNOT PROCEED WITH AUTHENTICATED REQUESTS");
					}
					rval=false;
				}
			}
			
		} else {
			/*
			 * ERROR - TROUBLE PROCESSING (not retried)
			 */
			rval=false;
		}
		
		
		return rval;
	}
	
	/**
	 * Request a community edition license for the user.
	 * 
	 * @param authenticatedUserVO
	 * @return true if the activation code was emailed
	 * @throws Exception
	 */
	private boolean generateCommunityLicense(UserVO authenticatedUserVO) throws Exception {
		boolean rval=false;
		
		GenerateCommunityEditionResultVO communityLicenseResult = GenerateCommunityEditionLicense.getCommunityLicenseCLEAR(authenticatedUserVO);
		
		super.setProgress(95);
		
		// This uses the same success rule as the trial license: a user must be present and the
		// sent time must be greater than 0.
		if ((communityLicenseResult.getUserVO()!=null) && (communityLicenseResult.getUserVO().getActivationCodeSentTime()>0L)) {
			/*
			 * SUCCESS - record the time the activation code was emailed
			 */
			QKISingleton qki=QKISingleton.getInstance();
			qki.setProgress3_activationCodeEmailed(communityLicenseResult.getUserVO().getActivationCodeSentTime());
			rval=true;
		} else if (communityLicenseResult.getRecoverableErrors()!=null && !communityLicenseResult.getRecoverableErrors().isEmpty()) {
			/*
			 * ERROR - PRESENT ERROR AND ALLOW RETRY
			 * 
			 * Prioritize the error list
			 */
			communityLicenseResult=GenerateCommunityEditionResponseBO.prioritizeRecoverableErrors(communityLicenseResult);
			errorVO=communityLicenseResult.getHighestPriorityError();
			rval=false;
		} else if(communityLicenseResult.isSessionExpired()) {
			/*
			 * SESSION EXPIRED - re-authenticate once and retry
			 */
			if(this.generateCommunityRetryCount==0) {
				// The community request has its own one-shot retry counter, independent of the
				// eligibility and trial counters.
				this.generateCommunityRetryCount++;
				AuthenticationResultVO authenticationResult = Authenticate.doAuthenticate(authenticatedUserVO);
				if((authenticationResult.getUserVO()!=null)) {
					rval=generateCommunityLicense(authenticationResult.getUserVO());
				} else {
					/*
					 * Authentication failed
					 */
					if (QKIIceInstallerConstants._DEBUG_THREADS) {
						log.warn("FAILED TO REFRESH SESSION TOKEN FOR USER - CANNOT PROCEED WITH AUTHENTICATED REQUESTS");
					}
					rval=false;
				}
			}
			
		} else {
			/*
			 * ERROR - TROUBLE PROCESSING (not retried)
			 */
			rval=false;
		}
		
		return rval;
	}

	/**
	 * On completion (success or error) - dispose of the glass pane
	 */
	@Override
	public void done() {
		try {
			// The pane is lowered before get() so that the result dialogs are not hidden behind an
			// always-on-top busy dialogue. The finally block lowers it again on every path.
			InstallerGlassPaneHelper.lowerGlassPane(dialogue);

			// get() does not block here because done() runs after doInBackground finishes. If the
			// worker was cancelled, get() throws, and that exception is only logged.
			Boolean downloadSuccess = get();
			
			// Auto-unboxing is safe here because doInBackground always returns a non-null Boolean.
			if (downloadSuccess) {
				/*
				 * Advance User To Frame4_EmailVerificationAction Next
				 */
				final Object[] input = {ConstantsElements.BUTTON_LABELS[8]};

				// Navigation is deferred with invokeLater so that the next frame is built after
				// this done() call returns.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						new Frame4_EmailVerificationAction(input);
					}
				});
								
			} else if (this.errorVO!=null) {
				/*
				 * [RECOVERABLE] - Prompt user with the error
				 */
				
				if (QKIIceInstallerConstants._DEBUG_THREADS) {
					log.error("[RECOVERABLE] ERROR CONDITION - PROMPT USER WITH JOPTIONPANE - NAVIGATE BACKWARD");
				}
				
				JOptionPane.showMessageDialog(
						this.parentComponent, 
						this.errorVO.getErrorMessage(), 
						ConstantsElements.LABELS[61], 
						JOptionPane.WARNING_MESSAGE);
				
			} else {
				/*
				 * UNRECOVERABLE - UNABLE TO PROCESS
				 */
					if (QKIIceInstallerConstants._DEBUG_THREADS) {
						log.error("UNRECOVERABLE ERROR - INFORM USER - TERMINATE INSTALLER");
					}
					
					JOptionPane.showMessageDialog(
							this.parentComponent, 
							ConstantsElements.LABELS[63],
							ConstantsElements.LABELS[62], 
							JOptionPane.ERROR_MESSAGE);
				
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
