/*
 * Marks a text field invalid with a red line border, and clearErrorBorder restores the
 * look-and-feel default border.
 */
package io.bellavia.license.util;

import io.bellavia.license.constants.gui.ConstantsColor;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;

public abstract class TextFieldBorderUtil {
	/**
	 * UIManager key for the default text field border.
	 */
	public static final String _STANDARD_BORDER = "TextField.border";

	public static void setErrorBorder(JTextField textField, boolean requestFocus) throws Exception {
		textField.setBorder(BorderFactory.createLineBorder(ConstantsColor.COLOR_TEXT_RED));
		if (requestFocus) {
			textField.requestFocusInWindow();
		}
		// Repaint and validate so the new border shows at once.
		textField.repaint();
		textField.validate();
	}

	public static void clearErrorBorder(JTextField textField) throws Exception {
		textField.setBorder(UIManager.getBorder(_STANDARD_BORDER));
		textField.repaint();
		textField.validate();
	}
}
