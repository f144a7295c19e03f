/*
 * Dialog whose root pane binds the Escape key to hiding and disposing the dialog; JDialog
 * construction calls createRootPane, so the binding exists once the constructor returns.
 */
package com.calneno.common.swing.gui;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class LDDialog extends JDialog {
	private static final long serialVersionUID = -3155301692107426167L;
	private static final String _ESCAPE = "ESCAPE";

	public LDDialog(JFrame owner, String title, Dialog.ModalityType modal) {
		super(owner, title, modal);
	}

	public JRootPane createRootPane() {
		JRootPane rootPane = new JRootPane();

		KeyStroke stroke = KeyStroke.getKeyStroke(_ESCAPE);
		Action escapeAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};

		// WHEN_IN_FOCUSED_WINDOW fires the binding even when a child component holds focus, and
		// the shared name links the input-map entry to the action-map entry.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, _ESCAPE);
		rootPane.getActionMap().put(_ESCAPE, escapeAction);

		return rootPane;
	}
}
