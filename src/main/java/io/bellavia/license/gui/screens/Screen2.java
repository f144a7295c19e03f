/*
 * Builds the license selection step: an image tile in a 250-pixel left column, a
 * LicenseTypeSelectPanel in a 480-pixel right column, and a NavigationSubPanel along the bottom.
 * Components are read and written through LDSwingApplicationRuntime under keys made of the screen
 * name, a pipe and a field name. refreshScreen forwards supplied values to the object stored under
 * the first screen field, then shows and revalidates the panel.
 */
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
import io.bellavia.license.gui.panels.screen2.LicenseTypeSelectPanel;

import javax.swing.JScrollPane;

/**
 * Screen2.
 * License Selection Screen
 *
 */
public class Screen2 extends LDScreen {

	private static final long serialVersionUID = -562363160256510880L;

	/**
	 * Taken from the first entry of the third SYSTEM_SCREENS row; it prefixes every registry key
	 * this screen builds and is passed to the license and navigation panels.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[2][0];

	/**
	 * Default constructor
	 *
	 * @throws Exception
	 */
	public Screen2() throws Exception {
		super();
		// Called after super() returns, so the screenName initializer has already run; code
		// reached from inside the superclass constructor would still see it null.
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
		// Column 2 takes whatever width is left: on a 1000-pixel-wide screen it gets 1000 - 5 -
		// 250 - 480 - 10 = 255 pixels. Row 1 holds the image and main panel at 420 pixels, row 2
		// the 80-pixel navigation strip; the outer rows and columns are margins.
		double rows[] = { 0, 420, 80, 5 };
		TableLayout tl = new TableLayout(cols, rows);
		setLayout(tl);
		setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		// Add Image Panel
		ImageTile imagePanel = new ImageTile(LDSwingApplicationRuntime.getGraphicFromApplicationSystem(
				ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_IN_PROGRESS_PANE.name()));

		// Add Main Panel
		LicenseTypeSelectPanel licenseTypePanel = new LicenseTypeSelectPanel(screenName);

		// Navigation Panel
		NavigationSubPanel navigationSubPanel = new NavigationSubPanel(screenName,
				new String[] { ConstantsElements.SCREEN_FIELDS[16], ConstantsElements.SCREEN_FIELDS[17],
						ConstantsElements.SCREEN_FIELDS[18] });

		add(imagePanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		add(licenseTypePanel,
				new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		// Constraints (1, 2, 3, 2) span columns 1 through 3 of row 2, so the navigation strip runs
		// under the image, the fill gap and the main panel.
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
		// A plain refreshScreen() call passes an empty array, not null, so the navigation panel is
		// still refreshed; only an explicit null skips it.
		if (valueObjects != null) {
			NavigationSubPanel navigationSubPanel = (NavigationSubPanel) getField(ConstantsElements.SCREEN_FIELDS[0]);
			navigationSubPanel.refreshScreen(valueObjects);
		}
		this.setVisible(true);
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
		// With a screen name S and field F the key is "S|F"; String.valueOf turns a null screen
		// name into the text "null" rather than throwing.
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
	 * Main Method for GUI Tester
	 *
	 * @param args[]
	 */
	public static void main(String args[]) {
		try {
			Screen2 thisPanel = new Screen2();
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
			SystemExitControlBO.terminateJVM();
		}
	}
}
