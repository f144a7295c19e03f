/*
 * Lays out a one-input panel on a TableLayout grid whose column widths match the trial form: a
 * title, one labelled text field (an activation code, going by its name), a divider and a line
 * with a resend-email button. refreshScreen ignores its arguments and only shows, repaints and
 * lays out the panel again. The screen name passed to the constructor scopes the field and button
 * it builds.
 */
package io.bellavia.license.gui.panels.screen4;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.HR;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.util.SwingFormUtil;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Free Trial Email Verification Panel
 * 
 */
public class EmailVerificationPanel extends JPanel {

	private static final long serialVersionUID = 3068913684239543144L;
	/**
	 * Passed to SwingFormUtil when the button and the text field are built, so it must be set
	 * before initializeGUI.
	 */
	protected String screenName = null;

	public EmailVerificationPanel(String screenName) {
		this.screenName = screenName;
		this.initializeGUI();
	}

	/**
	 * Initializes all the elements on the panel.
	 */
	public void initializeGUI() {
		// Rows 0..10 put the title in row 2 and the code field in row 4. A 223-pixel spacer in row
		// 5 pushes the divider (row 6) and the button line (row 8) down the panel. The columns
		// repeat those of CreateTrialLicensePanel, so elements sit at the same horizontal
		// positions.
		double size[][] = {
			{0, 20, 20, 135, 95, 200, 10, 0}, // Columns
			{0, 45, 30, 15, 40, 223, 2, 20, 25, 20, 0}	// Rows				
		};

		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		// Screen Title
		JLabel text1Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[41], 24, true);
		JLabel text2Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[27], 14, false);
		JLabel text3Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[42], 14, false);

		JButton resendEmailButton = SwingFormUtil.buildButtons(this.screenName, ConstantsElements.SCREEN_FIELDS[54], ConstantsElements.BUTTON_LABELS[13]);
		
		// Fields
		JTextField activationCode = SwingFormUtil.buildTextField(this.screenName, ConstantsElements.SCREEN_FIELDS[55], 6, true, 22, ConstantsColor.COLOR_NAVY_BLUE); 

		HR hr = new HR(430);
		
		// Add the elements to its designated position.
		this.add(text1Label, new TableLayoutConstraints(2, 2, 4, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text2Label, new TableLayoutConstraints(3, 4, 3, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		// The field spans columns 4 and 5, 95 + 200 = 295 px, beside its label in column 3.
		this.add(activationCode, new TableLayoutConstraints(4, 4, 5, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		this.add(hr, new TableLayoutConstraints(3, 6, 5, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		this.add(text3Label, new TableLayoutConstraints(3, 8, 4, 8, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		// The button takes column 5 alone, next to text3Label spanning columns 3 to 4.
		this.add(resendEmailButton, new TableLayoutConstraints(5, 8, 5, 8, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		this.setVisible(true);
	}

	/**
	 * Refresh the screen to setup necessary elements/fields.
	 */
	public void refreshScreen(Object... obj) {
		// Arguments are never read; every call just makes the panel visible, repaints it and
		// validates its layout.
		this.setVisible(true);
		this.repaint();
		this.validate();
	}

	/**
	 * Main method for testing. Creates a JFrame and adds GUI itself to its
	 * display for test viewing of GUI.
	 */
	public static void main(String[] args) {
		try {
			// Builds the panel with SYSTEM_SCREENS[0][0] as its screen name, before the screens
			// and event handlers are set up.
			EmailVerificationPanel thisPanel = new EmailVerificationPanel(ConstantsElements.SYSTEM_SCREENS[0][0]);
			LDSwingApplicationRuntime.loadApplicationImages();
			LDSwingApplicationInit init = new LDSwingApplicationInit();
			init.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH,
					ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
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
