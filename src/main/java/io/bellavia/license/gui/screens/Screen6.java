/*
 * Builds the install status screen: a single-label banner, a status panel and a navigation bar
 * stacked in one full-width column. The constructor registers the status panel in the
 * LDSwingApplicationRuntime registry under screen name, pipe and field name, and refreshScreen
 * fetches it back from there. A refresh forwards its arguments to that panel only for a single
 * Integer argument. The navigation bar is never refreshed from here.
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
import io.bellavia.license.gui.panels.screen6.InstallStatusPanel;

import javax.swing.JScrollPane;

public class Screen6 extends LDScreen {
	
	private static final long serialVersionUID = -5597819539790571439L;
	
	/**
	 * Column 0 of row 7 in SYSTEM_SCREENS. It is the prefix for every registry key this screen
	 * builds.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[7][0];
	
	public Screen6() throws Exception {

		// ### Initialize Panel GUI
		this.initializeGUI();
	}
	
	// ### JPanel GUI initialization method
	public void initializeGUI() throws Exception {
		
		// A fill column between 5- and 10-pixel margins. The 82-, 338- and 80-pixel rows hold the
		// banner, status panel and navigation bar.
		double size[][] = {{5, TableLayoutConstraints.FILL, 10},
				  	 	   {0, 82, 338, 80, 5}};
		
		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		// This banner gets one label, where the execution screen passes two.
		InstallerBanner bannerHeaderArea = new InstallerBanner(this.screenName, ConstantsElements.LABELS[66]);
		InstallStatusPanel installStatusPanel = new InstallStatusPanel(this.screenName);
		// The flag array {false, false, true} goes to the navigation bar unchanged, one entry per
		// field name above.
		NavigationSubPanel navigationPanel = new NavigationSubPanel(this.screenName, new String[] {ConstantsElements.SCREEN_FIELDS[66], ConstantsElements.SCREEN_FIELDS[67], ConstantsElements.SCREEN_FIELDS[68]}, ConstantsElements.BUTTON_LABELS[15], new boolean[] {false, false, true});
		
		this.add(bannerHeaderArea, "1, 1, 1, 1, F, F");
		this.add(installStatusPanel, "1, 2, 1, 2, F, F");
		this.add(navigationPanel, "1, 3, 1, 3, F, F");
		// Stores the status panel so refreshScreen can find it under field 69 later.
		this.setField(ConstantsElements.SCREEN_FIELDS[69], installStatusPanel);
	}
	
	// ### Screen refresh method
	public void refreshScreen(Object... valueObjects) throws Exception {
				
		// Exactly one Integer argument is required. For example, refreshScreen(3) forwards the
		// array [3]. refreshScreen(3, 4), refreshScreen("3") or no arguments skip the panel and
		// only redisplay.
		if (valueObjects != null && valueObjects.length == 1 && valueObjects[0] instanceof Integer) {
			InstallStatusPanel statusPanel =(InstallStatusPanel) this.getField(ConstantsElements.SCREEN_FIELDS[69]);
			// The whole array is passed on, not just the unwrapped Integer.
			statusPanel.refreshScreen(valueObjects);
		}
		
		// These run on every call, whether or not the status panel was refreshed.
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
		// Reads the registry entry for this screen's pipe-joined key.
		return LDSwingApplicationRuntime.getJComponentByName(this.screenName + "|" + componentName);
	}
	
	public void setField(String componentName, Object fieldValue) {
		LDSwingApplicationRuntime.setJComponentByName(this.screenName + "|" + componentName, fieldValue);
	}
	
	public static void main(String[] args) {
		
		Screen6 thisPanel = null;
		
		try {
			thisPanel = new Screen6();
			LDSwingApplicationRuntime.loadApplicationImages();
			
			LDSwingApplicationInit appRuntime = new LDSwingApplicationInit();
			appRuntime.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			appRuntime.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
		   	
			// Standalone harness: initialises the screens and event handlers, then shows the panel
			// in a scroll pane.
			TesterJFrame testJFrame =  new TesterJFrame(thisPanel.getClass().getName());
			JScrollPane contentPane = new JScrollPane(thisPanel);
		    testJFrame.setContentPane(contentPane);
		    testJFrame.pack();
	    } catch (Exception e) {
			// Prints the stack trace only when the debug flag is set and always ends the JVM.
			if (QKIIceInstallerConstants._DEBUG_UI) e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}
}
