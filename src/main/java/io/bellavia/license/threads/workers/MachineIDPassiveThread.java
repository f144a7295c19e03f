package io.bellavia.license.threads.workers;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.threads.interfaces.WorkerServiceRunnable;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.threads.semaphore.WorkerSemaphore;
import io.bellavia.license.util.MachineBO;

/**
 * Background worker that resolves the machine ID, with retries, and stores the result in the
 * shared singleton.
 */
public class MachineIDPassiveThread implements WorkerServiceRunnable {

	/**
	 * Standard <code>Logger</code> object available to other methods to use for
	 * debugging trace.
	 *
	 */
	private static Logger log;
	static {
		log = LogManager.getLogger(MachineIDPassiveThread.class.getName());
	}// end static()


	/**
	 *  Default Constructor.
	 */
	public MachineIDPassiveThread() {
		super();
	}// end MachineIDPassiveThread()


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

		try {

			// Implying that even if this method were to fail, the state of the system will be null so
			// the system will auto-branch for that.
			String machineID = null;
			// Up to three attempts; a failed attempt is logged and retried after a one second
			// pause, so a run that never succeeds takes about three seconds.
			int retries = 3;
			for(int i=0; i<retries; i++) {
				try {
					machineID = MachineBO.getMachineID();
				}
				catch(Exception ex) {
					if (QKIIceInstallerConstants._DEBUG_THREADS) {
						log.error(ex.getMessage(), ex.fillInStackTrace());
					}
				}
				// An ID of one character or fewer counts as a failure, the same as null.
				if(machineID != null && machineID.length() > 1) {
					break;
				}

				Thread.sleep(1000L);
			}
			QKISingleton qki = QKISingleton.getInstance();
			// Stored even when every attempt failed, in which case the last value (possibly null)
			// is kept.
			qki.setMachineID(machineID);
		}
		catch(Exception ex) {
			if (QKIIceInstallerConstants._DEBUG_THREADS) { log.error(ex.getMessage(), ex.fillInStackTrace()); }
		}
		finally {
    		// Always reported, including when the sleep is interrupted.
    		WorkerSemaphore ws = WorkerSemaphore.getInstance();
    		ws.reportTerminated(Thread.currentThread());
		}
		
		if (QKIIceInstallerConstants._DEBUG_THREADS) { log.info("KEY-SHARE STATUS [WORKER THREAD] COMPLETED - SHUTDOWN."); }
	}// end run()
	
	
}// end class
