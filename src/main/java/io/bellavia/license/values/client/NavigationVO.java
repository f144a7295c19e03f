package io.bellavia.license.values.client;

import java.io.Serializable;

/**
 * Helper values object allows for the simplification of bean management items such as buttons or links on the pages.
 * If a button needs to be enabled/disabled, that can be accomplished by simply setting the value via this object. 
 */
public class NavigationVO implements Serializable {

	/**
	 * Fixed serialVersionUID keeps serialized copies readable across rebuilds; change it only when
	 * the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = -3029384892793675738L;

	private String screenField;
	/**
	 * Both flags default to false, so a freshly built object describes a disabled, unfocusable
	 * field until a setter is called.
	 */
	private boolean enabled;
	private boolean focusEnabled;
	
	public String getScreenField() {
		return screenField;
	}
	
	public void setScreenField(String screenField) {
		this.screenField = screenField;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isFocusEnabled() {
		return focusEnabled;
	}
	
	public void setFocusEnabled(boolean focusEnabled) {
		this.focusEnabled = focusEnabled;
	}
	
}
