package com.calneno.common.threads.interfaces;

/**
 * Adds a forced-stop entry point to Runnable so an owner can end the run loop.
 */
public interface DaemonServiceRunnable extends Runnable {

    /**
     * Inspired by the concept of Kill -9, it is used to indicate a forceful and unsafe shutdown. All run() loops
     * should roll-up to the point where this thread is waiting for an event to be fired, then the convention
     * is to stop waiting, clean-up resources as best as possible, then terminate this thread.
     *
     */
    void kill9();
}
