/*
 * Runs two kinds of worker threads, machine ID and ICE IT download, through one shared instance
 * that lets at most one of each kind run at a time. Each kind has its own id counter, an active
 * deque of started workers and a pending deque of workers whose threads exist but are not yet
 * started. A start method either starts the new thread at once or queues it. reportTerminated and
 * uncaughtException remove a finished or failed worker from the active deque and then call
 * promotePendingThreads to start the next queued one. The constructor's initialize call must
 * create all four deques before the start and kill-all methods are used, since those methods use
 * the deques without null checks.
 */
package io.bellavia.license.threads.semaphore;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.threads.interfaces.WorkerServiceRunnable;
import com.calneno.common.values.WorkerThreadVO;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.threads.workers.DownloadIceITPassiveThread;
import io.bellavia.license.threads.workers.MachineIDPassiveThread;

import static io.bellavia.license.constants.application.QKIIceInstallerConstants._DEBUG_THREADS;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the uncaught-exception callback so that it can be set on each worker thread it
 * creates, letting a crash free that worker's slot.
 */
public class WorkerSemaphore implements Thread.UncaughtExceptionHandler {
	/**
	 * Built eagerly during class initialization, so the deques exist before getInstance can return
	 * it.
	 */
	private static WorkerSemaphore _INSTANCE = new WorkerSemaphore();
	public final static String _NAME_MACHINE_ID = "MACHINE_ID";
	/**
	 * With a limit of 1, a second start call queues its worker while the first is still in the
	 * active deque.
	 */
	private final static int _MAX_CONCURRENT_MACHINE_ID_THREADS = 1; // Maximum simultaneously active threads
	/**
	 * Pre-incremented before use, so the first id is 1; ids are only unique within one kind, so
	 * machine ID 1 and download 1 can both exist.
	 */
	private volatile long machineIDCount = 0; 
	/**
	 * Stays null until initialize runs in the constructor.
	 */
	private volatile ArrayDeque<WorkerThreadVO> machineIDActive = null;
	private volatile ArrayDeque<WorkerThreadVO> machineIDPending = null;
	
	public final static String _NAME_ICE_IT_DOWNLOAD = "ICE_IT_DOWNLOAD";
	private final static int _MAX_CONCURRENT_ICE_IT_DOWNLOAD_THREADS = 1; // Maximum simultaneously active threads
	private volatile long iceITDownloadCount = 0; 
	private volatile ArrayDeque<WorkerThreadVO> iceITDownloadActive = null;
	private volatile ArrayDeque<WorkerThreadVO> iceITDownloadPending = null;

	protected final Logger log;
	/**
	 * Written only by initialize; true once all four deques exist.
	 */
	private boolean initialized;
	
	/**
	 * Returns the new worker's id, which callers pass to kill_MachineIDPassiveThreadByID. A queued
	 * worker's thread is created and configured here but is only started later by
	 * promotePendingThreads.
	 */
	public synchronized long startMachineIDPassiveThread() {
		
		// Configure a new worker runnable context
		WorkerServiceRunnable machineIDRunnable = new MachineIDPassiveThread();
		Thread machineIDThread = new Thread(machineIDRunnable);
		
		WorkerThreadVO workerThreadVO = new WorkerThreadVO();
		workerThreadVO.setId(++machineIDCount);
		workerThreadVO.setRunnable(machineIDRunnable);
		workerThreadVO.setThread(machineIDThread);
		
		machineIDThread.setDaemon(false);
		// E.g. the third call names its thread MACHINE_ID_3; uncaughtException relies on this
		// prefix to tell the two kinds apart.
		machineIDThread.setName(_NAME_MACHINE_ID+"_"+workerThreadVO.getId());
		// An exception escaping the worker's run reaches this instance's uncaughtException on that
		// thread.
		machineIDThread.setUncaughtExceptionHandler(this); // Set directly on each worker thread
		machineIDThread.setPriority(Thread.NORM_PRIORITY);
		
		// Example: call one (id 1) finds the deque empty and starts; call two (id 2) finds size 1
		// >= 1 and goes to pending until id 1 leaves the active deque.
		if(machineIDActive.size()>=_MAX_CONCURRENT_MACHINE_ID_THREADS) { // Critical mass of active threads reached
			// Add the thread to the deque
			machineIDPending.add(workerThreadVO);
			if(_DEBUG_THREADS) log.debug("START OF WORKER THREAD ["+machineIDThread.getName()+"] DELAYED / QUEUED - MAXIMUM SIMULTANEOUSLY RUNNING THREADS ARE CURRENTLY ACTIVE");
		} else {
			// Add the thread to the deque
			machineIDActive.add(workerThreadVO);
			machineIDThread.start();
			if(_DEBUG_THREADS) log.info("SEMPAHORE STARTED WORKER THREAD ["+machineIDThread.getName()+"]");
		}
		
		return workerThreadVO.getId();
	}
	
	/**
	 * Same flow as startMachineIDPassiveThread, with its own counter and deques; threads are named
	 * ICE_IT_DOWNLOAD_<id>.
	 */
	public synchronized long startDownloadIceITPassiveThread() {
		
		// Configure a new worker runnable context
		WorkerServiceRunnable downloadIceITRunnable = new DownloadIceITPassiveThread();
		Thread downloadIceITThread = new Thread(downloadIceITRunnable);
		
		WorkerThreadVO workerThreadVO = new WorkerThreadVO();
		workerThreadVO.setId(++iceITDownloadCount);
		workerThreadVO.setRunnable(downloadIceITRunnable);
		workerThreadVO.setThread(downloadIceITThread);
		
		downloadIceITThread.setDaemon(false);
		downloadIceITThread.setName(_NAME_ICE_IT_DOWNLOAD+"_"+workerThreadVO.getId());
		downloadIceITThread.setUncaughtExceptionHandler(this); // Set directly on each worker thread
		downloadIceITThread.setPriority(Thread.NORM_PRIORITY);
		
		if(iceITDownloadActive.size()>=_MAX_CONCURRENT_ICE_IT_DOWNLOAD_THREADS) { // Critical mass of active threads reached
			// Add the thread to the deque
			iceITDownloadPending.add(workerThreadVO);
			if(_DEBUG_THREADS) log.debug("START OF WORKER THREAD ["+downloadIceITThread.getName()+"] DELAYED / QUEUED - MAXIMUM SIMULTANEOUSLY RUNNING THREADS ARE CURRENTLY ACTIVE");
		} else {
			// Add the thread to the deque
			iceITDownloadActive.add(workerThreadVO);
			downloadIceITThread.start();
			if(_DEBUG_THREADS) log.info("SEMPAHORE STARTED WORKER THREAD ["+downloadIceITThread.getName()+"]");
		}
		
		return workerThreadVO.getId();
	}
	
	/**
	 * Active deque first, then pending; returns false when the id is in neither, e.g. when the
	 * worker was already removed.
	 */
	public synchronized boolean kill_MachineIDPassiveThreadByID(long threadID) throws Exception {
		boolean killed = killActive_MachineIDPassiveThreadByID(threadID);
		if(!killed) killed = killPending_MachineIDPassiveThreadByID(threadID);
		return killed;
	}
	
	/**
	 * Sends kill9 and an interrupt to the matching worker, then removes it after the loop has
	 * ended. Removing it frees its active slot, but nothing here starts a pending worker; that
	 * needs promotePendingThreads.
	 */
	private synchronized boolean killActive_MachineIDPassiveThreadByID(long threadID) throws Exception {
		boolean killed = false;
		WorkerThreadVO removeObject = null;
		if(machineIDActive!=null && machineIDActive.size()>0) {
			Iterator<WorkerThreadVO> it = machineIDActive.iterator();
			while(it.hasNext()) {
				WorkerThreadVO candidate = it.next();
				if(candidate.getId()==threadID) {
					removeObject = candidate;
					WorkerServiceRunnable runnable = removeObject.getRunnable();
					Thread thread = removeObject.getThread();
					runnable.kill9();
					thread.interrupt();
					break;
				}
			}
		}
		if(removeObject!=null) {
			machineIDActive.remove(removeObject);
			killed = true;
			if(_DEBUG_THREADS) log.info("SEMAPHORE SENT KILL SIGNAL TO ACTIVE WORKER THREAD ["+removeObject.getThread().getName()+"]");
		}
		return killed;
	}
	
	
	/**
	 * Same search on the pending deque; a worker found here has a thread that was never started,
	 * and removing it means it will never be promoted.
	 */
	private synchronized boolean killPending_MachineIDPassiveThreadByID(long threadID) throws Exception {
		boolean killed = false;
		WorkerThreadVO removeObject = null;
		if(machineIDPending!=null && machineIDPending.size()>0) {
			Iterator<WorkerThreadVO> it = machineIDPending.iterator();
			while(it.hasNext()) {
				WorkerThreadVO candidate = it.next();
				if(candidate.getId()==threadID) {
					removeObject = candidate;
					WorkerServiceRunnable runnable = removeObject.getRunnable();
					Thread thread = removeObject.getThread();
					runnable.kill9();
					thread.interrupt();
					break;
				}
			}
		}
		if(removeObject!=null) {
			machineIDPending.remove(removeObject);
			killed = true;
			if(_DEBUG_THREADS) log.info("SEMAPHORE SENT KILL SIGNAL TO PENDING WORKER THREAD ["+removeObject.getThread().getName()+"]");
		}
		return killed;
	}
	
	
	/**
	 * Pops until empty; an empty deque returns true (0 == 0). If kill9 or interrupt throws, the
	 * exception leaves before the comparison and the rest stay queued.
	 */
	public synchronized boolean killAllActive_MachineIDPassiveThreads() throws Exception {
		int killCount = 0;
		int initialSize = machineIDActive.size();
		while(machineIDActive.size()>0) {
			// Takes from the head of the deque.
			WorkerThreadVO removeObject = machineIDActive.pop();
			WorkerServiceRunnable runnable = removeObject.getRunnable();
			Thread thread = removeObject.getThread();
			runnable.kill9();
			thread.interrupt();
			killCount++;
			if(_DEBUG_THREADS) log.info("SEMAPHORE SENT KILL SIGNAL TO ACTIVE WORKER THREAD ["+removeObject.getThread().getName()+"]");
		}
		return initialSize==killCount;
	}
	
	/**
	 * Same drain as the active variant, applied to queued workers.
	 */
	public synchronized boolean killAllPending_MachineIDPassiveThreads() throws Exception {
		int killCount = 0;
		int initialSize = machineIDPending.size();
		while(machineIDPending.size()>0) {
			WorkerThreadVO removeObject = machineIDPending.pop();
			WorkerServiceRunnable runnable = removeObject.getRunnable();
			Thread thread = removeObject.getThread();
			runnable.kill9();
			thread.interrupt();
			killCount++;
			if(_DEBUG_THREADS) log.info("SEMAPHORE SENT KILL SIGNAL TO PENDING WORKER THREAD ["+removeObject.getThread().getName()+"]");
		}
		return initialSize==killCount;
	}
	
	/**
	 * Active before pending, so the pending loop cannot refill anything; the clear calls run on
	 * deques the loops have already emptied.
	 */
	public synchronized void killAll_MachineIDPassiveThreads() throws Exception {
		killAllActive_MachineIDPassiveThreads();
		killAllPending_MachineIDPassiveThreads();
		machineIDActive.clear();
		machineIDPending.clear();
	}
	
	
	
	/**
	 * Same lookup order as the machine ID variant, on the download deques.
	 */
	public synchronized boolean kill_DownloadIceITPassiveThreadByID(long threadID) throws Exception {
		boolean killed = killActive_DownloadIceITPassiveThreadByID(threadID);
		if(!killed) killed = killPending_DownloadIceITPassiveThreadByID(threadID);
		return killed;
	}
	
	/**
	 * Same search and removal as killActive_MachineIDPassiveThreadByID, on the download active
	 * deque.
	 */
	private synchronized boolean killActive_DownloadIceITPassiveThreadByID(long threadID) throws Exception {
		boolean killed = false;
		WorkerThreadVO removeObject = null;
		if(iceITDownloadActive!=null && iceITDownloadActive.size()>0) {
			Iterator<WorkerThreadVO> it = iceITDownloadActive.iterator();
			while(it.hasNext()) {
				WorkerThreadVO candidate = it.next();
				if(candidate.getId()==threadID) {
					removeObject = candidate;
					WorkerServiceRunnable runnable = removeObject.getRunnable();
					Thread thread = removeObject.getThread();
					runnable.kill9();
					thread.interrupt();
					break;
				}
			}
		}
		if(removeObject!=null) {
			iceITDownloadActive.remove(removeObject);
			killed = true;
			if(_DEBUG_THREADS) log.info("SEMAPHORE SENT KILL SIGNAL TO ACTIVE WORKER THREAD ["+removeObject.getThread().getName()+"]");
		}
		return killed;
	}
	
	
	/**
	 * Same as killPending_MachineIDPassiveThreadByID, on the download pending deque.
	 */
	private synchronized boolean killPending_DownloadIceITPassiveThreadByID(long threadID) throws Exception {
		boolean killed = false;
		WorkerThreadVO removeObject = null;
		if(iceITDownloadPending!=null && iceITDownloadPending.size()>0) {
			Iterator<WorkerThreadVO> it = iceITDownloadPending.iterator();
			while(it.hasNext()) {
				WorkerThreadVO candidate = it.next();
				if(candidate.getId()==threadID) {
					removeObject = candidate;
					WorkerServiceRunnable runnable = removeObject.getRunnable();
					Thread thread = removeObject.getThread();
					runnable.kill9();
					thread.interrupt();
					break;
				}
			}
		}
		if(removeObject!=null) {
			iceITDownloadPending.remove(removeObject);
			killed = true;
			if(_DEBUG_THREADS) log.info("SEMAPHORE SENT KILL SIGNAL TO PENDING WORKER THREAD ["+removeObject.getThread().getName()+"]");
		}
		return killed;
	}
	
	
	/**
	 * Same drain and return rule as killAllActive_MachineIDPassiveThreads.
	 */
	public synchronized boolean killAllActive_DownloadIceITPassiveThreads() throws Exception {
		int killCount = 0;
		int initialSize = iceITDownloadActive.size();
		while(iceITDownloadActive.size()>0) {
			WorkerThreadVO removeObject = iceITDownloadActive.pop();
			WorkerServiceRunnable runnable = removeObject.getRunnable();
			Thread thread = removeObject.getThread();
			runnable.kill9();
			thread.interrupt();
			killCount++;
			if(_DEBUG_THREADS) log.info("SEMAPHORE SENT KILL SIGNAL TO ACTIVE WORKER THREAD ["+removeObject.getThread().getName()+"]");
		}
		return initialSize==killCount;
	}
	
	/**
	 * Same drain and return rule, on the download pending deque.
	 */
	public synchronized boolean killAllPending_DownloadIceITPassiveThreads() throws Exception {
		int killCount = 0;
		int initialSize = iceITDownloadPending.size();
		while(iceITDownloadPending.size()>0) {
			WorkerThreadVO removeObject = iceITDownloadPending.pop();
			WorkerServiceRunnable runnable = removeObject.getRunnable();
			Thread thread = removeObject.getThread();
			runnable.kill9();
			thread.interrupt();
			killCount++;
			if(_DEBUG_THREADS) log.info("SEMAPHORE SENT KILL SIGNAL TO PENDING WORKER THREAD ["+removeObject.getThread().getName()+"]");
		}
		return initialSize==killCount;
	}
	
	/**
	 * Same order and clearing as killAll_MachineIDPassiveThreads.
	 */
	public synchronized void killAll_DownloadIceITPassiveThreads() throws Exception {
		killAllActive_DownloadIceITPassiveThreads();
		killAllPending_DownloadIceITPassiveThreads();
		iceITDownloadActive.clear();
		iceITDownloadPending.clear();
	}
	 
	
	/**
	 * An exception from the machine ID step propagates before the download step runs.
	 */
	public synchronized void killAllWorkerThreads() throws Exception {
		killAll_MachineIDPassiveThreads();
		killAll_DownloadIceITPassiveThreads();
		if(_DEBUG_THREADS) log.info("SEMAPHORE SENT GLOBAL KILL SIGNAL - ALL THREADS STOPPED");
	}
	
	
	/**
	 * Fills free active slots from the pending deques, one kind at a time. Pending workers enter
	 * at the tail through add and leave from the head through pop, so with ids 2 and 3 queued, id
	 * 2 starts first. Each promoted thread is started here for the first time, because queued
	 * threads are never started elsewhere.
	 */
	public synchronized void promotePendingThreads() throws Exception  {
		// MachineID
		if(machineIDPending!=null && machineIDPending.size()>0) {
			if(machineIDActive!=null) {
				while(machineIDActive.size()<_MAX_CONCURRENT_MACHINE_ID_THREADS && !machineIDPending.isEmpty()) {
					WorkerThreadVO workerThreadVO = machineIDPending.pop();
					// push puts the worker at the head of the active deque; with a limit of 1 the
					// order inside it has no effect.
					machineIDActive.push(workerThreadVO);
					Thread machineIDThread = workerThreadVO.getThread();
					machineIDThread.start();
					if(_DEBUG_THREADS) log.info("SEMPAHORE STARTED WORKER THREAD ["+machineIDThread.getName()+"]");
				}
				
			}
		}
		// ICE IT Download
		if(iceITDownloadPending!=null && iceITDownloadPending.size()>0) {
			if(iceITDownloadActive!=null) {
				while(iceITDownloadActive.size()<_MAX_CONCURRENT_ICE_IT_DOWNLOAD_THREADS && !iceITDownloadPending.isEmpty()) {
					WorkerThreadVO workerThreadVO = iceITDownloadPending.pop();
					iceITDownloadActive.push(workerThreadVO);
					Thread downloadIceITThread = workerThreadVO.getThread();
					downloadIceITThread.start();
					if(_DEBUG_THREADS) log.info("SEMPAHORE STARTED WORKER THREAD ["+downloadIceITThread.getName()+"]");
				}
			}
		}
	}
	
	/**
	 * Looks up t in the active deques only, picks the kill method by the runnable's class, and
	 * promotes pending workers even when t was not found. Exceptions are logged and not rethrown.
	 */
	public synchronized void reportTerminated(Thread t) {
		try {
			WorkerThreadVO workerThreadVO = findThreadInQueues(t);
			if(workerThreadVO!=null) {
				// The kill call also signals the reporting thread itself, and its removal from the
				// active deque is what frees the slot for promotion.
				if(workerThreadVO.getRunnable() instanceof MachineIDPassiveThread) kill_MachineIDPassiveThreadByID(workerThreadVO.getId());
				else if(workerThreadVO.getRunnable() instanceof DownloadIceITPassiveThread) kill_DownloadIceITPassiveThreadByID(workerThreadVO.getId());
				else { // Worker thread type not recognized!
					// For an unknown runnable type only kill9 is called; the worker stays in its
					// active deque and keeps its slot.
					if(_DEBUG_THREADS) log.error("COULD NOT CONSUMATE THE SELF-TERMINATION OF A WORKER THREAD - TYPE NOT FOUND");
					WorkerServiceRunnable runnable = workerThreadVO.getRunnable();
					runnable.kill9();
				}
			}
			// Make sure all pending threads are promoted.
			promotePendingThreads();
		} catch(Exception ex) {
			if(_DEBUG_THREADS) log.error("WORKER SEMPAHORE ERROR - " + ex.getMessage(), ex.fillInStackTrace());
		}
	}
	
	
	/**
	 * Cleanup dead worker threads when cooperative clean failures occur. This is 
	 * the event handler that fires when worker threads throw uncaught exceptions.
	 */
	@Override
	public synchronized void uncaughtException(Thread t, Throwable e) {
		// Thread filter to evaluate if this is one of our threads
		try {
			// Synchronized like the start, kill and promote methods, so the queues cannot change
			// while the lookup walks them.
			WorkerThreadVO worker = findThreadInQueues(t);
			// All three branches that fail to match only log; they do not shut down.
			if (worker != null) {
				if (worker.getThread() != null) {
					if (t.equals(worker.getThread())) {
						// Worker thread names are the type name followed by "_" and the worker id
						String name = t.getName();
						// Chooses the kind by the thread-name prefix set in the start methods,
						// whereas reportTerminated chooses by runnable class.
						if (name.startsWith(_NAME_MACHINE_ID + "_")) {
							kill_MachineIDPassiveThreadByID(worker.getId());
						} else if (name.startsWith(_NAME_ICE_IT_DOWNLOAD + "_")) {
							kill_DownloadIceITPassiveThreadByID(worker.getId());
						} else {
							// Goes to the catch below, so an unknown name ends in terminateJVM.
							throw new Exception("SEMAPHORE COULD NOT STOP WORKER THREAD ["+t.getName()+"] - UNKNOWN THREAD - SYSTEM STABILITY COMPROMISED");
						}
						// The freed slot goes to the next pending worker, as in reportTerminated.
						promotePendingThreads();
						// Logged after recovery, so the failure shows up even when promotion
						// started another worker.
						if (_DEBUG_THREADS) log.error("["+t.getName()+ "] WORKER SERVICE HARD FAILURE: " + e.getMessage(), e);
					}
					else if (_DEBUG_THREADS) log.fatal("SEMAPHORE DETECTED UNIDENTIFIABLE THREAD - NOT TRACKED IN ANY ACTIVE QUEUE - SYSTEM STABILITY COMPROMISED! ", e);
				} else if (_DEBUG_THREADS)
					log.fatal("SEMAPHORE DETECTED UNCAUGHT EXCEPTION FROM UNKNOWN THREAD SOURCE - SYSTEM STABILITY COMPROMISED! ", e);
			} else if (_DEBUG_THREADS)
				log.fatal("SEMAPHORE DETECTED UNCAUGHT EXCEPTION FROM UNKNOWN THREAD SOURCE - SYSTEM STABILITY COMPROMISED! ", e);

		} catch (Exception ex) {
			if (_DEBUG_THREADS)
				log.fatal("!!!!!!!!!!!!!!!!!!!!    SEMAPHORE COULD NOT RECOVER FROM FATAL THREAD EXCEPTION - INVOKING TOTAL SERVER SYSTEM SHUTDOWN !!!!!!!!!!!!!!!!!!!! :\r\n", ex.fillInStackTrace());
			// Any exception from lookup, kill or promotion ends here.
			SystemExitControlBO.terminateJVM(); // Worst case scenario
		}
	}
	
	/**
	 * Finds the tracked worker of the given thread in the active queues
	 * @param test
	 * @throws Exception
	 */
	private WorkerThreadVO findThreadInQueues(Thread test) throws Exception {
		// Only active deques are searched, so a pending worker's thread is never found and the
		// method returns null for it.
		List<ArrayDeque<WorkerThreadVO>> queues = coalesceActiveQueues();
		WorkerThreadVO rval = null;
		outerloop:
		for(ArrayDeque<WorkerThreadVO> queue : queues) {
			if(queue!=null && queue.size()>0) {
				Iterator<WorkerThreadVO> it = queue.iterator();
				while(it.hasNext()) {
					WorkerThreadVO candidate = it.next();
					// Thread does not override equals, so this is an identity match against the
					// exact Thread object stored by a start method.
					if(candidate.getThread().equals(test)) {
						rval = candidate;
						break outerloop;
					}
				}
			}
		}
		return rval;
	}
	
	/**
	 * Initialize all internal queues
	 */
	private void initialize() {
		// Stays false if creating a deque throws, in which case terminateJVM is called.
		initialized = false;
		try {
			// Null checks mean a deque that already exists is kept.
			if(machineIDActive==null) machineIDActive = new ArrayDeque<WorkerThreadVO>();
			if(machineIDPending==null) machineIDPending = new ArrayDeque<WorkerThreadVO>();
			
			if(iceITDownloadActive==null) iceITDownloadActive = new ArrayDeque<WorkerThreadVO>();
			if(iceITDownloadPending==null) iceITDownloadPending = new ArrayDeque<WorkerThreadVO>();
			
			initialized = true;
		} catch(Exception e) { 
			if(_DEBUG_THREADS) log.fatal("SEMPAHORE FAILED TO INITIALIZE - SYSTEM STABLITY COMPROMISED! ", e.fillInStackTrace());
			SystemExitControlBO.terminateJVM();
		}
	}
	
	/**
	 * Builds a new list on each call, machine ID deque first; the list holds the deque fields
	 * themselves, so null entries are possible and are skipped by findThreadInQueues.
	 */
	private List<ArrayDeque<WorkerThreadVO>> coalesceActiveQueues() {
		List<ArrayDeque<WorkerThreadVO>> activeQueues = new ArrayList<ArrayDeque<WorkerThreadVO>>();
		
		activeQueues.add(machineIDActive);
		activeQueues.add(iceITDownloadActive);
		
		return activeQueues;
	}
	
	
	 // Constructor
	private WorkerSemaphore() {
		// Logger name
		log = LogManager.getLogger(WorkerSemaphore.class.getName());
		
        // The deques are ready before the static instance is assigned and returned by getInstance.
        initialize();
	}
	
	
	// Guaranteed Singleton
	public static WorkerSemaphore getInstance() {
		// Each call returns the same instance, created during class initialization.
		return _INSTANCE;
	}
	
	public boolean isInitialized() {
		// Read without the lock; the value is set once in the constructor and is not changed
		// later.
		return initialized;
	}

	
}
