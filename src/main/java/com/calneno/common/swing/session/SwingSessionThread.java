package com.calneno.common.swing.session;

/**
 * Session maintenance task; currently performs no work.
 */
public class SwingSessionThread implements Runnable {

    /**
     * Declared for subclasses and not read by run.
     */
    protected static final int SLEEP_INTERVAL = 1;

    @Override
    public void run() {}
}
