/*
 * Lays out a trial-license form on a TableLayout grid and keeps it current through refreshScreen.
 * The form has five labelled inputs (first name, last name, email and two password fields, going
 * by the field names), a divider, and a line holding a button. refreshScreen acts on its single
 * argument. A FormWarningVO gets grid cells from mapMessageToLocation and is then shown or removed
 * as a red message. A PasswordEntryTrackerVO rebuilds the password requirement element. Any other
 * call hides the warnings on the owning Screen3a. The screen name set in the constructor links the
 * panel to that Screen3a and to the runtime component registry.
 */
package io.bellavia.license.gui.panels.screen3;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.HR;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.gui.elements.DynamicPasswordRequirementElement;
import io.bellavia.license.gui.screens.Screen3a;
import io.bellavia.license.util.SwingFormUtil;
import io.bellavia.license.values.client.FormWarningVO;
import io.bellavia.license.values.client.PasswordEntryTrackerVO;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
* Create Trial License Panel
* 
*/
public class CreateTrialLicensePanel extends JPanel {

	private static final long serialVersionUID = 8097035549821744912L;
	/**
	 * Name under which the runtime holds the owning Screen3a; it also scopes the built fields and
	 * prefixes the registry key of the password tracker element.
	 */
	protected String screenName = null;
	
	public CreateTrialLicensePanel(String screenName) {
		this.screenName = screenName;
		// Runs only after screenName is assigned, because layout building uses it for field names
		// and the tracker registry key.
		this.initializeGUI();
	}
	
	/**
	* Initializes all the elements on the panel.
	*/
	public void initializeGUI() {
		// Sizes are in pixels for columns 0..7 and rows 0..19. Even rows 4 to 12 hold the five
		// label/field pairs. The 10-pixel odd rows 5 to 13 beneath them are the cells
		// mapMessageToLocation hands out for warnings. Row 15 (2 px) holds the divider and row 17
		// the button line. Adding a row shifts every index used here and in mapMessageToLocation.
		double size[][] = {
			{0, 20, 20, 135, 95, 200, 10, 0}, // Columns
			{0, 45, 30, 15, 40, 10, 40, 10, 40, 10, 40, 10, 40, 10, 13, 2, 20, 25, 20, 0}	// Rows				
		};

		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		// Screen Title
		JLabel text1Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[16], 24, true);
		JLabel text2Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[17], 14, true);
		JLabel text3Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[18], 14, true);
		JLabel text4Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[19], 14, true);
		JLabel text5Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[20], 14, true);
		JLabel text6Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[21], 14, true);
		JLabel text7Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[22], 14, false);

		JButton useOTPCodeButton = SwingFormUtil.buildButtons(this.screenName, ConstantsElements.SCREEN_FIELDS[29], ConstantsElements.BUTTON_LABELS[4]);
		
		// Fields
		JTextField firstName = SwingFormUtil.buildTextField(this.screenName, ConstantsElements.SCREEN_FIELDS[30], 30, true, 22, ConstantsColor.COLOR_NAVY_BLUE); 
		JTextField lastName = SwingFormUtil.buildTextField(this.screenName, ConstantsElements.SCREEN_FIELDS[31], 30, true, 22, ConstantsColor.COLOR_NAVY_BLUE); 
		JTextField email = SwingFormUtil.buildTextField(this.screenName, ConstantsElements.SCREEN_FIELDS[32], 255, true, 22, ConstantsColor.COLOR_NAVY_BLUE); 
		JPasswordField password1 = SwingFormUtil.buildPasswordColorField(this.screenName, ConstantsElements.SCREEN_FIELDS[33], 30, true, 22, ConstantsColor.COLOR_NAVY_BLUE);
		JPasswordField password2 = SwingFormUtil.buildPasswordColorField(this.screenName, ConstantsElements.SCREEN_FIELDS[34], 30, true, 22, ConstantsColor.COLOR_NAVY_BLUE);

		HR hr = new HR(430);
		
		// Add the elements to its designated position.
		this.add(text1Label, new TableLayoutConstraints(2, 2, 4, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		// Labels sit in column 3 (135 px), while the title above spans columns 2 to 4, so it
		// starts 20 px further left.
		this.add(text2Label, new TableLayoutConstraints(3, 4, 3, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text3Label, new TableLayoutConstraints(3, 6, 3, 6, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text4Label, new TableLayoutConstraints(3, 8, 3, 8, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text5Label, new TableLayoutConstraints(3, 10, 3, 10, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text6Label, new TableLayoutConstraints(3, 12, 3, 12, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		// Each field spans columns 4 and 5, 95 + 200 = 295 px wide, on the same row as its label.
		this.add(firstName, new TableLayoutConstraints(4, 4, 5, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		this.add(lastName, new TableLayoutConstraints(4, 6, 5, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		this.add(email, new TableLayoutConstraints(4, 8, 5, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		this.add(password1, new TableLayoutConstraints(4, 10, 5, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		this.add(password2, new TableLayoutConstraints(4, 12, 5, 12, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		this.add(hr, new TableLayoutConstraints(3, 15, 5, 15, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		this.add(text7Label, new TableLayoutConstraints(3, 17, 4, 17, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		// The button takes column 5 alone, beside text7Label, which spans columns 3 to 4 in row
		// 17.
		this.add(useOTPCodeButton, new TableLayoutConstraints(5, 17, 5, 17, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		// An empty tracker is placed at build time so the requirement element exists before any
		// refresh; later refreshes replace it through the same registry key.
		this.addUpdatePasswordTrackerElement(new PasswordEntryTrackerVO());

		this.setVisible(true);
	}
	
	/**
	* Refresh the screen to setup necessary elements/fields.
	*/
	public void refreshScreen(Object... obj) throws Exception {
		// Only a call with exactly one FormWarningVO shows or hides a field warning. A null array,
		// no arguments, several arguments or another type all reach the reset branch.
		if (obj != null && obj.length == 1 && obj[0] instanceof FormWarningVO) {
			FormWarningVO fwvo = (FormWarningVO)obj[0];
			fwvo = this.mapMessageToLocation(fwvo);
			this.refreshInformationMessage(fwvo);
		}
		// In which case there is dynamic password element to update.
		else if (obj != null && obj.length == 1 && obj[0] instanceof PasswordEntryTrackerVO) {
			this.addUpdatePasswordTrackerElement(((PasswordEntryTrackerVO)obj[0]));
		}
		// In which case the call is to reset the entire screen.
		else {
			// The flags are tested by separate ifs, not else-if, so every field whose error flag
			// is set has its warning hidden in one pass.
			QKISingleton qki = QKISingleton.getInstance();
			Screen3a screen = (Screen3a)LDSwingApplicationRuntime.getSystemJPanelScreensByName(this.screenName);
			if (qki.isFreeTrialFNAMEErrorCondition()) {
				screen.hideFnameWarning();
			} if (qki.isFreeTrialLNAMEErrorCondition()) {
				screen.hideLnameWarning();
			} if (qki.isFreeTrialEMAILErrorCondition()) {
				screen.hideEmailWarning();
			} if (qki.isFreeTrialPWD1ErrorCondition()) {
				screen.hidePWD1Warning();
			} if (qki.isFreeTrialPWD2ErrorCondition()) {
				screen.hidePWD2Warning();
			}
		}
	
		// Runs after every branch so components added or removed above are laid out and drawn.
		this.setVisible(true);
		this.repaint();
		this.validate();
	}
	
	/**
	* Maps the message to location to display it accordingly.
	*/
	private FormWarningVO mapMessageToLocation(FormWarningVO fwvo) {
		// A null fwvo, or one without a screen field, is returned untouched.
		if (fwvo != null && fwvo.getScreenField() != null) {
			// Maps each warning key to {x1, y1, x2, y2}: columns 4 to 5 in the 10-pixel row just
			// under its input. For example, SCREEN_FIELDS[56] gets {4, 5, 5, 5}, under the field
			// in row 4.
			Map<String, int[]> FIELD_COORDINATES = new HashMap<String, int[]>();
			FIELD_COORDINATES.put(ConstantsElements.SCREEN_FIELDS[56], new int[]{4, 5, 5, 5});
			FIELD_COORDINATES.put(ConstantsElements.SCREEN_FIELDS[57], new int[]{4, 7, 5, 7});
			FIELD_COORDINATES.put(ConstantsElements.SCREEN_FIELDS[58], new int[]{4, 9, 5, 9});
			FIELD_COORDINATES.put(ConstantsElements.SCREEN_FIELDS[59], new int[]{4, 11, 5, 11});
			FIELD_COORDINATES.put(ConstantsElements.SCREEN_FIELDS[60], new int[]{4, 13, 5, 13});

			int[] coords = FIELD_COORDINATES.get(fwvo.getScreenField());

			// A key missing from the map leaves the coordinates already on fwvo unchanged.
			if (coords != null) {
		    	fwvo.setX1(coords[0]);
		    	fwvo.setY1(coords[1]);
		    	fwvo.setX2(coords[2]);
		    	fwvo.setY2(coords[3]);
			}
		}
		
		// Returns the same instance it received, changed in place.
		return fwvo;
	}

	/**
	 * Refreshes an information message.
     * */
	private void refreshInformationMessage(FormWarningVO fwvo) {
		Screen3a screen = (Screen3a)LDSwingApplicationRuntime.getSystemJPanelScreensByName(this.screenName);

		JLabel instructionalMessage = null;
		// When display is set, a size-9 red label prefixed with two spaces is added at the cells
		// on fwvo; otherwise the stored label is removed.
		if (fwvo.isDisplay()) {
			instructionalMessage = SwingFormUtil.buildLabel("  " + fwvo.getLabel(), 9, false);
			instructionalMessage.setForeground(ConstantsColor.COLOR_TEXT_RED);
			this.add(instructionalMessage, new TableLayoutConstraints( fwvo.getX1(), fwvo.getY1(), fwvo.getX2(), 
			fwvo.getY2(), TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));

			// Stores the label on the Screen3a under the same field key so removeDynamicField can
			// find it when a non-display warning for that field arrives.
			screen.setField(fwvo.getScreenField(), instructionalMessage);
		}
		else {
			this.removeDynamicField(fwvo.getScreenField());
		}
	}
	
	/**
	 * Add the password tracker element to the UI. Safety check is to remove the old element in which case it exists,
	 * to make sure no old element is in the way.
     * */
	private void addUpdatePasswordTrackerElement(PasswordEntryTrackerVO petvo) {
		// Check if a previous element is available and remove it, then add to the UI.
		// Handles the refresh screen situation.
		DynamicPasswordRequirementElement dynaElement = 
			(DynamicPasswordRequirementElement)LDSwingApplicationRuntime.getJComponentByName(this.screenName + "|" + ConstantsElements.SCREEN_FIELDS[25]);

		// Lookup and registration share the key screenName + "|" + SCREEN_FIELDS[25]. A null
		// result, as on the first call from initializeGUI, means there is nothing to remove.
		if (dynaElement != null) {
			this.remove(dynaElement);
		}
		
		dynaElement = new DynamicPasswordRequirementElement(this.screenName, petvo);
		// The element fills columns 4 to 5 of row 11, the 10-pixel row under the first password
		// field.
		this.add(dynaElement, new TableLayoutConstraints(4, 11, 5, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		// Registering the new element lets the next call find and remove it, so elements do not
		// pile up across refreshes.
		LDSwingApplicationRuntime.setJComponentByName(this.screenName + "|" + ConstantsElements.SCREEN_FIELDS[25], dynaElement);
	}
	
	/**
	 * Removes a dynamically added field from the panel/element.
	 * */
	private void removeDynamicField(String screenField) {
		Screen3a screen = (Screen3a)LDSwingApplicationRuntime.getSystemJPanelScreensByName(this.screenName);
		// Looks up the label stored by refreshInformationMessage; if none was stored for this key,
		// nothing is removed.
		JLabel instructionalMessage = (JLabel)screen.getField(screenField);
		if (instructionalMessage != null) {
			this.remove(instructionalMessage);
		}
	}
	
	/**
	* Main method for testing. Creates a JFrame and adds GUI itself to its display for test viewing of GUI.
	*/
	public static void main(String[] args) {
		try {
			// The panel is built with SYSTEM_SCREENS[3][0] as its screen name, before initScreens
			// and initEventHandling run.
			CreateTrialLicensePanel thisPanel = new CreateTrialLicensePanel(ConstantsElements.SYSTEM_SCREENS[3][0]);
			LDSwingApplicationRuntime.loadApplicationImages();
	    	LDSwingApplicationInit init = new LDSwingApplicationInit();
			init.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			init.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);	
	        TesterJFrame frame = new TesterJFrame(thisPanel.getClass().getName());
	        JScrollPane scrollPane = new JScrollPane(thisPanel);
			frame.setContentPane(scrollPane);
			frame.pack();
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the stack trace is printed and the JVM is ended through
			// SystemExitControlBO.
			SystemExitControlBO.terminateJVM();
		}
	}
}
