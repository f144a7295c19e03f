package io.bellavia.license.constants.gui;

import java.awt.Font;

/**
 * Fonts shared by the installer screens.
 */
public abstract class ConstantsFonts
{
	// Roboto where installed, else the logical font Java falls back to
	public static final Font FONT_ROBOTO_24B = new Font("Roboto", Font.BOLD, 24);
}
