/*
 * Factory methods for the installer's Swing components. Plain labels only get a Roboto font. Every
 * other builder attaches the shared MasterEventRouter for the kind of event its component produces
 * and ends in register, which names the component and stores it in LDSwingApplicationRuntime so it
 * can be looked up later. Text fields also get a length-limiting document before their font,
 * colour and enabled state are set. The builders return the concrete type, so callers need no
 * casts.
 */
package io.bellavia.license.util;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.JPasswordColorField;
import com.calneno.common.swing.events.MasterEventRouter;

import io.bellavia.license.constants.gui.ConstantsColor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Builds the installer's form components. Every component with a field name is named after it,
 * registered under "screenName|field" and wired to the MasterEventRouter.
 */
public abstract class SwingFormUtil {

	/**
	 * Body text size when none is given.
	 */
	private static final int _DEFAULT_POINT_SIZE = 14;

	/**
	 * The font comes from font(), Roboto at the given size, bold or plain. A plain label gets no
	 * listener and is not registered.
	 */
	public static JLabel buildLabel(String text, int pointSize, boolean bold) {
		JLabel label = new JLabel(text);
		label.setFont(font(pointSize, bold));
		return label;
	}

	public static JLabel buildLabel(String text, boolean bold) {
		return buildLabel(text, _DEFAULT_POINT_SIZE, bold);
	}

	/**
	 * A label that reports its mouse events, e.g. the caption beside a radio button.
	 */
	public static JLabel buildClickableLabel(String screenName, String text, int pointSize, boolean bold, String screenField) {
		JLabel label = buildLabel(text, pointSize, bold);
		// The hand cursor marks the label as clickable. The router gets mouse events, because a
		// JLabel fires no action events.
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(MasterEventRouter.getInstance());
		return register(screenName, screenField, label);
	}

	/**
	 * The label is the button's text and so its action command.
	 */
	public static JButton buildButtons(String screenName, String screenField, String label) {
		// The fixed arguments give every installer button the same look: size 13, bold, white and
		// navy from ConstantsColor.
		JButton button = new JButtonIcon(label, 13, true, ConstantsColor.COLOR_WHITE_COLOR, ConstantsColor.COLOR_NAVY_BLUE, SwingConstants.CENTER, true);
		button.addActionListener(MasterEventRouter.getInstance());
		return register(screenName, screenField, button);
	}

	/**
	 * The radio button shows no text (a caption sits beside it); the label is its action command.
	 */
	public static JRadioButton buildRadioButtons(String screenName, String screenField, String label) {
		JRadioButton radio = new JRadioButton();
		// With no text shown, getActionCommand would otherwise fall back to the empty text, so the
		// router would receive an empty command.
		radio.setActionCommand(label);
		radio.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		radio.addActionListener(MasterEventRouter.getInstance());
		return register(screenName, screenField, radio);
	}

	public static JCheckBox buildCheckboxes(String screenName, String screenField, boolean selected) {
		JCheckBox checkbox = new JCheckBox();
		checkbox.setSelected(selected);
		checkbox.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		checkbox.addActionListener(MasterEventRouter.getInstance());
		return register(screenName, screenField, checkbox);
	}

	public static JTextField buildTextField(String screenName, String screenField, int maxChars, boolean enabled, int pointSize, Color color) {
		// Generic, so the JPasswordColorField overload gets its own type back from the same code.
		return buildField(new JTextField(), screenName, screenField, maxChars, enabled, pointSize, color);
	}

	public static JPasswordColorField buildPasswordColorField(String screenName, String screenField, int maxChars, boolean enabled, int pointSize, Color color) {
		return buildField(new JPasswordColorField(), screenName, screenField, maxChars, enabled, pointSize, color);
	}

	/**
	 * Text entry holding at most maxChars characters; reports its keys and focus changes.
	 */
	private static <T extends JTextField> T buildField(T field, String screenName, String screenField, final int maxChars, boolean enabled, int pointSize, Color color) {
		// The limit sits in the document, not in a key listener, so it also holds for pasting and
		// for setText.
		field.setDocument(new PlainDocument() {
			private static final long serialVersionUID = 1L;

			@Override
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
				// An insert that would overflow is dropped whole, not cut. For example, with
				// maxChars 10 and 8 characters held, pasting "abc" (8 + 3 = 11) adds nothing,
				// while "ab" (8 + 2 = 10) fits. A null text is ignored.
				if (text != null && getLength() + text.length() <= maxChars) {
					super.insertString(offset, text, attributes);
				}
			}
		});
		field.setFont(font(pointSize, false));
		field.setForeground(color);
		field.setEnabled(enabled);
		// The router receives both keystrokes and focus gain and loss from each text field.
		field.addKeyListener(MasterEventRouter.getInstance());
		field.addFocusListener(MasterEventRouter.getInstance());
		return register(screenName, screenField, field);
	}

	private static <T extends JComponent> T register(String screenName, String screenField, T component) {
		// The name is the bare field, while the runtime key is "screen|field". Equal field names
		// on two screens therefore get different keys.
		component.setName(screenField);
		LDSwingApplicationRuntime.setJComponentByName(screenName + "|" + screenField, component);
		return component;
	}

	private static Font font(int pointSize, boolean bold) {
		// Builds a new Font on each call. AWT falls back to a default family when Roboto is not
		// installed.
		return new Font("Roboto", (bold ? Font.BOLD : Font.PLAIN), pointSize);
	}
}
