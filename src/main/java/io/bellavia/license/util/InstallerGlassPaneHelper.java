package io.bellavia.license.util;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;

import io.bellavia.license.gui.dialogues.BusyDialogue;

import java.awt.Component;

/**
 * Raises and lowers the installer window's glass pane around background work.
 */
public abstract class InstallerGlassPaneHelper {

	/**
	 * Blocks the window and shows a busy dialogue over the parent component.
	 *
	 * @return the dialogue, to be handed to lowerGlassPane
	 */
	public static BusyDialogue raiseGlassPane(String title, Component parentComponent) {
		// The window is blocked before the dialogue appears, so the screen cannot be used while
		// the dialogue opens.
		raiseBlockingGlassPane();
		BusyDialogue dialogue = new BusyDialogue(LDSwingApplicationRuntime.getMasterFrame(), title);
		// A null parentComponent centres the dialogue on the screen.
		dialogue.setLocationRelativeTo(parentComponent);
		dialogue.setVisible(true);
		return dialogue;
	}

	/**
	 * Blocks the window without a dialogue.
	 */
	public static void raiseBlockingGlassPane() {
		Component glassPane = LDSwingApplicationRuntime.getMasterFrame().getGlassPane();
		glassPane.setVisible(true);
		// Keys reach the glass pane's swallowing listener only while the pane holds the focus.
		glassPane.requestFocusInWindow();
	}

	/**
	 * Closes the dialogue (if any) and unblocks the window; calling it again does no harm.
	 */
	public static void lowerGlassPane(BusyDialogue dialogue) {
		// The glass pane is hidden even when no dialogue is given, which pairs this method with
		// raiseBlockingGlassPane.
		if (dialogue != null) {
			dialogue.setVisible(false);
			dialogue.dispose();
		}
		LDSwingApplicationRuntime.getMasterFrame().getGlassPane().setVisible(false);
	}
}
