package com.calneno.common.swing.components;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Transparent panel that paints an image from its top left corner; a null image paints nothing.
 */
public class ImageTile extends JPanel {
	private static final long serialVersionUID = -6203170523370958372L;

	private final ImageIcon imageIcon;

	public ImageTile(ImageIcon imageIcon) {
		super();
		this.imageIcon = imageIcon;
		// Not opaque, so the parent shows through the image's transparent parts and around it.
		setOpaque(false);
		if (imageIcon != null) {
			// With a null image, the default preferred size is kept.
			setPreferredSize(new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight()));
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (imageIcon != null) {
			// Drawn at its natural size, not scaled to the panel.
			g.drawImage(imageIcon.getImage(), 0, 0, this);
		}
	}
}
