package com.calneno.common.application.environment;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.TimeMarkerNano;
import com.calneno.common.values.BulkProcessProgressTrackerVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The Bulk Process SINGLETON used to track, 
 * process, and manage all BULK PROCESS jobs
 * within the CalneNo Enterprise Application environment
 * 
 * 
 */
public class BulkProcessSingleton {
	
	/**
	 * Eagerly created at class load, so the constructor and initialize() run once, before any
	 * caller can reach getInstance().
	 */
	private static BulkProcessSingleton _INSTANCE = new BulkProcessSingleton();
	
	/** Internal Logger Utility Initialization */
	protected final Logger log = LogManager.getLogger(this.getClass().getName());
	
	/** Bulk Process Map - up to 60 minute TTL */
	private HashMap <String,BulkProcessProgressTrackerVO> bulkProcessTracker;
	
	/** Init flag */
	private boolean initialized;
	
	public static BulkProcessSingleton getInstance(){
		return _INSTANCE;
	}
	
	/**
	 * Private constructor keeps the single shared instance the only way in.
	 */
	private BulkProcessSingleton(){
		this.initialize();
	}
	
	/**
	 * Any exception here is logged and swallowed, so the instance still exists but the tracker map
	 * may be null and later calls would fail.
	 */
	protected void initialize(){
		/** Instance Variables Initialization */
		TimeMarkerNano initTime = new TimeMarkerNano();
		
		try{
			
			log.info("BULK PROCESS SINGLETON - INITIALIZING");
			
			/** Init time segment based on log4j output */
			initTime.setTimeMark(1);
			
			/** Initialize the Bulk Process Tracker Map */
			this.bulkProcessTracker = new HashMap<String,BulkProcessProgressTrackerVO>();
			
			/** End Instance Validation Method */
			initTime.setTimeMark(2);
			
			log.info("BULK PROCESS SINGLETON STARTED - PENDING INITIALIZATION : " + initTime.compareTimeFormattedString(1, 2));

		}catch(Exception e){
			
			log.fatal("CANNOT INITIALIZE BULK PROCESS SINGLETON - ERROR CONDITION: " + e.getMessage(), e.fillInStackTrace());
			
		}
		
	}
	
	/**
	 * Start Bulk Process tracker by creating a new UUID and inserting into the tracker
	 * 
	 * @return UUID - the UUID for the job
	 * @throws Exception - any exception
	 */
	public String startBulkProcessTracker() throws Exception{
		/** Create and retrieve a new UUID for the running BULK PROCESS JOB */
		String jobId = UUID.randomUUID().toString();
		
		// The new job is registered as not completed before cleanup runs, so its fresh timestamp
		// keeps it out of the removal pass.
		this.updateBulkProcessTracker(jobId, false);
		
		/** Clean up */
		this.cleanupTracker();
		
		/** Return the id */
		return jobId;
		
	}
	
	/**
	 * Fetch internal bulk process status
	 * 
	 * @param jobId String - the job id token
	 * @return boolean - whether the job is completed
	 */
	public synchronized boolean getBulkProcessStatus(String jobId){
		// An unknown, expired or null job id reads as not completed, the same as a running job;
		// use getBulkProcessJobAvailability to tell them apart.
		boolean status = false;
		if(jobId != null && bulkProcessTracker.containsKey(jobId)){
			BulkProcessProgressTrackerVO bulk = bulkProcessTracker.get(jobId);
			status = bulk.isCompleted();
		}
		/** Return */
		return status;
	}
	
	/**
	 * Fetch Bulk Job status from Interal Tracker
	 * 
	 * @param jobId String - the job id token
	 * @return boolean - job availabilty
	 */
	public synchronized boolean getBulkProcessJobAvailability(String jobId){
		boolean jobAvailability = false;
		// False for null and for ids already purged by cleanupTracker after an hour without
		// update.
		if(jobId != null && bulkProcessTracker.containsKey(jobId)){
			jobAvailability = true;
		}
		/** Return */
		return jobAvailability;
	}
	
	/**
	 * Updates the internal bulk process tracker MAP with the passed id and
	 * completed status state
	 * 
	 * @param String class ID
	 * @param Boolean completed status
	 */
	public synchronized void updateBulkProcessTracker(String id, Boolean isCompleted){
		// Every update refreshes the timestamp, which restarts the one hour expiry window for this
		// job.
		BulkProcessProgressTrackerVO bulk = null;
		boolean exists = false;
		// A null id is stored as a key here, since HashMap accepts null keys.
		if(this.bulkProcessTracker.containsKey(id)){
			bulk = this.bulkProcessTracker.get(id);
			exists = true;
		}else{
			bulk = new BulkProcessProgressTrackerVO();
		}
	
		/** Update the state */
		bulk.setCompleted(isCompleted);
		
		/** Update the time stamp */
		
		bulk.setUpdated(System.currentTimeMillis());
		
		/** Replace the bulk process upload obj into the hashmap */
		if(exists){
			this.bulkProcessTracker.replace(id, bulk);
		}else{
			this.bulkProcessTracker.put(id, bulk);
		}
	}
	
	/**
	 * Iterates through internal tracker map and clears past 60 minutes and older objects
	 * */
	private synchronized void cleanupTracker(){
		// Entries idle for more than 3600000 ms, that is 60 min times 60 s times 1000 ms, are
		// dropped.
		long currTime = System.currentTimeMillis();
		// Ids are collected first and removed after the loop, because removing inside the keySet
		// iteration would throw ConcurrentModificationException.
		List<String> removeList = new ArrayList<String>();
		for (String id : this.bulkProcessTracker.keySet()) {
			if ((currTime - this.bulkProcessTracker.get(id).getUpdated()) > 3600000) {
				removeList.add(id);
			}
		}
		/** Remove */
		for (String id : removeList) {
			this.bulkProcessTracker.remove(id);
		}
	}
	
	/**
	 * Nothing in this class sets this flag, so it stays false.
	 */
	public boolean isInitialized() {
		return initialized;
	}

}
