/*
 * Builds a full-width wizard screen with a banner on top, an install execution panel in the middle
 * and a navigation bar at the bottom. Child components are reached through
 * LDSwingApplicationRuntime under keys made of the screen name, a pipe and a field name.
 * refreshScreen does no focus handling: it forwards any non-null arguments to the navigation bar
 * and then redisplays the screen.
 */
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
import io.bellavia.license.gui.panels.screen5.ExecuteInstallPanel;

import javax.swing.JScrollPane;

public class Screen5 extends LDScreen {
	
	private static final long serialVersionUID = -7843225603615139391L;
	
	/**
	 * Column 0 of row 6 in SYSTEM_SCREENS. It prefixes every key used by getField and setField.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[6][0];
	
	public Screen5() throws Exception {

		// ### Initialize Panel GUI
		this.initializeGUI();
	}
	
	// ### JPanel GUI initialization method
	public void initializeGUI() throws Exception {
		
		// One content column that fills all width except the 5- and 10-pixel margins. Rows are 82
		// for the banner, 338 for the execution panel and 80 for navigation. 82 + 338 + 80 = 500,
		// the same total as 420 + 80 on the image-and-panel screens.
		double size[][] = {{5, TableLayoutConstraints.FILL, 10},
				   	 	   {0, 82, 338, 80, 5}};
		
		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		// The banner takes this screen's name plus two label texts.
		InstallerBanner bannerHeaderArea = new InstallerBanner(this.screenName, ConstantsElements.LABELS[46], ConstantsElements.LABELS[47]);
		ExecuteInstallPanel executePanel = new ExecuteInstallPanel(this.screenName);
		// Besides the three field names, the navigation bar gets a button label from
		// BUTTON_LABELS[15].
		NavigationSubPanel navigationPanel = new NavigationSubPanel(this.screenName, new String[] {ConstantsElements.SCREEN_FIELDS[61], ConstantsElements.SCREEN_FIELDS[62], ConstantsElements.SCREEN_FIELDS[63]}, ConstantsElements.BUTTON_LABELS[15]);
		
		// Each component occupies one cell of the single content column, rows 1 to 3 in order.
		this.add(bannerHeaderArea, "1, 1, 1, 1, F, F");
		this.add(executePanel, "1, 2, 1, 2, F, F");
		this.add(navigationPanel, "1, 3, 1, 3, F, F");
	}
	
	// ### Screen refresh method
	public void refreshScreen(Object... valueObjects) throws Exception {
				
		// Unlike the image-and-panel screens, the navigation bar refreshes on every non-null call,
		// including an empty argument list. Only an explicit null skips it.
		if (valueObjects != null) {
			// Fetches the bar from the registry under field 0. A missing entry would fail on the
			// refresh call below.
			NavigationSubPanel navigationPanel =(NavigationSubPanel) this.getField(ConstantsElements.SCREEN_FIELDS[0]);
			navigationPanel.refreshScreen(valueObjects);
		}
		
		// The screen is redisplayed regardless of which branch ran.
		this.setVisible(true);
		this.repaint();
		this.validate();
	}
	
	public void resetAllFields() { /* None */ }
	
	public void setDisabledAll() { /* None */ }
	
	public void setEnabledAll() { /* None */ }
	
	public void setDisabled(String fieldName) { /* None */ }
	
	public void setEnabled(String fieldName) { /* None */ }
	
	// ### JComponent getter and setter methods
	public Object getField(String componentName) {
		// The composite key keeps field names from colliding across screens.
		return LDSwingApplicationRuntime.getJComponentByName(this.screenName + "|" + componentName);
	}
	
	public void setField(String componentName, Object fieldValue) {
		LDSwingApplicationRuntime.setJComponentByName(this.screenName + "|" + componentName, fieldValue);
	}
	
	public static void main(String[] args) {
		
		Screen5 thisPanel = null;
		
		try {
			thisPanel = new Screen5();
			LDSwingApplicationRuntime.loadApplicationImages();
			
			LDSwingApplicationInit appRuntime = new LDSwingApplicationInit();
			appRuntime.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			appRuntime.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
		   	
			// Standalone harness: wraps the panel in a scroll pane inside a test frame and packs
			// it.
			TesterJFrame testJFrame =  new TesterJFrame(thisPanel.getClass().getName());
			JScrollPane contentPane = new JScrollPane(thisPanel);
		    testJFrame.setContentPane(contentPane);
		    testJFrame.pack();
	    } catch (Exception e) {
			// Debug mode decides only whether the trace is printed. Termination through
			// terminateJVM happens on any exception.
			if (QKIIceInstallerConstants._DEBUG_UI) e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}
}
