/*
 * Moves keyboard focus to the first input field on a screen that is still too short to be valid.
 * Screen3a checks five fields in a fixed order (first name, last name, email, then two password
 * fields) and stops at the first one that takes focus. Screen3b and Screen4 each check a single
 * activation-code field. Both helpers treat a field shorter than its minimum length as unfinished,
 * enable it, request focus and report true.
 */
package io.bellavia.license.business.common;

import com.calneno.common.swing.gui.LDScreen;

import io.bellavia.license.constants.data.DataConstants;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen3a;
import io.bellavia.license.gui.screens.Screen3b;
import io.bellavia.license.gui.screens.Screen4;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public abstract class ElementPriorityFocusBO {

    /**
     * Returns false only when all five fields already meet their minimum lengths; e.g. with first
     * name filled but last name empty, last name gets focus and email and passwords are not looked
     * at.
     */
    public static boolean applyFocus(Screen3a screen) {
        boolean focusApplied = focusPriorityOrderTextField(screen, ConstantsElements.SCREEN_FIELDS[30], DataConstants._FIRST_NAME_MIN_LENGTH);
        if (!focusApplied) {
            focusApplied = focusPriorityOrderTextField(screen, ConstantsElements.SCREEN_FIELDS[31], DataConstants._LAST_NAME_MIN_LENGTH);
            if (!focusApplied) {
                focusApplied = focusPriorityOrderTextField(screen, ConstantsElements.SCREEN_FIELDS[32], DataConstants._EMAIL_MIN_LENGTH);
                if (!focusApplied) {
                    // Password fields use the JPasswordField helper because their content is read
                    // through getPassword rather than getText.
                    focusApplied = focusPriorityOrderPasswordField(screen, ConstantsElements.SCREEN_FIELDS[33], DataConstants._PASSWORD_MIN_LENGTH);
                    if (!focusApplied) {
                        focusApplied = focusPriorityOrderPasswordField(screen, ConstantsElements.SCREEN_FIELDS[34], DataConstants._PASSWORD_MIN_LENGTH);
                    }
                }
            }
        }
        return focusApplied;
    }

    public static boolean applyFocus(Screen3b screen) {
        return focusPriorityOrderTextField(screen, ConstantsElements.SCREEN_FIELDS[40], DataConstants._ACTIVATION_CODE_LENGTH);
    }

    public static boolean applyFocus(Screen4 screen) {
        return focusPriorityOrderTextField(screen, ConstantsElements.SCREEN_FIELDS[55], DataConstants._ACTIVATION_CODE_LENGTH);
    }

    /**
     * The field is cast to JTextField, so the screen must return that type (or null) for the given
     * key; a missing field yields false.
     */
    private static boolean focusPriorityOrderTextField(LDScreen screen, String screenField, int minimumLength) {
        boolean focusApplied = false;

        JTextField textfield = ((JTextField) screen.getField(screenField));

        String text = (textfield != null) ? textfield.getText() : null;
        // A field with exactly minimumLength characters counts as filled and is skipped.
        if (textfield != null && (text == null || text.length() < minimumLength)) {
            // The field is enabled before focus is requested because a disabled Swing component
            // cannot take focus.
            textfield.setEnabled(true);
            textfield.setRequestFocusEnabled(true);
            textfield.requestFocusInWindow();
            textfield.repaint();
            textfield.validate();
            focusApplied = true;
        }

        return focusApplied;
    }

    private static boolean focusPriorityOrderPasswordField(LDScreen screen, String screenField, int minimumLength) {
        boolean focusApplied = false;

        JPasswordField passwordfield = ((JPasswordField) screen.getField(screenField));

        // String.valueOf turns the char array into a String so its length can be compared in the
        // same way as a text field.
        String text = (passwordfield != null) ? String.valueOf(passwordfield.getPassword()) : null;
        if (passwordfield != null && (text == null || text.length() < minimumLength)) {
            passwordfield.setEnabled(true);
            passwordfield.setRequestFocusEnabled(true);
            passwordfield.requestFocusInWindow();
            passwordfield.repaint();
            passwordfield.validate();
            focusApplied = true;
        }

        return focusApplied;
    }

}
