/*
 * Shared AWT colours of the installer screens, given as 0–255 RGB triples and grouped by use. Each
 * one is a single static instance that every component naming it shares; java.awt.Color is
 * immutable, so sharing them cannot leak changes from one screen to another.
 */
package io.bellavia.license.constants.gui;

import java.awt.Color;

public abstract class ConstantsColor
{
	// Backgrounds
	public static final Color COLOR_INSTALLER_BKG = new Color(240, 242, 245);
	public static final Color COLOR_WHITE_COLOR = new Color(255, 255, 255);
	public static final Color COLOR_PANEL_BLUE = new Color(220, 232, 245);
	public static final Color COLOR_DARK_CYAN_COLOR = new Color(0, 139, 139);

	// Text and buttons
	public static final Color COLOR_NAVY_BLUE = new Color(16, 42, 92);
	public static final Color COLOR_CYAN_COLOR = new Color(0, 150, 190);
	public static final Color COLOR_TEXT_RED = new Color(200, 30, 30);

	// Disabled and unmet states, pressed buttons
	public static final Color COLOR_ENGLISH_GREY = new Color(150, 150, 150);
	public static final Color COLOR_LIGHT_GREY = new Color(215, 215, 215);
	public static final Color COLOR_LIGHT_ORANGE = new Color(255, 196, 140);

	// Separator lines
	public static final Color COLOR_LINE_GREY = new Color(190, 190, 190);
}
