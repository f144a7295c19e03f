/*
 * Shows the installer's successful-finish screen: seven text labels, one clickable label and two
 * checkboxes, in the same 480 by 420 pixel frame as the failure screen. The clickable label and
 * both checkboxes are built through SwingFormUtil with screenName and a SCREEN_FIELDS entry. All
 * layout happens in the constructor. refreshScreen only re-shows and redraws the panel. main is a
 * standalone test harness.
 */
package io.bellavia.license.gui.panels.screen7;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.util.SwingFormUtil;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <li> SuccessfulFinishPanel.java (Panel)
 */
public class SuccessfulFinishPanel extends JPanel{

	private static final long serialVersionUID = -1452799209875248082L;
	/**
	 * Passed to SwingFormUtil when building the clickable label and both checkboxes.
	 */
	protected String screenName;

	public SuccessfulFinishPanel(String screenName) {
		super();
		this.screenName = screenName;
		this.initializeGUI();
	}

	public void initializeGUI(){

		//Set up Column and Row table layout
		double[][] size = {{0.0,20.0,20.0,30.0,400.0,10.0,0.0}, 
				{0.0,45.0,30.0,60.0,20.0,20.0,20.0,30.0,20.0,30.0,20.0,20.0,63.0,20.0,22.0,0.0}};

		// Columns are 20, 20, 30, 400 and 10 pixels. A label spanning columns 2 to 4 gets 450
		// pixels, matching the failure screen's text column. A checkbox gets the 20-pixel column
		// 2, and its caption gets the 430 pixels of columns 3 and 4. Rows total 420.
		this.setLayout(new TableLayout(size));		
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		// The heading label uses 24 and true, where the other labels pass 14 and false.
		JLabel text1Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[71], 
				24, 
				true);	

		JLabel text2Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[72], 
				14, 
				false);	

		JLabel text3Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[73], 
				14, 
				false);

		JLabel text4Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[74], 
				14, 
				false);	

		JLabel text5Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[75], 
				14, 
				false);	

		JLabel text6Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[76], 
				14, 
				false);	

		JLabel text7Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[77], 
				14, 
				false);

		// Unlike the plain labels, this one is built from screenName and SCREEN_FIELDS[76] as well
		// as its text.
		JLabel text8Label = SwingFormUtil.buildClickableLabel(this.screenName,
				ConstantsElements.LABELS[78], 
				14, 
				false,
				ConstantsElements.SCREEN_FIELDS[76]);	
		
		// Both checkboxes pass false as the last argument and differ only in their SCREEN_FIELDS
		// entry, 74 or 75.
		JCheckBox desktopCheckbox = SwingFormUtil.buildCheckboxes(screenName, ConstantsElements.SCREEN_FIELDS[74], false);				
		JCheckBox dockCheckbox = SwingFormUtil.buildCheckboxes(screenName, ConstantsElements.SCREEN_FIELDS[75], false);	

		// Text rows 2, 4, 5, 6 and 8 span columns 2 to 4; rows 3 and 7 are spacers of 60 and 30
		// pixels.
		this.add(text1Label, new TableLayoutConstraints(2,2,4,2, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));		
		this.add(text2Label, new TableLayoutConstraints(2,4,4,4, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text3Label, new TableLayoutConstraints(2,5,4,5, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text4Label, new TableLayoutConstraints(2,6,4,6, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text5Label, new TableLayoutConstraints(2,8,4,8, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		// Each checkbox shares a row with its caption: the SCREEN_FIELDS[75] box sits beside
		// text6Label on row 10, and the SCREEN_FIELDS[74] box beside text7Label on row 11.
		this.add(dockCheckbox, new TableLayoutConstraints(2,10,2,10, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text6Label, new TableLayoutConstraints(3,10,4,10, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(desktopCheckbox, new TableLayoutConstraints(2,11,2,11, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text7Label, new TableLayoutConstraints(3,11,4,11, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		// The clickable label goes on row 13, below the 63-pixel spacer row 12.
		this.add(text8Label, new TableLayoutConstraints(2,13,4,13, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));

		this.setVisible(true);		
	}

	/**
	 * @param obj
	 * @throws Exception 
	 */
	public void refreshScreen(Object... obj) throws Exception{
		// Arguments are ignored. The declared Exception is never thrown here, but callers must
		// still catch or declare it.
		this.setVisible(true);
		this.repaint();
		this.validate();	
	}

	public static void main(String[] args) {
		try {
			// Uses SYSTEM_SCREENS[3][0] as the screen name; any exception during setup prints its
			// trace and ends the JVM through SystemExitControlBO.
			SuccessfulFinishPanel thisPanel = new SuccessfulFinishPanel(ConstantsElements.SYSTEM_SCREENS[3][0]);

			//Load Images into Environment
			LDSwingApplicationRuntime.loadApplicationImages();

			//Initialise Screens
			LDSwingApplicationInit init = new LDSwingApplicationInit();
			init.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, 
					ConstantsElements.SYSTEM_SCREENS, 
					ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);

			//Initialise Event Handlers
			init.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);

			//Set up window
			TesterJFrame frame = new TesterJFrame(thisPanel.getClass().getName());
			JScrollPane scrollPane = new JScrollPane(thisPanel);
			frame.setContentPane(scrollPane);
			frame.pack();
		} 
		catch (Exception e) {
			e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}
}
