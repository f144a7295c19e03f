package com.calneno.common.swing.events;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * Receives key events from MasterEventRouter once the key is released, so the field's text
 * already holds the typed character.
 */
public interface KeyPressHandlerInterface {

	/**
	 * Called on release only. The source must be a JComponent.
	 */
	void doHandle(int keyCode, JComponent sourceComponent, KeyEvent e);
}
