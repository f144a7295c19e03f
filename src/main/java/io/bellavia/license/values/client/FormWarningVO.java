/*
 * A plain serializable value object for one warning: a show-or-hide flag, the screen field it
 * belongs to, its text and four int coordinates. Each has a getter and setter that stores the
 * value as given, with no checks. The fields default to false, null and 0 until set.
 */
package io.bellavia.license.values.client;

import java.io.Serializable;

/**
 * A form warning to show (or hide) under a field: its text and the layout cell span it takes.
 */
public class FormWarningVO implements Serializable {

	private static final long serialVersionUID = 6420981377212805123L;

	private boolean display;
	private String screenField;
	private String label;
	private int x1;
	private int y1;
	private int x2;
	private int y2;

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public String getScreenField() {
		return screenField;
	}

	public void setScreenField(String screenField) {
		this.screenField = screenField;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getX1() {
		return x1;
	}

	public void setX1(int x1) {
		this.x1 = x1;
	}

	public int getY1() {
		return y1;
	}

	public void setY1(int y1) {
		this.y1 = y1;
	}

	public int getX2() {
		return x2;
	}

	public void setX2(int x2) {
		this.x2 = x2;
	}

	public int getY2() {
		return y2;
	}

	public void setY2(int y2) {
		this.y2 = y2;
	}
}
