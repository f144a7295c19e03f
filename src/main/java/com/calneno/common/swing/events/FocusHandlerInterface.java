package com.calneno.common.swing.events;

/**
 * Receives focus gained and lost events from MasterEventRouter, with the component's name.
 */
public interface FocusHandlerInterface {

	/**
	 * Gained and lost both arrive here, and the arguments do not tell them apart.
	 */
	void doHandle(Object source, String name);
}
