/*
 * Builds the final screen of the wizard: an image tile on the left, a success panel on the right
 * and a navigation bar across the bottom, in a TableLayout grid. Components are kept in the
 * LDSwingApplicationRuntime registry under keys made of the screen name, a pipe and a field name.
 * refreshScreen forwards any non-null arguments to the navigation bar, with no focus handling, and
 * then redisplays. No child panel is stored under a field key here, so refreshes reach only the
 * navigation bar.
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
import io.bellavia.license.gui.panels.screen7.SuccessfulFinishPanel;

import javax.swing.JScrollPane;

public class Screen7a extends LDScreen {
	
	private static final long serialVersionUID = 5890884026238441661L;
	
	/**
	 * Column 0 of row 8 in SYSTEM_SCREENS. It is used as the prefix for all field keys on this
	 * screen.
	 */
	private String screenName = ConstantsElements.SYSTEM_SCREENS[8][0];
	
	public Screen7a() throws Exception {
		
		// ### Initialize Panel GUI
		this.initializeGUI();
	}
	
	// ### JPanel GUI initialization method
	public void initializeGUI() throws Exception {
		
		// A 250-pixel image column and a 480-pixel panel column, with a fill column between them
		// taking the spare width. There is a 420-pixel content row and an 80-pixel navigation row.
		double size[][] = {{5, 250, TableLayoutConstraints.FILL, 480, 10},
						   {0, 420, 80, 5}};
		
		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		// Loads the image by the enum constant's name through the runtime graphics lookup.
		ImageTile imagePanel = new ImageTile(LDSwingApplicationRuntime.getGraphicFromApplicationSystem(ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_STEP1_BEGIN.name()));
		SuccessfulFinishPanel successPanel = new SuccessfulFinishPanel(this.screenName);
		// The bar gets button label 17 and the flags {false, true, false}, passed unchanged
		// alongside the three field names.
		NavigationSubPanel navigationPanel = new NavigationSubPanel(this.screenName, new String[] {ConstantsElements.SCREEN_FIELDS[71], ConstantsElements.SCREEN_FIELDS[72], ConstantsElements.SCREEN_FIELDS[73]}, ConstantsElements.BUTTON_LABELS[17], new boolean[] {false, true, false});
		
		this.add(imagePanel, "1, 1, 1, 1, F, F");
		this.add(successPanel, "3, 1, 3, 1, F, F");
		// The bar spans columns 1 to 3 of row 2, under both the image and the success panel.
		this.add(navigationPanel, "1, 2, 3, 2, F, F");
	}
	
	// ### Screen refresh method
	public void refreshScreen(Object... valueObjects) throws Exception {
				
		// An empty argument list is still non-null, so the bar refreshes on a plain
		// refreshScreen() call. Only an explicit null skips it.
		if (valueObjects != null) {
			// The registry entry under field 0 must be a NavigationSubPanel, or the cast fails.
			NavigationSubPanel navigationPanel =(NavigationSubPanel) this.getField(ConstantsElements.SCREEN_FIELDS[0]);
			navigationPanel.refreshScreen(valueObjects);
		}
		
		// Redisplay runs on every call, after any navigation refresh.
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
		// Lookup uses the same pipe-joined key format as setField, so both always address the same
		// entry.
		return LDSwingApplicationRuntime.getJComponentByName(this.screenName + "|" + componentName);
	}
	
	public void setField(String componentName, Object fieldValue) {
		LDSwingApplicationRuntime.setJComponentByName(this.screenName + "|" + componentName, fieldValue);
	}
	
	public static void main(String[] args) {
		
		Screen7a thisPanel = null;
		
		try {
			thisPanel = new Screen7a();
			LDSwingApplicationRuntime.loadApplicationImages();
			
			LDSwingApplicationInit appRuntime = new LDSwingApplicationInit();
			appRuntime.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			appRuntime.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
		   	
			// Standalone harness: shows the panel inside a scroll pane in a packed test frame.
			TesterJFrame testJFrame =  new TesterJFrame(thisPanel.getClass().getName());
			JScrollPane contentPane = new JScrollPane(thisPanel);
		    testJFrame.setContentPane(contentPane);
		    testJFrame.pack();
	    } catch (Exception e) {
			// On any exception the trace is printed only in debug mode, and the JVM is ended
			// through terminateJVM.
			if (QKIIceInstallerConstants._DEBUG_UI) e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}
}
