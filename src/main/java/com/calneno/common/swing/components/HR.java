package com.calneno.common.swing.components;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Horizontal rule: a thin light grey line of the given width.
 */
public class HR extends JPanel {
	private static final long serialVersionUID = 2850036851772011513L;

	public HR(int width) {
		super();
		setBackground(new Color(200, 200, 200));
		// 2 px high. The colour shows because a JPanel paints its background by default.
		setPreferredSize(new Dimension(width, 2));
	}
}
