/*
 * Follows a SwingSession from SwingSessionManager through its life: a fresh manager lists no
 * sessions, getSession creates one and then keeps returning it, and a one-second inactivity limit
 * ends it. The sleeps make the test take about two seconds.
 */
package com.calneno.common.swing.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SwingSessionManagerTest {

    @Test
    void sessionIsCreatedFoundAndExpires() throws Exception {
        SwingSessionManager manager = new SwingSessionManager();
        assertEquals(List.of(), List.copyOf(manager.getSessionNames()));

        SwingSession session = manager.getSession();
        session.setAttribute("user", "ann");
        session.setMaxInactiveInterval(1);
        assertSame(session, manager.getSession());
        assertEquals(List.of(session.getId()), List.copyOf(manager.getSessionNames()));
        assertEquals("ann", manager.getSession().getAttribute("user"));

        Thread.sleep(500);
        assertEquals("ann", session.getAttribute("user")); // an access restarts the interval
        Thread.sleep(500);
        assertTrue(session.isValid());
        // 1.1 s without any access passes the 1 s limit, so the session is invalid; after that
        // attributes read as null and setAttribute stores nothing.
        Thread.sleep(1100);
        assertFalse(session.isValid());
        assertNull(session.getAttribute("user"));
        session.setAttribute("user", "bob");
        assertEquals(List.of(), List.copyOf(session.getAttributeNames()));
    }
}
