/*
 * Builds the trial license creation step with the same image, main panel and navigation layout as
 * the license selection step, using a CreateTrialLicensePanel as the main panel. The trial panel
 * is registered under its own field key during construction and fetched back on every refresh.
 * refreshScreen has two paths: exactly two values forward the second to the trial panel, while any
 * other call runs focus handling, may refresh navigation, and refreshes the trial panel with no
 * arguments. The warning and password helpers build a payload and re-enter refreshScreen with two
 * values, so they always take the first path.
 */
package io.bellavia.license.gui.screens;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.ImageTile;
import com.calneno.common.swing.gui.LDScreen;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.business.common.ElementPriorityFocusBO;
import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.constants.gui.ConstantsSystemGraphics;
import io.bellavia.license.gui.panels.common.NavigationSubPanel;
import io.bellavia.license.gui.panels.screen3.CreateTrialLicensePanel;
import io.bellavia.license.util.NavButtonUtil;
import io.bellavia.license.util.TextFieldBorderUtil;
import io.bellavia.license.values.client.FormWarningVO;
import io.bellavia.license.values.client.PasswordEntryTrackerVO;

import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Screen3a.
 * Create Trial License Screen
 *
 */
public class Screen3a extends LDScreen {

	private static final long serialVersionUID = 6868454829387637732L;

	private String screenName = ConstantsElements.SYSTEM_SCREENS[3][0];

	/**
	 * Default constructor
	 *
	 * @throws Exception
	 */
	public Screen3a() throws Exception {
		super();
		initializeGUI();
	}

	/**
	 * Initializes the Screen GUI elements The Table Layout arrays define the sizes
	 * of columns and rows within the Swing Component in the cols[] and rows[] field
	 * of the Table Layout Object
	 *
	 * @throws Exception
	 */
	@Override
	public void initializeGUI() throws Exception {
		// Initialize Table Layout
		double cols[] = { 5, 250, TableLayout.FILL, 480, 10 };
		double rows[] = { 0, 420, 80, 5 };
		TableLayout tl = new TableLayout(cols, rows);
		setLayout(tl);
		setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		// Add Image Panel
		ImageTile imagePanel = new ImageTile(LDSwingApplicationRuntime.getGraphicFromApplicationSystem(
				ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_IN_PROGRESS_PANE.name()));

		// Add Main Panel
		CreateTrialLicensePanel trialLicPanel = new CreateTrialLicensePanel(screenName);

		// Navigation Panel
		NavigationSubPanel navigationSubPanel = new NavigationSubPanel(screenName,
				new String[] { ConstantsElements.SCREEN_FIELDS[26], ConstantsElements.SCREEN_FIELDS[27],
						ConstantsElements.SCREEN_FIELDS[28] });

		add(imagePanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		add(trialLicPanel,
				new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		add(navigationSubPanel,
				new TableLayoutConstraints(1, 2, 3, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// refreshScreen casts whatever is stored under this key to CreateTrialLicensePanel, so the
		// panel must be registered here before any refresh.
		setField(ConstantsElements.SCREEN_FIELDS[35], trialLicPanel);
	}

	/**
	 * Refresh Screen Field Values
	 *
	 * @param valueObjects
	 * @throws Exception
	 */
	@Override
	public void refreshScreen(Object... valueObjects) throws Exception {
		CreateTrialLicensePanel trialLicPanel = (CreateTrialLicensePanel) getField(
				ConstantsElements.SCREEN_FIELDS[35]);
		// A second value is a payload for the trial license panel
		if (valueObjects != null && valueObjects.length == 2) {
			// Only the payload reaches the trial panel; the first element, such as the button
			// value built by the helpers below, is not forwarded and no focus or navigation step
			// runs. One value or three values fall to the other branch instead.
			trialLicPanel.refreshScreen(valueObjects[1]);
		} else {
			// Navigation is refreshed only when applyFocus returns false and values were supplied;
			// a true result, or a null array, skips it. A plain refreshScreen() passes an empty
			// array, which counts as supplied.
			boolean focusDefault = ElementPriorityFocusBO.applyFocus(this);
			if ((!focusDefault) && (valueObjects != null)) {
				NavigationSubPanel navigationSubPanel = (NavigationSubPanel) getField(
						ConstantsElements.SCREEN_FIELDS[0]);
				navigationSubPanel.refreshScreen(valueObjects);
			}
			// Runs on every call that is not a two-value payload, after any navigation refresh.
			trialLicPanel.refreshScreen();
		}
		// Both branches end here, so each helper call also makes the screen visible, repaints and
		// revalidates it.
		setVisible(true);
		repaint();
		validate();
	}

	@Override
	public void resetAllFields() {

	}

	@Override
	public void setDisabledAll() {

	}

	@Override
	public void setEnabledAll() {

	}

	public void setDisabled(String fieldName) {

	}

	public void setEnabled(String fieldName) {

	}

	@Override
	public Object getField(String fieldName) {
		return LDSwingApplicationRuntime.getJComponentByName(
				new StringBuilder(String.valueOf(this.screenName)).append("|").append(fieldName).toString());
	}

	@Override
	public void setField(String fieldName, Object fieldObject) {
		LDSwingApplicationRuntime.setJComponentByName(
				new StringBuilder(String.valueOf(this.screenName)).append("|").append(fieldName).toString(),
				fieldObject);
	}

	/**
	 * The first-name and last-name warnings share the label LABELS[51] but use separate warning
	 * fields, 56 and 57.
	 */
	public void showFNameWarning() throws Exception {
		formValidationWarningMessage(ConstantsElements.SCREEN_FIELDS[56], ConstantsElements.LABELS[51], true);
	}

	/**
	 * Clears the error border on the first-name field before sending the hide payload to the trial
	 * panel.
	 */
	public void hideFnameWarning() throws Exception {
		JTextField firstNameField = (JTextField) getField(ConstantsElements.SCREEN_FIELDS[30]);
		TextFieldBorderUtil.clearErrorBorder(firstNameField);
		formValidationWarningMessage(ConstantsElements.SCREEN_FIELDS[56], ConstantsElements.LABELS[51], false);
	}

	public void showLNameWarning() throws Exception {
		formValidationWarningMessage(ConstantsElements.SCREEN_FIELDS[57], ConstantsElements.LABELS[51], true);
	}

	public void hideLnameWarning() throws Exception {
		JTextField lastNameField = (JTextField) getField(ConstantsElements.SCREEN_FIELDS[31]);
		TextFieldBorderUtil.clearErrorBorder(lastNameField);
		formValidationWarningMessage(ConstantsElements.SCREEN_FIELDS[57], ConstantsElements.LABELS[51], false);
	}

	public void showEmailWarning() throws Exception {
		formValidationWarningMessage(ConstantsElements.SCREEN_FIELDS[58], ConstantsElements.LABELS[53], true);
	}

	public void hideEmailWarning() throws Exception {
		JTextField emailField = (JTextField) getField(ConstantsElements.SCREEN_FIELDS[32]);
		TextFieldBorderUtil.clearErrorBorder(emailField);
		formValidationWarningMessage(ConstantsElements.SCREEN_FIELDS[58], ConstantsElements.LABELS[53], false);
	}

	/**
	 * Only clears the border of the first password field; it sends no warning payload, so no
	 * refresh follows.
	 */
	public void hidePWD1Warning() throws Exception {
		JPasswordField pwd1Field = (JPasswordField) getField(ConstantsElements.SCREEN_FIELDS[33]);
		TextFieldBorderUtil.clearErrorBorder(pwd1Field);
	}

	/**
	 * The second-password warning uses field 60 with LABELS[55]; its hide method clears the border
	 * of the field at index 34.
	 */
	public void showPWD2Warning() throws Exception {
		formValidationWarningMessage(ConstantsElements.SCREEN_FIELDS[60], ConstantsElements.LABELS[55], true);
	}

	public void hidePWD2Warning() throws Exception {
		JPasswordField pwd2Field = (JPasswordField) getField(ConstantsElements.SCREEN_FIELDS[34]);
		TextFieldBorderUtil.clearErrorBorder(pwd2Field);
		formValidationWarningMessage(ConstantsElements.SCREEN_FIELDS[60], ConstantsElements.LABELS[55], false);
	}

	/**
	 * Sends the tracker as the second of two values, so it is delivered to the trial panel's
	 * refresh rather than to navigation.
	 */
	public void passwordMonitor(PasswordEntryTrackerVO itemize) throws Exception {
		refreshScreen(NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[27], true, false), itemize);
	}

	/**
	 * Display Warning Messages for form validations
	 *
	 * @param screenField
	 * @param label
	 * @param display
	 * @throws Exception
	 */
	private void formValidationWarningMessage(String screenField, String label, boolean display) throws Exception {
		// display is true to show the warning and false to hide it; refreshScreen then hands the
		// whole object to the trial panel. For showEmailWarning the payload is field 58,
		// LABELS[53], display true.
		FormWarningVO fwvo = new FormWarningVO();
		fwvo.setDisplay(display);
		fwvo.setScreenField(screenField);
		fwvo.setLabel(label);
		refreshScreen(NavButtonUtil.generate(ConstantsElements.SCREEN_FIELDS[27], true, false), fwvo);
	}

	/**
	 * Main Method for GUI Tester
	 *
	 * @param args[]
	 */
	public static void main(String args[]) {
		// Builds the screen, loads images, initializes screens and event handlers, then wraps the
		// screen in a scroll pane inside a TesterJFrame and packs it.
		try {
			Screen3a thisPanel = new Screen3a();
			LDSwingApplicationRuntime.loadApplicationImages();
			LDSwingApplicationInit init = new LDSwingApplicationInit();
			init.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT,
					false);
			init.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
			TesterJFrame frame = new TesterJFrame(thisPanel.getClass().getName());
			JScrollPane scrollPane = new JScrollPane(thisPanel);
			frame.setContentPane(scrollPane);
			frame.pack();
		} catch (Exception e) {
			// A failed setup prints its stack trace only when the debug flag is set, and always
			// ends with terminateJVM.
			if (QKIIceInstallerConstants._DEBUG_UI) {
				e.printStackTrace();
			}
			SystemExitControlBO.terminateJVM();
		}
	}
}
