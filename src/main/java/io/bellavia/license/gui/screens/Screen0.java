package io.bellavia.license.gui.screens;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.ImageTile;
import com.calneno.common.swing.gui.LDScreen;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.constants.gui.ConstantsSystemGraphics;
import io.bellavia.license.gui.panels.common.NavigationSubPanel;
import io.bellavia.license.gui.panels.screen0.MainWelcomePanel;

import javax.swing.JScrollPane;

/**
 * Screen0.
 * Simple Welcome Screen.
 *
 */
public class Screen0 extends LDScreen {

	private static final long serialVersionUID = 3975420507024119518L;

	/**
	 * The name is the first entry of row 0 in SYSTEM_SCREENS and prefixes every key used by
	 * getField and setField, so it must match the name the runtime registers for this screen.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[0][0];

	/**
	 * Default constructor
	 *
	 * @throws Exception
	 */
	public Screen0() throws Exception {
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
		// Rows and columns at index 0 and the last index are margins, so content sits at index 1
		// onward; the fixed widths are 5 + 250 + 480 + 10 = 745 pixels, and FILL takes whatever
		// the width leaves beyond that.
		double rows[] = { 0, 420, 80, 5 };
		TableLayout tl = new TableLayout(cols, rows);
		setLayout(tl);
		setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		// Add Image Panel
		ImageTile imagePanel = new ImageTile(LDSwingApplicationRuntime.getGraphicFromApplicationSystem(
				ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_STEP1_BEGIN.name()));

		// Add Main Panel
		MainWelcomePanel mainPanelArea = new MainWelcomePanel(screenName);

		// Navigation Panel
		NavigationSubPanel navigationSubPanel = new NavigationSubPanel(screenName,
				new String[] { ConstantsElements.SCREEN_FIELDS[1], ConstantsElements.SCREEN_FIELDS[2],
						ConstantsElements.SCREEN_FIELDS[3] });

		add(imagePanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		add(mainPanelArea,
				new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		// The navigation bar spans columns 1 to 3, so it also covers the FILL gap between the
		// image and the main panel.
		add(navigationSubPanel,
				new TableLayoutConstraints(1, 2, 3, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
	}

	/**
	 * Refresh Screen Field Values
	 *
	 * @param valueObjects
	 * @throws Exception
	 */
	@Override
	public void refreshScreen(Object... valueObjects) throws Exception {
		if (valueObjects != null) {
			// Navigation values are passed on only when arguments are given; a call with no
			// arguments just shows and lays out the screen again.
			NavigationSubPanel navigationSubPanel = (NavigationSubPanel) getField(ConstantsElements.SCREEN_FIELDS[0]);
			navigationSubPanel.refreshScreen(valueObjects);
		}
		// validate runs after repaint, so the new layout may show only on the next paint.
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

	/**
	 * Set the Field Component Disabled
	 *
	 * @param fieldName
	 */
	public void setDisabled(String fieldName) {

	}

	/**
	 * Set the Field Component Enabled
	 *
	 * @param fieldName
	 */
	public void setEnabled(String fieldName) {

	}

	/**
	 * Retrieve GUI Swing Component By Name
	 *
	 * @param fieldName
	 * @return Object
	 */
	@Override
	public Object getField(String fieldName) {
		// Keys take the form "screenName|fieldName"; String.valueOf turns a null screen name into
		// the text "null" instead of throwing.
		return LDSwingApplicationRuntime.getJComponentByName(
				new StringBuilder(String.valueOf(this.screenName)).append("|").append(fieldName).toString());
	}

	/**
	 * Set GUI Swing Component By Name
	 *
	 * @param fieldName
	 * @param fieldObject
	 */
	@Override
	public void setField(String fieldName, Object fieldObject) {
		LDSwingApplicationRuntime.setJComponentByName(
				new StringBuilder(String.valueOf(this.screenName)).append("|").append(fieldName).toString(),
				fieldObject);
	}

	/**
	 * Main Method for GUI Tester
	 *
	 * @param args[]
	 */
	public static void main(String args[]) {
		try {
			// The screen is built before images load and screens are registered, so its
			// constructor has to work without that setup.
			Screen0 thisPanel = new Screen0();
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
			// Any failure ends the JVM; the stack trace is printed only when _DEBUG_UI is set.
			if (QKIIceInstallerConstants._DEBUG_UI) {
				e.printStackTrace();
			}
			SystemExitControlBO.terminateJVM();
		}
	}
}
