package io.bellavia.license.constants.gui;

public abstract class ConstantsApplicationGlobalUI
{
	/**
	 * Application title shown to the user.
	 */
	public static final String APPLICATION_NAME = "Ice-IT Quantum Encryption - Installer";//Name of our application

	public static boolean USE_APPLET = false; // Indicates app/applet
	public static final boolean LOAD_SYSTEM_AUDIO = false; // Load system audio
	public static final boolean USE_SPLASH_SCREEN = false; // Use a splash screen

	/**
	 * Initial window size in pixels, 740 by 540.
	 */
	public static final int INITIAL_WINDOW_WIDTH = 740; // Initial width of primary window
	public static final int INITIAL_WINDOW_HEIGHT = 540; // Initial height of primary window

	public static final int VERTICAL_OFFSET = 30; // Vertical offset of windows

	public static final int USER_FORM_FIELD_TEXT_SIZE = 22; // Text size of user form fields
}
