/*
 * Builds the installer's failure-ending screen: an image on the left, a failure panel on the right
 * and a navigation bar along the bottom, all placed on a TableLayout grid. Fields are found
 * through the application runtime by a "screenName|fieldName" key, so refreshScreen reaches the
 * navigation bar without keeping a reference to it. The main method runs the screen on its own in
 * a test frame, after loading images and registering the screens and event handlers.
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
import io.bellavia.license.gui.panels.screen7.FailedFinishPanel;

import javax.swing.JScrollPane;

public class Screen7b extends LDScreen {
	private static final long serialVersionUID = -91025274574110696L;

	/**
	 * Row 9 of the screen table supplies this name. It prefixes every key that getField and
	 * setField use, and it is passed to both child panels.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[9][0];

	public Screen7b() throws Exception {
		initializeGUI();
	}

	@Override
	public void initializeGUI() throws Exception {
		// Columns are 5, 250, fill, 480 and 10 pixels wide, and rows are 0, 420, 80 and 5 pixels
		// high, so only the middle column stretches. At a width of 1000 it gets 1000 - 745 = 255
		// pixels.
		double size[][] = { { 5, 250, TableLayout.FILL, 480, 10 },
				{ 0, 420, 80, 5 } };

		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		ImageTile imagePanel = new ImageTile(
				LDSwingApplicationRuntime.getGraphicFromApplicationSystem(ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_INSTALL_FAILURE.name()));

		FailedFinishPanel failedFinishPanel = new FailedFinishPanel(screenName);
		// Three field names go in with three flags, and only the middle flag is true. The button
		// label is entry 17 of the label table.
		NavigationSubPanel navigationSubPanel = new NavigationSubPanel(screenName,
				new String[] { ConstantsElements.SCREEN_FIELDS[81], ConstantsElements.SCREEN_FIELDS[82], ConstantsElements.SCREEN_FIELDS[83] },
				ConstantsElements.BUTTON_LABELS[17], new boolean[] { false, true, false });

		this.add(imagePanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));
		this.add(failedFinishPanel, new TableLayoutConstraints(3, 1, 3, 1, TableLayout.FULL, TableLayout.FULL));
		// Spanning columns 1 to 3 of row 2 puts the navigation bar under both the image and the
		// failure panel, and across the stretching middle column.
		this.add(navigationSubPanel, new TableLayoutConstraints(1, 2, 3, 2, TableLayout.FULL, TableLayout.FULL));
	}

	@Override
	public void refreshScreen(Object... valueObjects) throws Exception {
		// A call with no arguments still passes an empty, non-null array, so the navigation bar is
		// refreshed then as well. Only an explicit null array skips it.
		if (valueObjects != null) {
			NavigationSubPanel navigationSubPanel = (NavigationSubPanel) getField(ConstantsElements.SCREEN_FIELDS[0]);
			navigationSubPanel.refreshScreen(valueObjects);
		}

		// The screen is made visible and repainted even when the navigation refresh is skipped.
		this.setVisible(true);
		this.repaint();
		this.validate();
	}

	/**
	 * The reset, enable and disable methods have empty bodies, so calling them leaves this screen
	 * unchanged.
	 */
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
		// For fieldName "X" the key is the screen name, then a pipe, then "X". setField builds the
		// same key, so a value stored with one method is found with the other.
		return LDSwingApplicationRuntime.getJComponentByName(this.screenName + "|" + fieldName);
	}

	@Override
	public void setField(String fieldName, Object fieldObject) {
		LDSwingApplicationRuntime.setJComponentByName(this.screenName + "|" + fieldName, fieldObject);
	}


	public static void main(String[] args) {
		try {
			Screen7b thisPanel = new Screen7b();

			LDSwingApplicationRuntime.loadApplicationImages();
			LDSwingApplicationInit init = new LDSwingApplicationInit();
			init.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			init.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);

			TesterJFrame frame = new TesterJFrame(thisPanel.getClass().getName());
			JScrollPane scrollPane = new JScrollPane(thisPanel);
			frame.setContentPane(scrollPane);

			frame.pack();
		} catch (Exception e) {
			// Any failure during setup ends the JVM. The stack trace is printed only when the UI
			// debug flag is on.
			if (QKIIceInstallerConstants._DEBUG_UI)
				e.printStackTrace();

			SystemExitControlBO.terminateJVM();
		}
	}
}
