/*
 * Abstract panel contract for screens: subclasses build their GUI, refresh from a variable number
 * of arguments, reset or enable and disable all fields, and get or set a field by name.
 */
package com.calneno.common.swing.gui;

import javax.swing.JPanel;

public abstract class LDScreen extends JPanel {
	private static final long serialVersionUID = 2691562255764677482L;

	public LDScreen() {
		super();
	}

	public abstract void initializeGUI() throws Exception;

	public abstract void refreshScreen(Object... obj) throws Exception;

	public abstract void resetAllFields();

	public abstract void setDisabledAll();

	public abstract void setEnabledAll();

	public abstract Object getField(String fieldName);

	public abstract void setField(String fieldName, Object obj);
}
