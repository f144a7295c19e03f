/*
 * Declares a single no-argument callback, doReturnToLoginScreen, that implementing classes must
 * supply.
 */
package com.calneno.common.swing.action;

public interface LDGenericSwingLoginActionInterface {

    void doReturnToLoginScreen();


}
