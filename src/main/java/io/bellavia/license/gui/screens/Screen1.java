package io.bellavia.license.gui.screens;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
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
import io.bellavia.license.gui.panels.common.InstallerBanner;
import io.bellavia.license.gui.panels.common.NavigationSubPanel;
import io.bellavia.license.gui.panels.screen1.EULADisplayPanel;

import javax.swing.JScrollPane;

/**
 * Screen1.
 * Terms of Agreement and Simple Header Information Screen.
 *
 */
public class Screen1 extends LDScreen {

	private static final long serialVersionUID = 1261485673201804601L;

	/**
	 * Row 1 of SYSTEM_SCREENS supplies this screen's name, which prefixes every key used by
	 * getField and setField.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[1][0];

	/**
	 * Default constructor
	 *
	 * @throws Exception
	 */
	public Screen1() throws Exception {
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
		double cols[] = { 5, TableLayout.FILL, 10 };
		// There is one content column between the 5 and 10 pixel margins; the fixed rows add up to
		// 82 + 338 + 80 + 5 = 505 pixels, with 82 for the banner, 338 for the agreement and 80 for
		// navigation.
		double rows[] = { 0, 82, 338, 80, 5 };
		TableLayout tl = new TableLayout(cols, rows);
		setLayout(tl);
		setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		// Header Panel
		InstallerBanner bannerHeaderArea = new InstallerBanner(screenName, ConstantsElements.LABELS[6],
				ConstantsElements.LABELS[7]);

		// Content Panel
		EULADisplayPanel eulaPanelDetailArea = new EULADisplayPanel(screenName);
		// Navigation Panel
		NavigationSubPanel navigationSubPanel = new NavigationSubPanel(screenName,
				new String[] { ConstantsElements.SCREEN_FIELDS[6], ConstantsElements.SCREEN_FIELDS[7],
						ConstantsElements.SCREEN_FIELDS[8] });

		// Each panel fills exactly one cell in column 1, stacked in rows 1, 2 and 3.
		add(bannerHeaderArea,
				new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		add(eulaPanelDetailArea,
				new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		add(navigationSubPanel,
				new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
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
			// The navigation panel is looked up by the key "screenName|" followed by
			// SCREEN_FIELDS[0], so it must have been registered under that key, or the call on it
			// fails.
			NavigationSubPanel navigationSubPanel = (NavigationSubPanel) getField(ConstantsElements.SCREEN_FIELDS[0]);
			navigationSubPanel.refreshScreen(valueObjects);
		}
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

	/**
	 * Retrieve GUI Swing Component By Name
	 *
	 * @param fieldName
	 * @return Object
	 */
	@Override
	public Object getField(String fieldName) {
		// Keys are "screenName|fieldName", the same form setField uses, so a value stored through
		// setField can be read back here.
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
			Screen1 thisPanel = new Screen1();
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
			if (QKIIceInstallerConstants._DEBUG_UI) {
				e.printStackTrace();
			}
			// Any setup exception ends the JVM; the trace is printed only when _DEBUG_UI is set.
			SystemExitControlBO.terminateJVM();
		}
	}
}
