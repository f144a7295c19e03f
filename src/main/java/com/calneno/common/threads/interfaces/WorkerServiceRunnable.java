package com.calneno.common.threads.interfaces;

/**
 * A long running task meant to run as a daemon thread.
 *
 */
public interface WorkerServiceRunnable extends Runnable {
		
	/**
	 * Inspired by the concept of Kill -9, it is used to indicate a forceful shutdown.  All run() loops 
	 * should roll-up to the point where this thread is waiting for an event to be fired, then the convention
	 * is to stop waiting, clean-up resources as best as possible, then terminate this thread.
	 * 
	 */
	public void kill9();
}
