/*
 * Counts suspicious events for each requesting IP address and turns those counts into a block
 * decision. Each update method takes the record for an IP, or creates one with its address set,
 * adds one to a single counter and stores the record back under the same key. Each check method
 * reads one counter and gives 0 for an IP with no record. isBlackList compares those readings
 * against fixed thresholds. All map access goes through methods synchronized on the one shared
 * instance, which is created when the class loads.
 */
package com.calneno.common.application.security;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.IntrusionDetectionVO;

import java.util.HashMap;

public class IntrusionDetectionSingleton {

	private static IntrusionDetectionSingleton		_INSTANCE					= new IntrusionDetectionSingleton();
	protected final Logger							log							= LogManager.getLogger(this.getClass().getName());
	/**
	 * Each threshold is inclusive: an IP is blacklisted once its count reaches the value. SQL and
	 * JavaScript injection take two events, a malicious header or bot hit takes one, public access
	 * takes eight and private secure access takes three.
	 */
	private final static int						_SQL_INJECTION_DETECTION_THRESHOLD		= 2;
	private final static int						_PUBLIC_ABUSE_THRESHOLD		= 8;
	private final static int						_SECURE_SIGNUP_ABUSE_THRESHOLD		= 3;
	private final static int						_JS_INJECTION_DETECTION_THRESHOLD		= 2;
	private final static int						_MALICIOUS_HEADER_DETECTION_THRESHOLD		= 1;
	private final static int						_HTTP_BOT_DETECTION_THRESHOLD		= 1;
	/**
	 * Keyed by the IP string exactly as callers pass it, so two spellings of one address get
	 * separate records; as a HashMap it also accepts a null key.
	 */
	private HashMap<String, IntrusionDetectionVO>	idsMap;
	// keeps records per IP address
	private boolean									initialized;

	private IntrusionDetectionSingleton() {
		this.initialize();
	}

	public static IntrusionDetectionSingleton getInstance() {
		return _INSTANCE;
	}

	/**
	 * Runs from the private constructor, so initialized is already true by the time getInstance
	 * can return the instance.
	 */
	private void initialize() {
		this.idsMap = new HashMap<String, IntrusionDetectionVO>();
		this.initialized = true;
	}

	// write functions
	/**
	 * @param requestIP
	 *            - a string version of the requestors IP address
	 */
	public synchronized void updateSQL(String requestIP) {
		log.warn("Recorded SQL Injection Parameters from: [" + requestIP + "]");
		IntrusionDetectionVO idsVO = null;
		// The removed record is the same object that is put back after the increment, so the net
		// effect is an in-place update; no other thread sees the missing entry because the whole
		// method holds the lock.
		if (this.idsMap.containsKey(requestIP)) {
			idsVO = this.idsMap.remove(requestIP); // remove
		} else {
			idsVO = new IntrusionDetectionVO();
			idsVO.setIpAddress(requestIP);
		}
		int newSqlInjection = idsVO.getSqlInjection();
		newSqlInjection++;
		idsVO.setSqlInjection(newSqlInjection);
		this.idsMap.put(requestIP, idsVO);
	}

	public synchronized void updateMaliciousHeader(String requestIP) {
		log.warn("Recorded Malicious Header Parameters from: [" + requestIP + "]");
		IntrusionDetectionVO idsVO = null;
		if (this.idsMap.containsKey(requestIP)) {
			idsVO = this.idsMap.remove(requestIP); // remove
		} else {
			idsVO = new IntrusionDetectionVO();
			idsVO.setIpAddress(requestIP);
		}
		int newMaliciousHeader = idsVO.getMaliciousHeader();
		newMaliciousHeader++;
		idsVO.setMaliciousHeader(newMaliciousHeader);
		this.idsMap.put(requestIP, idsVO);
	}

	public synchronized void updateJS(String requestIP) {
		log.warn("Recorded JavaScript Attack Parameters from: [" + requestIP + "]");
		IntrusionDetectionVO idsVO = null;
		if (this.idsMap.containsKey(requestIP)) {
			idsVO = this.idsMap.remove(requestIP); // remove
		} else {
			idsVO = new IntrusionDetectionVO();
			idsVO.setIpAddress(requestIP);
		}
		int newJS = idsVO.getJavaScriptinjection();
		newJS++;
		idsVO.setJavaScriptinjection(newJS);
		this.idsMap.put(requestIP, idsVO);
	}

	public synchronized void updateBOT(String requestIP) {
		log.warn("Recorded Possible BOT Attack from: [" + requestIP + "]");
		IntrusionDetectionVO idsVO = null;
		if (this.idsMap.containsKey(requestIP)) {
			idsVO = this.idsMap.remove(requestIP); // remove
		} else {
			idsVO = new IntrusionDetectionVO();
			idsVO.setIpAddress(requestIP);
		}
		int newBOT = idsVO.getBotAttack();
		newBOT++;
		idsVO.setBotAttack(newBOT);
		this.idsMap.put(requestIP, idsVO);
	}

	/**
	 * This method and updatePrivateAccess log nothing, unlike the other updates, so these two
	 * counts show only through the check methods and getReport.
	 */
	public synchronized void updatePublicAccess(String requestIP) {
		IntrusionDetectionVO idsVO = null;
		if (this.idsMap.containsKey(requestIP)) {
			idsVO = this.idsMap.remove(requestIP); // remove
		} else {
			idsVO = new IntrusionDetectionVO();
			idsVO.setIpAddress(requestIP);
		}
		int oldPublicAbuse = idsVO.getPublicAccessAbuse();
		oldPublicAbuse++;
		idsVO.setPublicAccessAbuse(oldPublicAbuse);
		this.idsMap.put(requestIP, idsVO);
	}

	/**
	 * Feeds checkSecureAPIAbuse, whose count isBlackList compares against the signup abuse
	 * threshold of three.
	 */
	public synchronized void updatePrivateAccess(String requestIP) {
		IntrusionDetectionVO idsVO = null;
		if (this.idsMap.containsKey(requestIP)) {
			idsVO = this.idsMap.remove(requestIP); // remove
		} else {
			idsVO = new IntrusionDetectionVO();
			idsVO.setIpAddress(requestIP);
		}
		int oldPrivateAbuse = idsVO.getPrivateSecureAbuse();
		oldPrivateAbuse++;
		idsVO.setPrivateSecureAbuse(oldPrivateAbuse);
		this.idsMap.put(requestIP, idsVO);
	}

	// read functions
	/**
	 * @param requestIP
	 *            - a string version of the requestors IP address
	 * @return the count of suspected attacks from the particular IP
	 */
	public synchronized int checkSQLCount(String requestIP) {
		// 0 for an IP with no record. The read methods hold the same lock as the updates.
		int returnValue = 0;
		if (this.idsMap.containsKey(requestIP)) {
			returnValue = this.idsMap.get(requestIP).getSqlInjection();
		}
		return returnValue;
	}

	/**
	 * @param requestIP
	 *            - a string version of the requestors IP address
	 * @return the count of suspected attacks from the particular IP
	 */
	public synchronized int checkJSCount(String requestIP) {
		int returnValue = 0;
		if (this.idsMap.containsKey(requestIP)) {
			returnValue = this.idsMap.get(requestIP).getJavaScriptinjection();
		}
		return returnValue;
	}

	public synchronized int checkMaliciousHeaderCount(String requestIP) {
		int returnValue = 0;
		if (this.idsMap.containsKey(requestIP)) {
			returnValue = this.idsMap.get(requestIP).getMaliciousHeader();
		}
		return returnValue;
	}

	public synchronized int checkPublicAbuse(String requestIP) {
		int returnValue = 0;
		if (this.idsMap.containsKey(requestIP)) {
			returnValue = this.idsMap.get(requestIP).getPublicAccessAbuse();
		}
		return returnValue;
	}

	public synchronized int checkSecureAPIAbuse(String requestIP) {
		int returnValue = 0;
		if (this.idsMap.containsKey(requestIP)) {
			returnValue = this.idsMap.get(requestIP).getPrivateSecureAbuse();
		}
		return returnValue;
	}

	public synchronized int checkBOTAbuse(String requestIP) {
		int returnValue = 0;
		if (this.idsMap.containsKey(requestIP)) {
			returnValue = this.idsMap.get(requestIP).getBotAttack();
		}
		return returnValue;
	}

	
	
	/**
	 * Not synchronized itself: each check call takes the lock on its own, so an update from
	 * another thread can land between two of the readings. The tests run in a fixed order and stop
	 * at the first hit. For example, an IP with one SQL event and one bot event passes the SQL
	 * test (1 < 2), then the JavaScript, header, public and private tests, and is blacklisted by
	 * the bot test (1 >= 1).
	 */
	public boolean isBlackList(String requestIP) {
		boolean returnValue = false;
		if (this.checkSQLCount(requestIP) >= _SQL_INJECTION_DETECTION_THRESHOLD) {
			returnValue = true;
		}
		if (!returnValue) {
			if (this.checkJSCount(requestIP) >= _JS_INJECTION_DETECTION_THRESHOLD) {
				returnValue = true;
			}
		}
		if (!returnValue) {
			if (this.checkMaliciousHeaderCount(requestIP) >= _MALICIOUS_HEADER_DETECTION_THRESHOLD) {
				returnValue = true;
			}
		}
		if (!returnValue) {
			if (this.checkPublicAbuse(requestIP) >= _PUBLIC_ABUSE_THRESHOLD) {
				returnValue = true;
			}
		}
		if (!returnValue) {
			if (this.checkSecureAPIAbuse(requestIP) >= _SECURE_SIGNUP_ABUSE_THRESHOLD) {
				returnValue = true;
			}
		}
		if (!returnValue) {
			if (this.checkBOTAbuse(requestIP) >= _HTTP_BOT_DETECTION_THRESHOLD) {
				returnValue = true;
			}
		}
		return returnValue;
	}

	/**
	 * Returns the stored record itself, not a copy, so later updates for that IP change the object
	 * the caller holds; null means the IP has no record.
	 */
	public synchronized IntrusionDetectionVO getReport(String requestIP) {
		IntrusionDetectionVO returnValue = null;
		if (this.idsMap.containsKey(requestIP)) {
			returnValue = this.idsMap.get(requestIP);
		}
		return returnValue;
	}

	public boolean isInitialized() {

		return this.initialized;
	}

}
