package io.bellavia.license.gui.panels.common;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * Transparent glass pane of the installer window. While it is visible it takes every mouse event
 * and, once focused, every key, so the screen below cannot be used.
 */
public class InstallerGlassPane extends JPanel {

	private static final long serialVersionUID = 5533307146361950640L;

	public InstallerGlassPane() {
		super();

		// The pane is not opaque, so the screen beneath stays visible.
		this.setOpaque(false);

		// Registering any mouse listener, even an empty one, makes this pane the target of mouse
		// events, so they never reach the components below.
		MouseAdapter swallowMouse = new MouseAdapter() { };
		this.addMouseListener(swallowMouse);
		this.addMouseMotionListener(swallowMouse);
		this.addMouseWheelListener(swallowMouse);

		// Keys reach it only while it holds the focus (InstallerGlassPaneHelper asks for it)
		this.addKeyListener(new KeyAdapter() { });
		// Without this, Tab would move the focus out of the pane to the screen's fields.
		this.setFocusTraversalKeysEnabled(false);
	}
}
