/*
 * A fixed-size dialogue holding a 0–100 progress bar that paints its value as text.
 * InstallerGlassPaneHelper creates and shows it while the window is blocked and disposes it in
 * lowerGlassPane. A caller adds it as a property listener on a SwingWorker so that the bar moves.
 */
package io.bellavia.license.gui.dialogues;

import io.bellavia.license.constants.gui.ConstantsColor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 *
 *
 * COMMENTS: Non-modal busy dialogue; its progress bar follows the "progress" of the SwingWorker
 * it listens to
 */

public class BusyDialogue extends JDialog implements PropertyChangeListener {

	private static final long serialVersionUID = -2470213829017454713L;

	private JProgressBar progressBar;

	public BusyDialogue(JFrame owner, String title) {
		// MODELESS makes setVisible(true) return at once, so raiseGlassPane can hand the dialogue
		// back to its caller.
		super(owner, title, Dialog.ModalityType.MODELESS);

		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		panel.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		panel.add(progressBar, BorderLayout.CENTER);

		setContentPane(panel);
		// Closed by the worker only
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		setSize(440, 90);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("progress".equals(evt.getPropertyName())) {
			// A SwingWorker fires "progress" with an Integer from 0 to 100 on the event thread,
			// which matches the bar's range. Other property names, such as "state", are ignored.
			progressBar.setValue((Integer) evt.getNewValue());
		}
	}
}
