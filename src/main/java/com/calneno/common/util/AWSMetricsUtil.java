/*
 * Logs an S3 transfer's progress every three seconds until it is done, then returns the final byte
 * count. logTransferProgress polls the transfer's progress object, using computePercentComplete
 * for the percentage and estimateTimeRemaining for seconds left from the average rate since the
 * given start time.
 */
package com.calneno.common.util;

import com.amazonaws.services.s3.transfer.Transfer;
import com.amazonaws.services.s3.transfer.TransferProgress;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public abstract class AWSMetricsUtil {

	/** Global logger instance. */
	private static Logger log = LogManager.getLogger(AWSMetricsUtil.class.getName());
	
	/** How often to log metric information. */
	private final static int _LOG_TRANSFER_PRECISION_SECONDS = 3;
	
	public static long logTransferProgress(Transfer transfer, long transferStartTimeMillis) throws Exception {
		int secondsRemaining = 0;
	    double percentTransferred;
	    String progress;
		TransferProgress transferProgress = transfer.getProgress();
	    // The total is read once before the loop; while it or the transferred count is 0, nothing
	    // is logged but polling goes on.
	    long totalBytes = transferProgress.getTotalBytesToTransfer();
	    long bytesTransferred;
	    long bytesRemaining;
	    do {
	    	bytesTransferred = transferProgress.getBytesTransferred();
	        if (totalBytes > 0 && bytesTransferred > 0) {
	        	bytesRemaining = (totalBytes - bytesTransferred);
	        	percentTransferred = computePercentComplete(totalBytes, bytesTransferred);        	
	            secondsRemaining = estimateTimeRemaining(totalBytes, bytesTransferred, (System.currentTimeMillis() - transferStartTimeMillis)); 
	            progress = "[ " + percentTransferred + "% ] percent complete";
	            progress += " : [ " + bytesTransferred + " / " + totalBytes + " ] bytes transfered";
	            progress += " : [ " + bytesRemaining + " ] bytes remaining";
	            progress += " : [ " + secondsRemaining + " ] seconds remain - EST.";
	            log.info(transfer.getDescription() + ": " +  progress);
	        }
	        // The sleep comes before the first isDone check, so the method blocks at least three
	        // seconds even for a finished transfer.
	        Thread.sleep(1000 * _LOG_TRANSFER_PRECISION_SECONDS);
	    } while (transfer.isDone() == false);
	    log.debug("TRANSFER: " + transfer.getState() + " - [" + transferProgress.getBytesTransferred() + "] bytes transferred.");
	    
	    return transferProgress.getBytesTransferred();
	}
	
	/**
	 * The third argument is elapsed milliseconds; a rate under one byte per millisecond leaves the
	 * estimate at 0. The estimate is in seconds.
	 */
	private static int estimateTimeRemaining(long bytesTotal, long bytesSofar, long millisElapsed) throws Exception {
		int estTimeRemaining = 0;
		// Example: 2,000,000 of 10,000,000 bytes after 1,000 ms gives 2,000 bytes per ms, then
		// 8,000,000 / 2,000 = 4,000 ms, reported as 4 seconds; each division truncates.
		long bytesPerMilli = (bytesSofar / millisElapsed);
		if (bytesPerMilli > 0) estTimeRemaining = (int) ((bytesTotal - bytesSofar) / bytesPerMilli / 1000);
		return estTimeRemaining;
	}
	
	private static double computePercentComplete(long totalBytesToUpload, long transferredBytesSofar) throws Exception {		
		MathContext mc = new MathContext(12);
		BigDecimal bytesTransfered = new BigDecimal(transferredBytesSofar);
		BigDecimal bytesTotal = new BigDecimal(totalBytesToUpload);
	    BigDecimal BD100 = new BigDecimal(100);
	    
	    // Example: 1 of 3 bytes gives 0.333333333333 at 12 digits, 0.3333 at scale 4, 33.3300
	    // after the multiply and 33.3 at scale 1.
	    BigDecimal percent = (bytesTransfered.divide(bytesTotal,mc).setScale(4,RoundingMode.HALF_EVEN).multiply(BD100,mc).setScale(1,RoundingMode.HALF_EVEN));
		return percent.doubleValue();		
	}	
	
}
