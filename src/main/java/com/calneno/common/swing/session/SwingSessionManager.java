package com.calneno.common.swing.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Holds one lazily created session for the whole application; getSession is not synchronized, so
 * the first call is expected from a single thread.
 */
public class SwingSessionManager {

    private SwingSession userSession = null;

    /**
     * Returns the user Session, creating it on first use.
     *
     */
    public SwingSession getSession() {
        // The session is created only once and then reused on every later call.
        if (userSession == null) {
            userSession = new NewSwingSession();
        }
        return userSession;
    }

    /**
     * Returns the names of all managed Sessions.
     *
     */
    public Collection<String> getSessionNames() {

    	return (userSession == null) ? new ArrayList<String>() : Collections.singletonList(userSession.getId());
    }

    /**
     * Currently does nothing.
     *
     * @param sessionName identifies Session of interest at Session manager.
     */
    public synchronized void removeSession(String sessionName) {
    }

    private class NewSwingSession extends SwingSessionImpl {

    }
}
