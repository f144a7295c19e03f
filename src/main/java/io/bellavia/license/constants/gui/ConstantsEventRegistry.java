package io.bellavia.license.constants.gui;

public abstract class ConstantsEventRegistry
{
	// Fully qualified class names of the registered event handlers
	public static final String[] EVENT_HANDLERS = {
		"io.bellavia.license.gui.events.ButtonHandler",
		"io.bellavia.license.gui.events.FocusHandler",
		"io.bellavia.license.gui.events.KeyPressHandler",
		"io.bellavia.license.gui.events.MouseHandler" };
}
