package com.calneno.common.swing.events;

import java.awt.event.MouseEvent;

/**
 * Receives mouse events from MasterEventRouter: click, enter, exit, press, drag and release.
 */
public interface MouseHandlerInterface {

	/**
	 * doHandle receives the click. Plain mouse moves, without a button held, are never passed on.
	 */
	void doHandle(Object component, MouseEvent e);

	void doHandleMouseOver(Object component, MouseEvent e);

	void doHandleMouseOut(Object component, MouseEvent e);

	void doHandleMousePressed(Object component, MouseEvent e);

	void doHandleMouseDragged(Object component, MouseEvent e);

	void doHandleMouseReleased(Object component, MouseEvent e);
}
