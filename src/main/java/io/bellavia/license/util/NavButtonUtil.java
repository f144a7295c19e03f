package io.bellavia.license.util;

import io.bellavia.license.values.client.NavigationVO;

/**
 * The purpose of this class is to automatically assist with helping to generate NavigationVOs.
 * <p>
 * <p>
 * Encapsulates the logic of building the NavigationVO.
 */
public abstract class NavButtonUtil {

    /**
     * Generate a button with the provided text.
     *
     * @param doActionButtonField The field we are using to map the screens.
     * @return
     */
    public static NavigationVO generate(final String doActionButtonField) {
        // Defaults to a disabled, unfocused button.
        return generate(doActionButtonField, false);
    }

    /**
     * Generate a button with the provided text and set its state to enabled or disabled.
     *
     * @param doActionButtonField The field we are using to map the screens.
     * @param isActionButtonEnabled The state of the button.
     * @return
     */
    public static NavigationVO generate(final String doActionButtonField, final boolean isActionButtonEnabled) {
        // Defaults to unfocused.
        return generate(doActionButtonField, isActionButtonEnabled, false);
    }

    /**
     * Generate a button with the provided text and set its enabled state and choose whether
     * it is focused on or not.
     *
     * @param doActionButtonField The field we are using to map the screens.
     * @param isActionButtonEnabled The state of the button.
     * @param isActionButtonFocused The focus of the button.
     * @return
     */
    public static NavigationVO generate(final String doActionButtonField, final boolean isActionButtonEnabled, final boolean isActionButtonFocused) {

        //Create the NavigationVO.
        final NavigationVO navErrorButton = new NavigationVO();

        //Set the field of interest.
        navErrorButton.setScreenField(doActionButtonField);

        //Set the button enabled state.
        navErrorButton.setEnabled(isActionButtonEnabled);

        //Set the button focused state.
        navErrorButton.setFocusEnabled(isActionButtonFocused);

        //Done.
        return navErrorButton;

    }

}
