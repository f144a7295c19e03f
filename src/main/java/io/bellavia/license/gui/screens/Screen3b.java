/*
 * Builds one screen of the wizard: an image tile on the left, an activation code panel on the
 * right and a navigation bar across the bottom, placed with TableLayout. Child components are
 * stored in and fetched from the LDSwingApplicationRuntime registry under keys made of the screen
 * name, a pipe and a field name. The constructor registers the activation panel. Each
 * refreshScreen call then fetches it again by that key after focus handling and the navigation
 * refresh.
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
import io.bellavia.license.gui.panels.screen3.ActivationCodePanel;

import javax.swing.JScrollPane;

public class Screen3b extends LDScreen {
	
	private static final long serialVersionUID = 1029285317043910689L;
	
	/**
	 * Column 0 of row 4 in SYSTEM_SCREENS. It prefixes every registry key built by getField and
	 * setField, and refreshScreen uses it to look this screen up.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[4][0];
	
	public Screen3b() throws Exception {
		
		// ### Initialize Panel GUI
		this.initializeGUI();
	}
	
	// ### JPanel GUI initialization method
	public void initializeGUI() throws Exception {
		
		// Columns, then rows, in pixels. Column 1 (250) holds the image and column 3 (480) the
		// activation panel. Column 2 takes whatever width is left, and the 5 and 10 columns are
		// margins. Row 1 (420) holds content and row 2 (80) holds navigation.
		double size[][] = {{5, 250, TableLayoutConstraints.FILL, 480, 10},
						   {0, 420, 80, 5}};
		
		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
	    ImageTile imagePanel = new ImageTile(LDSwingApplicationRuntime.getGraphicFromApplicationSystem(ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_IN_PROGRESS_PANE.name()));
		ActivationCodePanel activationPanel = new ActivationCodePanel(this.screenName);
		NavigationSubPanel navigationPanel = new NavigationSubPanel(this.screenName, new String[] {ConstantsElements.SCREEN_FIELDS[36], ConstantsElements.SCREEN_FIELDS[37], ConstantsElements.SCREEN_FIELDS[38]});
		
		// Constraints read start column, start row, end column, end row, then horizontal and
		// vertical fill.
		this.add(imagePanel, "1, 1, 1, 1, F, F");
		this.add(activationPanel, "3, 1, 3, 1, F, F");
		// "1, 2, 3, 2" spans columns 1 to 3, so the bar also covers the fill gap between the image
		// and the panel.
		this.add(navigationPanel, "1, 2, 3, 2, F, F");
		
		// Stores the panel under this screen's key so refreshScreen can fetch it later with
		// getField.
		this.setField(ConstantsElements.SCREEN_FIELDS[42], activationPanel);
	}
	
	// ### Screen refresh method
	public void refreshScreen(Object... valueObjects) throws Exception {
		
		// Looks the screen up by name instead of using this, so focus goes to whichever instance
		// is registered under screenName.
		Screen3b screen = (Screen3b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(this.screenName);
		boolean selectionMade = ElementPriorityFocusBO.applyFocus(screen);
		
		// With varargs, a call with no arguments passes an empty array, not null, so the
		// navigation bar is still refreshed. Only an explicit null skips it.
		if (!selectionMade && valueObjects != null) {
			NavigationSubPanel navigationPanel =(NavigationSubPanel) this.getField(ConstantsElements.SCREEN_FIELDS[0]);
			navigationPanel.refreshScreen(valueObjects);
		}
		
		ActivationCodePanel activationPanel =(ActivationCodePanel) this.getField(ConstantsElements.SCREEN_FIELDS[42]);
		
		// For example, refreshScreen(x, "abc") passes "abc" to the panel. refreshScreen("abc") has
		// length 1 and falls back to the no-argument refresh.
		if (valueObjects != null && valueObjects.length == 2 && valueObjects[1] instanceof String)
			activationPanel.refreshScreen(valueObjects[1]);
		else
			activationPanel.refreshScreen();
		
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
		// The pipe-joined key lets the same field name on different screens map to separate
		// registry entries.
		return LDSwingApplicationRuntime.getJComponentByName(this.screenName + "|" + componentName);
	}
	
	public void setField(String componentName, Object fieldValue) {
		LDSwingApplicationRuntime.setJComponentByName(this.screenName + "|" + componentName, fieldValue);
	}
	
	public static void main(String[] args) {
		
		Screen3b thisPanel = null;
		
		try {
			thisPanel = new Screen3b();
			LDSwingApplicationRuntime.loadApplicationImages();
			
			LDSwingApplicationInit appRuntime = new LDSwingApplicationInit();
			appRuntime.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			appRuntime.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
		   	
			// Standalone harness: shows this panel inside a scroll pane in a test frame.
			TesterJFrame testJFrame =  new TesterJFrame(thisPanel.getClass().getName());
			JScrollPane contentPane = new JScrollPane(thisPanel);
		    testJFrame.setContentPane(contentPane);
		    testJFrame.pack();
	    } catch (Exception e) {
			// The stack trace is printed only when the debug flag is set. Any failure while
			// building or initialising ends the process through terminateJVM.
			if (QKIIceInstallerConstants._DEBUG_UI) e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}
}
