package io.bellavia.license.constants.gui;

public abstract class ConstantsElements
{
// Screens
	// {Label, Class Package Location}
	public static final String[][] SYSTEM_SCREENS = {
		{ "Screen0", "io.bellavia.license.gui.screens.Screen0" },
		{ "Screen1", "io.bellavia.license.gui.screens.Screen1" },
		{ "Screen2", "io.bellavia.license.gui.screens.Screen2" },
		{ "Screen3a", "io.bellavia.license.gui.screens.Screen3a" },
		{ "Screen3b", "io.bellavia.license.gui.screens.Screen3b" },
		{ "Screen4", "io.bellavia.license.gui.screens.Screen4" },
		{ "Screen5", "io.bellavia.license.gui.screens.Screen5" },
		{ "Screen6", "io.bellavia.license.gui.screens.Screen6" },
		{ "Screen7a", "io.bellavia.license.gui.screens.Screen7a" },
		{ "Screen7b", "io.bellavia.license.gui.screens.Screen7b" } };

	// JPanel Fields Order (Labels, TextFields, Radio, Buttons, Links)
	public static final String[] SCREEN_FIELDS = {
		/*Screen 0 - Launch Splash Screen*/"common.navigation.panel", "screen0.navigation.back", "screen0.navigation.next", "screen0.navigation.cancel",
		"",
		// Blank for UpdateEULAForm
		/*Screen 1 - Welcome/EULA Screen*/"common.installer.header.panel", "screen1.navigation.back", "screen1.navigation.next", "screen1.navigation.cancel",
		"screen1.radio.accept", "screen1.radio.decline", "screen1.label.accept", "screen1.label.decline", "", "", "",
		/*Screen 2 - License Type Screen*/"screen2.navigation.back", "screen2.navigation.next", "screen2.navigation.cancel",
		"screen2.radio.trial", "screen2.radio.activation", "screen2.label.trial", "screen2.label.activation", "", "",
		/*Screen 3a - Trial License Screen*/"screen3a.dynamic.password1", "screen3a.navigation.back", "screen3a.navigation.next", "screen3a.navigation.cancel",
		"screen3a.button.useActivationCode", "screen3a.textfield.firstname", "screen3a.textfield.lastname", "screen3a.textfield.email",
		"screen3a.textfield.password1", "screen3a.textfield.password2", "screen3a.trialLicPanel",
		/*Screen 3b - Activation Code Panel Screen*/"screen3b.navigation.back", "screen3b.navigation.next", "screen3b.navigation.cancel",
		"screen3b.button.recoverOTP", "screen3b.textfield.activationCode",
		"screen3b.resend.popup.email",// Contained in popup - not on activation code Panel
		"screen3b.activationCodePanel", "screen3b.info.conditionalAccountWarning", "screen3b.info.didntReceiveWarning",
		"screen3b.info.visitSite", "screen3b.info.email",
		// Blank for UpdateLicensePages
		"", "", "",
		/*Screen 4 - Resend Activation Code Panel Screen*/"",
		"screen4.navigation.back", "screen4.navigation.next", "screen4.navigation.cancel", "screen4.button.resendEmail",
		"screen4.textfield.activationCode",
		// User info fail warnings
		"screen3a.infowarning.firstname", "screen3a.infowarning.lastname", "screen3a.infowarning.email",
		"screen3a.infowarning.password1", "screen3a.infowarning.password2",
		/*Screen 5 - Installation Screen*/"screen5.navigation.back", "screen5.navigation.install", "screen5.navigation.cancel", "", "",
		/*Screen 6 - Progress Screen*/"screen6.navigation.back", "screen6.navigation.install", "screen6.navigation.cancel",
		"screen6.statusPanel", "screen6.statusPanel.progressbar",
		/*Screen 7a - Completed Screen (Tutorials)*/"screen7a.navigation.back", "screen7a.navigation.finish", "screen7a.navigation.cancel",
		"screen7a.checkbox.desktop", "screen7a.checkbox.dock", "screen7a.hyperlink.tutorials",
		// Blank for IncompleteScreen EXE
		"", "",
		// Blank for UpdaterScreen6b
		"", "",
		/*Screen 7b - InCompleted Screen*/"screen7b.navigation.back", "screen7b.navigation.finish", "screen7b.navigation.cancel",
		"",// Blank for UpdaterScreen7b
		"" };

	// JPanel Labels
	public static final String LABELS[] = {
		/*Screen 0 - Launch Splash Screen*/"Welcome to the Ice-IT installer", "", "",
		"The setup process will install Ice-IT on your computer,",
		"<html>Click &quot;<strong>Next</strong> &quot; to continue or &quot;<strong>Cancel</strong> &quot; to exit the installer.</html>",
		"",
		/*Screen 1 - Welcome/EULA Screen*/"End-User License Agreement", "Please read the following agreement carefully",
		"I accept the terms in the License Agreement", "I do not accept the terms in the License Agreement", "",
		/*Screen 2 - License Type Screen*/"Get License", "Free 30-Day Trial", "Use Activation Code",
		/*Screen 3a - Trial License Screen*/"", "", "Free 30-Day Trial", "First Name", "Last Name", "Email", "Password",
		"Retype Password", "Already have a license to Freeze?",
		/*Screen 3b - AC Screen form fields*/"", "", "", "Activate Ice-IT", "Activation Code", "Need a Fresh Activation Code?",
		"Send to email address with a current license", "The activation code failed: ", "Resend Activation Code",
		"If an account exists, you will receive an activation code", "Email Sent: ", "Didn't receive an email?",
		"Please Visit:  https://app.example",
		/*Comments after people visit website*/"Click <BACK> to get a Free Trial License, or ...",
		"Please Visit:  https://app.example to procure a new Activation Code",
		/*Screen 4 - Resend Activation Code Panel Screen*/"Enter a 6-Digit Activation Code (Numbers Only)",
		"There was a problem submitting your Free 30-Day Trial",
		/*Dialogs from trial email submission*/"Invalid Activation Code", "Email Verification", "Resend verification email?",
		"Change Activation Code?",
		"You have already successfully activated - Activate again with a different code?", "",
		/*Screen 5 - Installation Screen*/"Ready to Install", "IceIT activation code accepted - final step",
		"Ready for your new Quantum Super Power?",
		"<html>Click &quot;<strong>Install</strong>&quot; to complete installation.</html>", "",
		/*Screen 3a - Trial Empty Field Warnings [Screen2]*/"Minimum length 1 - Cannot contain numbers", "",
		"Valid email address format required", "", "Passwords must match exactly", "Digit", "Lower Case", "Upper Case",
		"Minimum Length", "Special Character",
		"Adjustment Required", "Unable to Proceed", "Unable to create a free trial license - please try again with a valid activation code",
		"Verification Code", "Resent to: ",
		/*Screen 6 - Progress Screen*/"Installing Ice-IT", "", "",
		"Please wait while IceIT is installed.  This may take several minutes.",
		"Status",
		"Quantum Supremacy Activated",
		"Ice-IT has been installed successfully.  You can now encrypt anything.",
		"Be responsible - always make regular backups of keys and store safely!",
		"<html>Click &quot;<strong>Finish</strong>&quot; to exit the installer.</html>",
		/*Screen 7a - Completed Screen*/"Create shortcuts for Ice-IT in the following locations:", "Add to Dock", "Desktop",
		"<html>Please see our tutorial videos at:  <strong><font color=\"blue\">https://app.example</font></strong></html>",
		"",
		"",
		/*Screen 7b - Incomplete Screen*/"Install could not be completed", "This might happen if Ice-IT doesn't have permission",
		"Please check access restrictions and try again.",
		"<html>See our helpful support videos:  <strong><font color=\"blue\">https://app.example</font></strong></html>",
		"" };

	/**
	 * Indexed by position like the other tables; Finish appears twice at different indexes.
	 */
	public static final String BUTTON_LABELS[] = {
		// Screen navigation buttons
		"< Back", "Next >", "Cancel", "Browse...", "Use Activation Code", "Regenerate OTP", "Finish", "Install",
		// Custom Buttons
		"Display", "Accept", "Decline", "30DayTrial", "ActivationCode", "Resend Activation Code", "Send to Email", "Install >",
		"Execute", "Finish", "Dock", "Desktop" };

}
