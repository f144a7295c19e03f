/*
 * Keeps the installer's shared in-memory state in one instance that is created eagerly. That state
 * covers the rendered EULA pane, the cached current-version record, the machine id, the payload
 * and license files, per-step progress markers, an activation-code resend counter and per-field
 * error flags. Building the instance blocks on rendering the EULA, and initialized becomes true
 * only when that render returns a non-null pane. getClearVersion fetches the version record over
 * the network on first use and caches it. Every other accessor is a plain get or set with no
 * synchronization.
 */
package io.bellavia.license.application.app;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.TimeMarkerNano;

import io.bellavia.license.business.screen1.RenderEulaBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.network.req.pub.CheckLatestVersions;
import io.bellavia.license.values.client.CurrentVersionVO;
import io.bellavia.license.values.common.UserVO;

import java.io.File;

import javax.swing.JScrollPane;

public class QKISingleton {

    // Logger Reference
    private static final Logger log = LogManager.getLogger(QKISingleton.class);

    // S I N G L E T O N
    private static QKISingleton _INSTANCE;
    static {
        // Runs during class initialization, so the first use of QKISingleton blocks until the EULA
        // render finishes. initialize catches every Exception, so class loading still completes
        // when the render fails; it just leaves initialized false.
        _INSTANCE = new QKISingleton();
    }

    // V A R I A B L E S

    // CURRENT VERSIONS
    private CurrentVersionVO currentVersion;

    // PREREQUISITE - EULA
    // Single shared instance of the EULA Scroll Pane
    private JScrollPane eula;

    // MACHINE ID
    private String machineID;

    // ICE-IT.ZIP PAYLOAD FILE OBJECT COPY
    private File iceITPayload;

    // LICENSE.KEY FILE OBJECT COPY
    private File licenseFile;

    // INSTALLER PROGRESS
    private boolean progress0_duplicateChecked = false;
    /**
     * Each progress field starts at false, null or 0 until an action records that step. Nothing in
     * this class clears them again.
     */
    private boolean progress1_eulaAgreed = false;
    private String progress3_validOTPEntered = null;
    private UserVO progress3_freeTrialUserVO = null;
    /**
     * Stays 0 until a caller stores a value; this class gives the long no further meaning.
     */
    private long progress3_activationCodeEmailed = 0;
    private String progress4_validOTPEntered = null;
    private long progress4_activationCodeResent = 0;
    private boolean productFullyInstalledSuccess = false;

    // EMAIL ACTIVATION CODE RESEND COUNT
    private int emailActivationCodeResendCount = 0;

    // ACTIVATION / VERIFICATION CODE ERROR CONDITIONS
    private boolean activationCodeErrorCondition = false;
    /**
     * Each error flag starts false and changes only through its setter; this class never resets it
     * by itself.
     */
    private boolean verificationCodeErrorCondition = false;

    // FREE TRIAL ERROR CONDITIONS
    private boolean freeTrialFNAMEErrorCondition = false;
    /**
     * These free-trial flags are kept separately per input field, so several can be true at once.
     */
    private boolean freeTrialLNAMEErrorCondition = false;
    private boolean freeTrialEMAILErrorCondition = false;
    private boolean freeTrialPWD1ErrorCondition = false;
    private boolean freeTrialPWD2ErrorCondition = false;

    // INITIALIZED OR NOT
    private boolean initialized = false;

    // C O N S T R U C T O R
    private QKISingleton() { initialize(); }

    // In Memory Static Instance Available
    public static QKISingleton getInstance() { return _INSTANCE; }

    // Triggered synchronously from within constructor
    private void initialize() {
        // Marks 1 and 2 bracket the blocking render, so the success log reports how long loading
        // the EULA took.
        TimeMarkerNano tm = new TimeMarkerNano();
        try {
            if(QKIIceInstallerConstants._DEBUG_THREADS)
                log.info("ICE-IT INSTALLER - INITIALIZING!");

            // Time Marker 1
            tm.setTimeMark(1);

            // Blocking Synchronous Call
            // Load EULA
            eula = RenderEulaBO.renderPDF();

            // Time Marker 2
            tm.setTimeMark(2);

            // A null pane counts as failure. initialized stays false, and the failure is logged
            // only when the thread debug flag is on.
            if(eula != null) {
                if(QKIIceInstallerConstants._DEBUG_THREADS)
                    log.info("ICE-IT INSTALLER INITIALIZED - " + tm.compareTimeFormattedString(1,2));

                // In Memory Instance is Available
                initialized = true;
            } else {
                if(QKIIceInstallerConstants._DEBUG_THREADS) {
                    // The address is assembled only for the log message; the actual loading
                    // happened inside RenderEulaBO.renderPDF().
                    final String pdfUrl = "https://cdn.example/" + "eula" + ".pdf";
                    log.fatal("CANNOT INITIALIZE ICE-IT INSTALLER: - Unable to load EULA from cloudfront URI: " + pdfUrl);
                }
            }

        } catch(Exception e) {
            // The exception is swallowed and logged only under the debug flag, so callers can
            // detect the failure only through isInitialized() or a null getEula().
            if(QKIIceInstallerConstants._DEBUG_THREADS)
                log.fatal("CANNOT INITIALIZE ICE-IT INSTALLER: " + e.getMessage(), e.fillInStackTrace());
        }
    }

    // G E T T E R S / S E T T E R S
    public boolean isInitialized() { return initialized; }

    /**
     * Lazily caches the version record. The first call, with nothing cached, calls
     * CheckLatestVersions, stores the record only if both the record and its clear version are
     * non-null, and otherwise throws. Later calls return the cached value with no network call. A
     * record stored earlier through setCurrentVersion with a null clear version is returned as
     * null without any fetch.
     */
    public String getClearVersion() throws Exception {
        if(this.getCurrentVersion() == null) {
            // Blocking Synchronous API Call to Populate CurrentVersionVO
            CurrentVersionVO currentVersionVO = CheckLatestVersions.getCurrentIceITCLEAR();
            if(currentVersionVO != null && currentVersionVO.getClearVersion() != null) {
                setCurrentVersion(currentVersionVO);
            } else {
                throw new Exception("Unable to check current version of CLEAR.JAR online via API (\"getCurrentIceITCLEAR\") - " +
                                    "Impossible to proceed - Hard Out");
            }
        }
        // Reached only with a non-null cached record, either one already present or one stored
        // just above.
        return getCurrentVersion().getClearVersion();
    }

    public CurrentVersionVO getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(CurrentVersionVO currentVersion) {
        this.currentVersion = currentVersion;
    }

    public JScrollPane getEula() {
        return eula;
    }

    /**
     * Replaces the shared pane but leaves initialized unchanged, even when the new value is null.
     */
    public void setEula(JScrollPane eula) {
        this.eula = eula;
    }

    public boolean isProgress0_duplicateChecked() {
        return progress0_duplicateChecked;
    }

    public void setProgress0_duplicateChecked(boolean progress0_duplicateChecked) {
        this.progress0_duplicateChecked = progress0_duplicateChecked;
    }

    public boolean isProgress1_eulaAgreed() {
        return progress1_eulaAgreed;
    }

    public void setProgress1_eulaAgreed(boolean progress1_eulaAgreed) {
        this.progress1_eulaAgreed = progress1_eulaAgreed;
    }

    public int getEmailActivationCodeResendCount() {
        return emailActivationCodeResendCount;
    }

    /**
     * The count only goes up; nothing here caps it or resets it. It is a plain int increment with
     * no synchronization.
     */
    public void incrementEmailActivationCodeResendCount() {
        emailActivationCodeResendCount++;
    }

    public boolean isActivationCodeErrorCondition() {
        return activationCodeErrorCondition;
    }

    public void setActivationCodeErrorCondition(boolean activationCodeErrorCondition) {
        this.activationCodeErrorCondition = activationCodeErrorCondition;
    }

    public String getMachineID() {
        return machineID;
    }

    public void setMachineID(String machineID) {
        this.machineID = machineID;
    }

    public File getIceITPayload() {
        return iceITPayload;
    }

    public void setIceITPayload(File iceITPayload) {
        this.iceITPayload = iceITPayload;
    }

    public File getLicenseFile() {
        return licenseFile;
    }

    public void setLicenseFile(File licenseFile) {
        this.licenseFile = licenseFile;
    }

    public String getProgress3_validOTPEntered() {
        return progress3_validOTPEntered;
    }

    public void setProgress3_validOTPEntered(String progress3_validOTPEntered) {
        this.progress3_validOTPEntered = progress3_validOTPEntered;
    }

    public boolean isFreeTrialFNAMEErrorCondition() {
        return freeTrialFNAMEErrorCondition;
    }

    public void setFreeTrialFNAMEErrorCondition(boolean freeTrialFNAMEErrorCondition) {
        this.freeTrialFNAMEErrorCondition = freeTrialFNAMEErrorCondition;
    }

    public boolean isFreeTrialLNAMEErrorCondition() {
        return freeTrialLNAMEErrorCondition;
    }

    public void setFreeTrialLNAMEErrorCondition(boolean freeTrialLNAMEErrorCondition) {
        this.freeTrialLNAMEErrorCondition = freeTrialLNAMEErrorCondition;
    }

    public boolean isFreeTrialEMAILErrorCondition() {
        return freeTrialEMAILErrorCondition;
    }

    public void setFreeTrialEMAILErrorCondition(boolean freeTrialEMAILErrorCondition) {
        this.freeTrialEMAILErrorCondition = freeTrialEMAILErrorCondition;
    }

    public boolean isFreeTrialPWD1ErrorCondition() {
        return freeTrialPWD1ErrorCondition;
    }

    public void setFreeTrialPWD1ErrorCondition(boolean freeTrialPWD1ErrorCondition) {
        this.freeTrialPWD1ErrorCondition = freeTrialPWD1ErrorCondition;
    }

    public boolean isFreeTrialPWD2ErrorCondition() {
        return freeTrialPWD2ErrorCondition;
    }

    public void setFreeTrialPWD2ErrorCondition(boolean freeTrialPWD2ErrorCondition) {
        this.freeTrialPWD2ErrorCondition = freeTrialPWD2ErrorCondition;
    }

    public UserVO getProgress3_freeTrialUserVO() {
        return progress3_freeTrialUserVO;
    }

    public void setProgress3_freeTrialUserVO(UserVO progress3_freeTrialUserVO) {
        this.progress3_freeTrialUserVO = progress3_freeTrialUserVO;
    }

    public long getProgress3_activationCodeEmailed() {
        return progress3_activationCodeEmailed;
    }

    public void setProgress3_activationCodeEmailed(long progress3_activationCodeEmailed) {
        this.progress3_activationCodeEmailed = progress3_activationCodeEmailed;
    }

    public String getProgress4_validOTPEntered() {
        return progress4_validOTPEntered;
    }

    public void setProgress4_validOTPEntered(String progress4_validOTPEntered) {
        this.progress4_validOTPEntered = progress4_validOTPEntered;
    }

    public boolean isVerificationCodeErrorCondition() {
        return verificationCodeErrorCondition;
    }

    public void setVerificationCodeErrorCondition(boolean verificationCodeErrorCondition) {
        this.verificationCodeErrorCondition = verificationCodeErrorCondition;
    }

    public long getProgress4_activationCodeResent() {
        return progress4_activationCodeResent;
    }

    public void setProgress4_activationCodeResent(long progress4_activationCodeResent) {
        this.progress4_activationCodeResent = progress4_activationCodeResent;
    }

    public boolean isProductFullyInstalledSuccess() {
        return productFullyInstalledSuccess;
    }

    /**
     * Frame7a_InstallFinishSuccessAction.setup sets this to true once the success screen is
     * displayed.
     */
    public void setProductFullyInstalledSuccess(boolean productFullyInstalledSuccess) {
        this.productFullyInstalledSuccess = productFullyInstalledSuccess;
    }
}
