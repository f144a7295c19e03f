/*
 * Builds the wizard screen that shows an email image, an email verification panel and a bottom
 * navigation bar in a TableLayout grid. Its getField and setField methods read and write the
 * LDSwingApplicationRuntime registry under keys made of the screen name, a pipe and a field name.
 * refreshScreen first tries priority focus on the registered instance and refreshes the navigation
 * bar only when no element was selected. It never reaches the verification panel, which is not
 * stored under any key here.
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
import io.bellavia.license.gui.panels.screen4.EmailVerificationPanel;

import javax.swing.JScrollPane;

public class Screen4 extends LDScreen {
	
	private static final long serialVersionUID = 1080119923997779210L;
	
	/**
	 * Column 0 of row 5 in SYSTEM_SCREENS. It is the registry prefix for this screen's fields and
	 * the name used to find the screen itself.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[5][0];
	
	public Screen4() throws Exception {
		
		// ### Initialize Panel GUI
		this.initializeGUI();
	}
	
	// ### JPanel GUI initialization method
	public void initializeGUI() throws Exception {
		
		// Same grid as the activation screen: a 250-pixel image column and a 480-pixel panel
		// column, separated by a fill column that absorbs extra width. There is a 420-pixel
		// content row over an 80-pixel navigation row.
		double size[][] = {{5, 250, TableLayoutConstraints.FILL, 480, 10},
						   {0, 420, 80, 5}};
		
		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		ImageTile imagePanel = new ImageTile(LDSwingApplicationRuntime.getGraphicFromApplicationSystem(ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_EMAIL_PANE.name()));
		EmailVerificationPanel emailVerifyPanel = new EmailVerificationPanel(this.screenName);
		// The three field names are passed to the navigation bar as given.
		NavigationSubPanel navigationPanel = new NavigationSubPanel(this.screenName, new String[] {ConstantsElements.SCREEN_FIELDS[51], ConstantsElements.SCREEN_FIELDS[52], ConstantsElements.SCREEN_FIELDS[53]});
		
		this.add(imagePanel, "1, 1, 1, 1, F, F");
		this.add(emailVerifyPanel, "3, 1, 3, 1, F, F");
		// Spans columns 1 to 3 of row 2, so the bar runs under both the image and the panel.
		this.add(navigationPanel, "1, 2, 3, 2, F, F");
	}
	
	// ### Screen refresh method
	public void refreshScreen(Object... valueObjects) throws Exception {
		
		// The cast assumes the entry registered under screenName is a Screen4. Any other type
		// there throws ClassCastException.
		Screen4 screen = (Screen4) LDSwingApplicationRuntime.getSystemJPanelScreensByName(this.screenName);
		boolean selectionMade = ElementPriorityFocusBO.applyFocus(screen);
		
		// A call with no arguments still yields an empty, non-null array, so the navigation bar
		// refreshes. An explicit null skips it, and so does a focus call that made a selection.
		if (!selectionMade && valueObjects != null) {
			// The result is cast and used directly. A null entry would throw NullPointerException
			// on the next line.
			NavigationSubPanel navigationPanel =(NavigationSubPanel) this.getField(ConstantsElements.SCREEN_FIELDS[0]);
			navigationPanel.refreshScreen(valueObjects);
		}
		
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
		// Registry lookup by composite key.
		return LDSwingApplicationRuntime.getJComponentByName(this.screenName + "|" + componentName);
	}
	
	public void setField(String componentName, Object fieldValue) {
		LDSwingApplicationRuntime.setJComponentByName(this.screenName + "|" + componentName, fieldValue);
	}
	
	public static void main(String[] args) {
		
		Screen4 thisPanel = null;
		
		try {
			thisPanel = new Screen4();
			LDSwingApplicationRuntime.loadApplicationImages();
			
			LDSwingApplicationInit appRuntime = new LDSwingApplicationInit();
			appRuntime.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			appRuntime.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
		   	
			// Standalone harness: builds the screen, loads images, initialises every screen and
			// the event handlers, then shows the panel in a scroll pane.
			TesterJFrame testJFrame =  new TesterJFrame(thisPanel.getClass().getName());
			JScrollPane contentPane = new JScrollPane(thisPanel);
		    testJFrame.setContentPane(contentPane);
		    testJFrame.pack();
	    } catch (Exception e) {
			// Prints the trace only in debug mode and always ends the JVM on failure.
			if (QKIIceInstallerConstants._DEBUG_UI) e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}
}
