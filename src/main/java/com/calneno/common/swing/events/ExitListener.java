package com.calneno.common.swing.events;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Global exit: closing the window ends the JVM.
 */
public class ExitListener extends WindowAdapter {

	@Override
	public void windowClosing(WindowEvent e) {
		// Status 0 ends the whole JVM at once, with every thread still running.
		System.exit(0);
	}
}
