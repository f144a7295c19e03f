package com.calneno.common.swing.session;

import java.util.Collection;

/**
 * SwingSession is a generic interface to an underlying Session implementation.
 * A Session has an id, tracks its creation time, and can store attributes.
 * Since Java Swing desktop has no notion of a user session, for the purpose of
 * managing application state, session is used to replace user session.
 *
 * SwingSession interface is based on JAVA Servlet Session Interface.
 * JAVA Swing Session Interface supports a minimum set of feature currently.
 * More can be added as needs arise.
 */
public interface SwingSession {

    /**
     * Each Session is associated with a unique identifier. This identifier
     * can be used to lookup a Session instance. This method returns the identifier
     * tied to this Session instance.
     *
     * @return the String containing the identifier assigned to this session.
     */
    public String getId();

    /**
     * Returns the time when this session was created, measured
     * in milliseconds since midnight January 1, 1970 GMT.
     *
     * @return a long specifying when this session was created,
     *         expressed in milliseconds since 1/1/1970 GMT
     */
    public long getCreationTime();

    /**
     * Returns the time of the last access of this session,
     * measured in milliseconds since 1/1/1970 GMT.
     *
     * @return a long specifying the timestamp of
     *         this session's last access, measured in milliseconds
     *         since 1/1/1970 GMT
     *
     */
    public long getLastAccessedTime();

    /**
     * This method returns the time the <code>Session</code> should be
     * considered expired if the request is not received.  If the timeout
     * value is negative the <code>Session</code> will never expire.
     *
     * @return an integer time in seconds.
     *         If the timeout value is negative the <code>Session</code> will never expire.
     */
    int getMaxInactiveInterval();

    /**
     * This method specifies the time, in seconds, between successive
     * client requests that the <code>Session</code> will be considered
     * valid.
     * <P>
     * An input parameter less than or equal to zero causes the session
     * to never timeout.
     *
     * @param interval An integer specifying the number
     *                    of seconds.
     *
     */
    void setMaxInactiveInterval(int interval);

    /**
     * Binds the specified attribute value into this Session.
     *
     * @param attrib The name identifying the attribute.
     * @param value The Object to be added to this <code>Session</code>.
     */
    void setAttribute(String attrib, Object value);

    /**
     * Retrieves the Object associated with the given attribute name.
     * If no object was found, returns null.
     *
     * @param attrib The name identifying the attribute.
     * @return the object associated with the attribute identifier, or null if
     *         no object was found.
     */
    public Object getAttribute(String attrib);

    /**
     * Removes the binding for the specified attribute.
     * This method does nothing if the attribute is not found.
     *
     * @param attrib The name identifying the attribute.
     */
    public void removeAttribute(String attrib);

    /**
     * Returns a Collection of all attribute names currently bound in this
     * Session. If the Session is not valid, an empty Collection is returned.
     * If no attribute names are currently bound, an empty Collection is returned.
     *
     * @return a Collection of all attribute names currently bound in this Session.
     */
    public Collection<String> getAttributeNames();

    /**
     * Removes all the attributes in this Session.
     * After this method executes, isValid will return false.
     */
    public void invalidate();

    /**
     * Returns true if this Session is valid.
     * @return true if this Session is valid. False otherwise.
     */
    public boolean isValid();
}
