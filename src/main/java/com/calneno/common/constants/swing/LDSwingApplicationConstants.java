package com.calneno.common.constants.swing;

/**
 * Swing switches shared by the whole program, public and mutable so that startup code can set
 * them.
 */
public abstract class LDSwingApplicationConstants {

	/**
	 * When true, MasterJFrame ends the JVM through ExitListener as its window closes. Read when the
	 * frame is built, so a program that handles its own exit turns it off before that.
	 */
	public static boolean USE_GLOBAL_EXIT = true;
}
