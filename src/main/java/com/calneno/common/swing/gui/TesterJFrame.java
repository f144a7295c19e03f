/*
 * Shows a fixed 1024x768 frame centred on the screen less 30 pixels of height, shortening it when
 * the screen is too short, and adds the exit listener.
 */
package com.calneno.common.swing.gui;

import com.calneno.common.swing.events.ExitListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class TesterJFrame extends JFrame {
	private static final long serialVersionUID = 920907244668568407L;

	public TesterJFrame(String title) {
		super(title);

		init();
	}

	private void init() {
		int width = 1024;
		int height = 768;

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		double scrW = screenSize.getWidth();
		double scrH = screenSize.getHeight() - 30;

		int x = (int) ((scrW - width) / 2);
		int y = (int) ((scrH - height) / 2);

		// Example: a 1366x768 screen gives scrH 738, so height becomes 728 and y becomes 5, with x
		// at 171.
		if (scrH <= height) {
			height = (int) (scrH - 10);
			y = 5;
		}

		setSize(width, height);
		setLocation(x, y);
		setBackground(Color.gray);
		setVisible(true);
		pack();
		addWindowListener(new ExitListener());
	}
}
