package com.calneno.common.swing.action;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * Base of the Swing actions: constructing an action runs it at once, on the calling thread.
 */
public abstract class LDGenericSwingAction {

	private static final Logger log = LogManager.getLogger(LDGenericSwingAction.class);

	/**
	 * Runs execute(inputs). A failure is logged when logErrors is set and shown in a message
	 * dialogue when displayErrors is set.
	 */
	public LDGenericSwingAction(Object[] inputs, boolean displayErrors, boolean logErrors) {
		try {
			// The boolean result is not used. Only Exceptions are caught, so Errors still reach
			// the caller.
			execute(inputs);
		} catch (Exception e) {
			if (logErrors) {
				log.error(getClass().getName() + " failed: " + e.getMessage(), e);
			}
			if (displayErrors) {
				// With no master frame built, the parent is null and the dialogue opens centred on
				// the screen.
				JOptionPane.showMessageDialog(LDSwingApplicationRuntime.getMasterFrame(), e.getMessage(), getClass().getSimpleName(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * This runs from the base constructor, before a subclass's own field initialisers have run, so
	 * the work must rest on inputs.
	 */
	protected abstract boolean execute(Object[] inputs) throws Exception;

	/**
	 * Puts the screen in place of the master frame's (or applet's) content. The glass pane stays,
	 * and the window keeps its fixed size.
	 */
	@SuppressWarnings("removal")
	protected void displayScreenWithoutScrollpane(JPanel screen, boolean useApplet) {
		// With useApplet set, initMasterApplet must have run first; otherwise initMasterJFrame
		// must have run.
		RootPaneContainer window = useApplet ? LDSwingApplicationRuntime.getMasterApplet() : LDSwingApplicationRuntime.getMasterFrame();
		window.setContentPane(screen);
		((Container) window).validate();
		((Component) window).repaint();
	}
}
