/*
 * Every method that touches mutable state is synchronized on the session, so the attribute map,
 * access time and expiry change under one lock. Expiry is lazy: isValid compares the clock each
 * time it is called, and setAttribute, getAttribute and getAttributeNames call it first. The
 * session therefore expires at the first such call after the interval has passed.
 */
package com.calneno.common.swing.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An in-memory SwingSession: a random ID, attributes in a map, and expiry after the inactive
 * interval (none when the interval is zero or less). Reading or writing an attribute counts as
 * an access.
 */
public class SwingSessionImpl implements SwingSession {

    private final String id = UUID.randomUUID().toString();
    private final long creationTime = System.currentTimeMillis();
    private long lastAccessedTime = creationTime;
    /**
     * Seconds. The -1 default means no timeout, so only invalidate ends the session.
     */
    private int maxInactiveInterval = -1;
    private boolean invalidated = false;
    private final Map<String, Object> attributes = new HashMap<>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public synchronized long getLastAccessedTime() {
        return lastAccessedTime;
    }

    @Override
    public synchronized int getMaxInactiveInterval() {
        return maxInactiveInterval;
    }

    @Override
    public synchronized void setMaxInactiveInterval(int interval) {
        this.maxInactiveInterval = interval;
    }

    @Override
    public synchronized void setAttribute(String attrib, Object value) {
        if (isValid()) {
            lastAccessedTime = System.currentTimeMillis();
            attributes.put(attrib, value);
        }
    }

    @Override
    public synchronized Object getAttribute(String attrib) {
        if (!isValid()) {
            return null;
        }
        lastAccessedTime = System.currentTimeMillis();
        return attributes.get(attrib);
    }

    @Override
    public synchronized void removeAttribute(String attrib) {
        attributes.remove(attrib);
    }

    @Override
    public synchronized Collection<String> getAttributeNames() {
        // A copy, so the caller can iterate it after the lock is released.
        return isValid() ? new ArrayList<>(attributes.keySet()) : new ArrayList<>();
    }

    @Override
    public synchronized void invalidate() {
        attributes.clear();
        invalidated = true;
    }

    @Override
    public synchronized boolean isValid() {
        // The interval is in seconds and the elapsed time in milliseconds: with 1800, an idle of
        // 1,800,001 ms expires the session. The long multiply keeps intervals over about 2.1
        // million seconds from overflowing int.
        if (!invalidated && maxInactiveInterval > 0
                && System.currentTimeMillis() - lastAccessedTime > maxInactiveInterval * 1000L) {
            invalidate();
        }
        return !invalidated;
    }
}
