/*
 * Builds the installer's welcome screen: a large title and two lines of body text stacked in one
 * 450-pixel column on the installer background colour. The constructor stores the screen name and
 * builds the layout at once. refreshScreen only re-shows and repaints, and main shows the panel in
 * a standalone preview frame.
 */
package io.bellavia.license.gui.panels.screen0;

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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MainWelcomePanel extends JPanel {

	/** 
	 * Constant serialVersionUID = -5133445444793959205L
	 */
	private static final long serialVersionUID = -5133445444793959205L;

	protected String screenName;

	//
	// Main Constructor
	//
	
	public MainWelcomePanel (String screenName) {
		super();

		this.screenName = screenName;
		initializeGUI ();

	}   
    
	//
	// Initialize Screen Elements, graphics and setting up the GUI...
	//
	
	public void initializeGUI () {

		// Rows 3 to 5 (10+20+55 = 85 pixels) separate the 30-pixel title in row 2 from the
		// 15-pixel text rows 6 and 8. The 5-pixel row 7 keeps those two text rows apart, and the
		// 225-pixel row 9 fills the space below.
		double[][] size = {
				{0, 20, 450, 10, 0}, // columns 
				{0, 45, 30, 10, 20, 55, 15, 5, 15, 225, 0} };
		
		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		JLabel text1Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[0], 24, true);
		JLabel text2Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[3], 14, false);
		JLabel text3Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[4], 14, false);
		
		// Horizontal alignment 0 is TableLayout's left, so each label is left-aligned in column 2
		// and centred within its row's height.
		this.add(text1Label, new TableLayoutConstraints(2, 2, 2, 2, 0, TableLayout.CENTER));
		this.add(text2Label, new TableLayoutConstraints(2, 6, 2, 6, 0, TableLayout.CENTER));
		this.add(text3Label, new TableLayoutConstraints(2, 8, 2, 8, 0, TableLayout.CENTER));
		
		this.setVisible(true);
		
	}
	
	//
	// Refresh Screen...
	//

    public void refreshScreen(Object... obj) {
    	// The arguments are ignored.
    	this.setVisible(true);
    	this.repaint();
    	this.validate();
    }
	
	
	//
	// Main
	//
	
	public static void main(String[] args) {
		
		// Any exception during the preview is printed and the JVM is shut down through
		// SystemExitControlBO.
		try {
			MainWelcomePanel thisPanel = new MainWelcomePanel (ConstantsElements.SYSTEM_SCREENS[0][0]);
			
			LDSwingApplicationRuntime.loadApplicationImages();
			
			LDSwingApplicationInit init = new LDSwingApplicationInit();
			init.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			init.initEventHandling (ConstantsEventRegistry.EVENT_HANDLERS);
			
			TesterJFrame frame = new TesterJFrame (thisPanel.getClass().getName());
			
			final JScrollPane scrollPane = new JScrollPane (thisPanel);
			frame.setContentPane(scrollPane);
            frame.pack();
            
		} catch (Exception ex) {
			ex.printStackTrace();
            SystemExitControlBO.terminateJVM();
        }
	}
	
}
