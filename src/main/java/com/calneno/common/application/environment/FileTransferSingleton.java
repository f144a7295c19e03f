package com.calneno.common.application.environment;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.RecursiveDelete;
import com.calneno.common.util.TimeMarkerNano;
import com.calneno.common.values.FileUploadProgressTrackerVO;
import com.calneno.common.values.FileUploadVO;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.ProgressListener;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * The File Transfer SINGLETON used to 
 * process file uploads within the CalneNo environment
 * 
 * 
 */
public class FileTransferSingleton {
	
	/**
	 * Eagerly created at class load; the upload parser is not ready until
	 * initializeServletFileUpload is called.
	 */
	private static FileTransferSingleton _INSTANCE = new FileTransferSingleton();
	
	/** Internal Logger Utility Initialization */
	protected final Logger log = LogManager.getLogger(this.getClass().getName());
	
	/** Upload job progress tracker map **/
	private HashMap <String,FileUploadProgressTrackerVO> uploadJobProgressTracker;
	
	/** Servlet upload object **/
	private ServletFileUpload upload;

	/** Private member variable to hold a '% lock of 90'. Any progress above 90% will be 'locked' at this value and not be updated anymore */
	private static final int _MAXIMUM_PROGRESS_PERCENTAGE_LOCK = 90;
	
	/** Init flag */
	private boolean initialized;
	
	public static FileTransferSingleton getInstance(){
		return _INSTANCE;
	}
	
	private FileTransferSingleton(){
		this.initialize();
	}
	
	/**
	 * Only the tracker map is built here; initialized stays false until the servlet upload object
	 * is configured.
	 */
	protected void initialize(){
		/** Instance Variables Initialization */
		TimeMarkerNano initTime = new TimeMarkerNano();
		
		try{
			
			log.info("FILE TRANSFER SINGLETON - INITIALIZING");
			
			/** Init time segment based on log4j output */
			initTime.setTimeMark(1);
			
			/** Initialize the Upload Handler Tracker Map */
			this.uploadJobProgressTracker = new HashMap<String,FileUploadProgressTrackerVO>();
			
			/** End Instance Validation Method */
			initTime.setTimeMark(2);
			
			log.info("FILE TRANSFER SINGLETON STARTED - PENDING INITIALIZATION : " + initTime.compareTimeFormattedString(1, 2));

		}catch(Exception e){
			
			log.fatal("CANNOT INITIALIZE FILE TRANSFER SINGLETON - ERROR CONDITION: " + e.getMessage(), e.fillInStackTrace());
			
		}
		
	}
	
	/**
	 * Method to Initialize the Servlet File Transfer parser/IO object
	 * 
	 * @param thresholdText
	 * @param uploadMaxSizeText
	 */
	public void initializeServletFileUpload(String thresholdText, String uploadMaxSizeText,  String fileTransferRepository) throws Exception{
		/** Threshold in BYTES to hold in memory */
		int iThreshold = Integer.valueOf(thresholdText);
		// Both values go through Integer.valueOf, so non numeric or null text throws
		// NumberFormatException to the caller.
		int iMaxSize = Integer.valueOf(uploadMaxSizeText); /** In Megabytes */
		
		/** Log the configured settings for the file upload transfer object */
		this.log.info("> MAXIMUM MEMORY THRESHOLD TO USE FOR A SINGLE FILE UPLOAD [" + iThreshold + "]");
		this.log.info(">> FILE UPLOAD TEMP DIR: [" + fileTransferRepository + "]");
		this.log.info(">>> MAXIMUM FILE UPLOAD SIZE (MB): [" + iMaxSize + "]");
		
		// The repository folder is wiped and recreated on every call, so files left in it by an
		// earlier run are lost.
		File repository = new File(fileTransferRepository);
		
		/** If the repository already exists, then delete it (both the actual files and the folder directory itself) */
		if(repository.exists()){
			/** Blindly recursively delete this folder directory and all contained files / sub-folders */
			RecursiveDelete.delete(repository);
		}

		/** If the repository does not exist, then build / create it */
		if(!repository.exists()){
			repository.mkdirs();
		}
		
		/** Apache file upload processing objects */
		final DiskFileItemFactory factory = new DiskFileItemFactory();
		// Items up to iThreshold bytes stay in memory; larger ones are written to the repository
		// folder.
		factory.setSizeThreshold(iThreshold);
		factory.setRepository(new File(fileTransferRepository));
		/** Acquire a new cross-request upload parser/copier object; each request parses with a copy of it */
		upload = new ServletFileUpload(factory);
		/** Set per-file upload size limit to <nnn> MegaBytes */
		upload.setFileSizeMax(iMaxSize * 1024L * 1024L);
		/** Set overall upload request size limit to <nnn> MegaBytes */
		upload.setSizeMax(iMaxSize * 1024L * 1024L);
		/** Log message */
		log.info("FILE TRANSFER SINGLETON INITIALIZED");
		// Set only after the parser exists; an exception earlier in this method leaves the flag
		// false.
		initialized = true;
	}
	
	/**
	 * Start upload tracker by creating a new UUID and inserting into the tracker
	 * 
	 * @return UUID - the UUID for the job
	 * @throws Exception - any exception
	 */
	public String startUploadTracker() throws Exception{
		/** Create and retrieve a new UUID for the upload JOB */
		String jobId = UUID.randomUUID().toString();
		
		// The job is seeded at 0 percent so progress polling finds it before the first listener
		// callback arrives.
		this.updateUploadTracker(jobId, 0);
		
		/** Return the id */
		return jobId;
	}
	
	/**
	 * Finalize upload tracker for specified job token by jobId
	 * 
	 * @param jobId
	 */
	public synchronized void finalizeUploadTracker(String jobId){
		/** Validate the current job is existing on the tracker */
		if(this.uploadJobProgressTracker.containsKey(jobId)){
			/** Set completed to 100% */
			updateUploadTracker(jobId, 100);
			log.info("UPLOAD JOB [" + jobId + "] TRACKER FINALIZED");
		}else{
			log.warn("COULD NOT FINALIZE UPLOAD TRACKER FOR JOB [" + jobId + "] - JOB NOT FOUND");
		}
	}
	
	/**
	 * Method to mine and parse the HTTP Request received by the server 
	 * 
	 * @param HttpServletRequest
	 * @return List<FileUploadVO>
	 */
	public List<FileUploadVO> parseUpload(HttpServletRequest request, final String uploadJobID) throws Exception{
		/** Return object */
		List<FileUploadVO> uploadList = new ArrayList<FileUploadVO>();
		
		/** Determine if this is a multi-part content request (File) */
		if(ServletFileUpload.isMultipartContent(request)){
			
			/** A parser of this request's own, with the shared parser's factory and limits, so that concurrent parses keep their own listener */
			final ServletFileUpload upload = new ServletFileUpload(this.upload.getFileItemFactory());
			upload.setFileSizeMax(this.upload.getFileSizeMax());
			upload.setSizeMax(this.upload.getSizeMax());
			
			/** Finalize the upload handler progress processor */
	        upload.setProgressListener(new ProgressListener(){
				
	        	// One listener per parse, on this request's own parser.
	        	int lastPercent;
	        	
	        	{
	        		/** Initialize lastPercent usage as 0 */
	        		lastPercent = 0;
	        	}
	        	
				// Called repeatedly by commons-fileupload as bytes arrive; a contentLength of -1
				// or 0 yields 0 percent.
				public void update(long bytesTransferred, long contentLength, int itemNumber){
					/** Current percentage of data transferred */
					double percent = percentComplete( bytesTransferred, contentLength);
						/** Percent has changed */
						if(percent >= lastPercent){
							// The lock checks the new value: once it passes 85 it is pinned at 90, and
							// only finalizeUploadTracker sets 100.
							log.debug("Processing File Number[" + itemNumber + "], FileSize: [" + bytesTransferred + "/" + contentLength + "] -> (" + percent + "%)" );
							/** If larger than 85%, lock it at 90. Otherwise, set to this new percentage value */
							lastPercent = percent > 85 ? _MAXIMUM_PROGRESS_PERCENTAGE_LOCK : ((int) percent);
							/** Set tracking object to this percentage */
							updateUploadTracker(uploadJobID, lastPercent);
						}
	            }
	        });
	        
			/** Flush stale items */
			this.cleanupTracker();
			
			/** Parse the request */
			List<FileItem> item = upload.parseRequest(request);

			/** Process the file upload, if included */
			if(item != null && item.size() > 0){
				// Form fields are skipped; only file parts reach the returned list, so a form with
				// no files returns an empty list.
				for (FileItem uploadItem: item) {
		            if (!uploadItem.isFormField()) {
		            	/** Acquire constrained object */
		            	FileUploadVO upFile = new FileUploadVO();
		            	/** Setup object properties */
		            	upFile.setFileName(uploadItem.getName());
		            	// get() loads the whole file content into memory regardless of the disk
		            	// threshold.
		            	upFile.setData(uploadItem.get());
		            	upFile.setSizeBytes(uploadItem.getSize());
		            	upFile.setUploadTime(System.currentTimeMillis());
		                /** Add to return list */
		                uploadList.add(upFile);
		            }
		            /** Delete the item's temp file in the repository, if it has one; its data has been read */
		            uploadItem.delete();
				}
			}
		}else{
			/** Log warning */
			log.warn("Could not parse FILE UPLOAD from HttpServletRequest - Form not MultiPartContent");
		}
		
		/** Return object List */
		return uploadList;
	}
	
	/**
	 * Returns 0 when size is not positive, so an unknown length never divides by zero.
	 */
	private double percentComplete(long transferred, long size){
		double percent = 0;
		if(size > 0){
			/** Constrain MathContext precision */
			MathContext m = new MathContext(12);
			// Example: 512 of 2048 bytes gives 51200 divided by 2048, which is 25.00; a result
			// like 33.333 is rounded to 33.33.
			percent = new BigDecimal(transferred * 100).divide(new BigDecimal(size), m).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
		}
		return percent;
	}

	/**
	 * Updates the internal upload tracker MAP with the passed id and
	 * percentage state
	 *
	 * @param uploadJobId String - the upload JOB id token
	 * @param percentCompleted Double - the state to update the current JOB with
	 */
	private synchronized void updateUploadTracker(String uploadJobId, double percentCompleted){
		// The local name hides the upload field; this object is the tracker entry, not the parser.
		FileUploadProgressTrackerVO upload = null;
		boolean exists = false;
		if(this.uploadJobProgressTracker.containsKey(uploadJobId)){
			upload = this.uploadJobProgressTracker.get(uploadJobId);
			exists = true;
		}else{
			upload = new FileUploadProgressTrackerVO();
		}

		/** Update the upload operation state */
		upload.setPercentComplete(percentCompleted);
		
		/** Update the upload time stamp */
		upload.setUpdated(System.currentTimeMillis());
		
		/** Replace the upload obj into the hashmap */
		if(exists){
			this.uploadJobProgressTracker.replace(uploadJobId, upload);
		}else{
			this.uploadJobProgressTracker.put(uploadJobId, upload);
		}
	}

	/**
	 * Iterates through internal upload tracker map and clears past 60 minutes and older objects
	 * */
	private synchronized void cleanupTracker(){
		long currTime = System.currentTimeMillis();
		List<String> removeList = new ArrayList<String>();
		/** Iterate and construct list of optimized removals */
		for(String id : uploadJobProgressTracker.keySet()){
			// Same one hour expiry as the bulk tracker, measured from the last progress update.
			if((currTime - uploadJobProgressTracker.get(id).getUpdated()) > 3600000){
				removeList.add(id);
			}
		}
			/** Remove */
			for(String id : removeList){
				uploadJobProgressTracker.remove(id);
			}
	}
	
	/**
	 * Fetch File Upload progressbar percentage
	 * 
	 * @param jobId String - the upload JOB id token
	 * @return Double - progress percentage
	 */
	public synchronized Double getUploadPercentComplete(String jobId){
		// Returns null, not 0, for unknown, expired or null ids so callers can tell a missing job
		// from one that has not started.
		Double percent = null;
		if(jobId != null && uploadJobProgressTracker.containsKey(jobId)){
			FileUploadProgressTrackerVO upload = uploadJobProgressTracker.get(jobId);
			percent = upload.getPercentComplete();
		}
		/** Return */
		return percent;
	}
	
	public boolean isInitialized() {
		return initialized;
	}

}
