package com.calneno.common.swing.events;

import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Receives button presses from MasterEventRouter: the action command and the component's name.
 */
public interface ButtonHandlerInterface {

	/**
	 * screenField is the button's component name, which is null when none was set.
	 */
	void doHandle(JButton button, String cmd, String screenField);

	void doHandle(JToggleButton button, String cmd, String screenField);
}
