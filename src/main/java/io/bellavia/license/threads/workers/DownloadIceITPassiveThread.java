package io.bellavia.license.threads.workers;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.threads.interfaces.WorkerServiceRunnable;
import com.calneno.common.util.TimeMarkerNano;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.DownloadPayloadBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.network.req.pub.CheckLatestVersions;
import io.bellavia.license.threads.semaphore.WorkerSemaphore;
import io.bellavia.license.values.client.CurrentVersionVO;

import java.io.File;

/**
 * Background worker that asks the server for the current IceIT version and, when it returns a JAR
 * download URL, downloads that payload into the shared singleton.
 */
public class DownloadIceITPassiveThread implements WorkerServiceRunnable {

	/**
	 * Standard <code>Logger</code> object available to other methods to use for
	 * debugging trace.
	 *
	 */
	private static Logger log;
	static {
		log = LogManager.getLogger(DownloadIceITPassiveThread.class.getName());
	}// end static()


	/**
	 *  Default Constructor.
	 */
	public DownloadIceITPassiveThread() {
		super();
	}// end DownloadIceITPassiveThread()


	/**
	 * Shutdown.
	 */
	public void kill9() {
	}// end kill9()


	/**
	 * @see Runnable#run()
	 */
	public void run() {

		if (QKIIceInstallerConstants._DEBUG_THREADS) {log.info("KEY-SHARE STATUS [WORKER THREAD] STARTING");}

		QKISingleton qki = QKISingleton.getInstance();

		try {

			// Implying that even if this method were to fail, the state of the system will be null so
			// the system will auto-branch for that.
			TimeMarkerNano tm = new TimeMarkerNano();
			tm.setTimeMark(1);
			CurrentVersionVO currentVersionVO = CheckLatestVersions.getCurrentIceITCLEAR();
			// The version is stored even when null, so later code sees a null current version
			// whenever the query failed.
			qki.setCurrentVersion(currentVersionVO);
			tm.setTimeMark(2);

			// Store the jar download as well.
			if(currentVersionVO != null && currentVersionVO.getIceITJARDownloadURL() != null) {
				if (QKIIceInstallerConstants._DEBUG_THREADS) {log.info("Current version of IceIT Server Query: " + tm.compareTimeFormattedString(1, 2));}

				// Time mark 2 is taken before this call, so the logged gap between marks 2 and 3
				// is the download time alone.
				File iceITPayload = DownloadPayloadBO.downloadIceIT(currentVersionVO);
				qki.setIceITPayload(iceITPayload);
				tm.setTimeMark(3);
				if (QKIIceInstallerConstants._DEBUG_THREADS) {log.info("IceIT version Server Query [" + tm.compareTimeMilli(1, 2) + "] - Download Payload [" + tm.compareTimeMilli(2, 3) + "]");}
			}
			else {
				if (QKIIceInstallerConstants._DEBUG_THREADS) {log.error("Current version of IceIT could not be acquired from server");}
			}

		}
		catch(Exception ex) {
			if (QKIIceInstallerConstants._DEBUG_THREADS) { log.error(ex.getMessage(), ex.fillInStackTrace()); }
		}
		finally {
    		// Reported in finally so the semaphore learns this thread ended even when the query or
    		// download throws.
    		WorkerSemaphore ws = WorkerSemaphore.getInstance();
    		ws.reportTerminated(Thread.currentThread());
		}
		
		if (QKIIceInstallerConstants._DEBUG_THREADS) { log.info("KEY-SHARE STATUS [WORKER THREAD] COMPLETED - SHUTDOWN."); }
	}// end run()
	
	
}// end class
