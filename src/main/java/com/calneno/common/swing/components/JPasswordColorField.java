package com.calneno.common.swing.components;

import java.awt.Color;

import javax.swing.JPasswordField;

/**
 * Password field whose echo dots can be recoloured, e.g. red while the password is not valid.
 */
public class JPasswordColorField extends JPasswordField {
	private static final long serialVersionUID = -1738425061316375201L;

	public JPasswordColorField() {
		super();
	}

	/**
	 * The dots are drawn in the foreground colour.
	 */
	public void setDotColor(Color dotColor) {
		setForeground(dotColor);
		// Asks for a repaint so the dots are redrawn in the new colour.
		repaint();
	}
}
