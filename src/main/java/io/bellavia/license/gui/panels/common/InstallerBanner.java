/*
 * Builds the white header banner for an installer screen: a large heading, an optional smaller
 * subheading, a gradient image on the right and a 720-pixel rule along the bottom, all on a fixed
 * TableLayout grid. Both constructors store the screen name before calling initializeGUI, which
 * uses it to register the panel with the application runtime.
 */
package io.bellavia.license.gui.panels.common;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.HR;
import com.calneno.common.swing.components.ImageTile;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.constants.gui.ConstantsSystemGraphics;
import io.bellavia.license.util.SwingFormUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InstallerBanner extends JPanel {


	/** 
	 * Constant serialVersionUID = -2048772285642429520L
	 */
	private static final long serialVersionUID = -2048772285642429520L;

	/**
	 * Prefix of the registry key under which the panel stores itself, joined to a field name with
	 * a pipe.
	 */
	protected String screenName;

	//
	// Main Constructor
	//
	
	public InstallerBanner (String screenName, String heading1) {
		super();

		this.screenName = screenName;
		initializeGUI (heading1, null);

	}   
    
	public InstallerBanner (String screenName, String heading1, String heading2) {
		super();

		this.screenName = screenName;
		initializeGUI (heading1, heading2);

	}  
	

	//
	// Initialize Screen Elements, graphics and setting up the GUI...
	//
	
	public void initializeGUI (String heading1, String heading2) {

		// Columns 1 to 4 total 30+20+528+142 = 720 pixels, matching the rule's width. Rows 1 to 5
		// give 15+28+8+16+13 = 80 pixels of banner above the 2-pixel rule row.
		double[][] size = {
				{0, 30, 20, 528, 142, 0}, // columns 
				{0, 15, 28, 8, 16, 13, 2, 0} };
		
		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_WHITE_COLOR);
		
		// Add Current JPanel as a named element...
		LDSwingApplicationRuntime.setJComponentByName((this.screenName + "|" + ConstantsElements.SCREEN_FIELDS[5]), this);

		// Setup basic elements...
		JLabel text1Label = SwingFormUtil.buildLabel(heading1, 24, true);
		// A null subheading still yields an empty label, but that label is added only in the
		// two-heading layout below.
		JLabel text2Label = SwingFormUtil.buildLabel((heading2 != null ? heading2 : ""), 14, false);
		
		ImageTile headerGradient = new ImageTile ( LDSwingApplicationRuntime.getGraphicFromApplicationSystem(ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_BANNER_GRADIENT.name()));
		
		HR hr = new HR(720);
		
		// With a subheading, the heading fills row 2 and the subheading sits in row 4, indented by
		// the 20-pixel column 2. Without one, the heading spans rows 2 to 4 (28+8+16 = 52 pixels)
		// and is centred there. Alignment 0 is TableLayout's left.
		if (heading2 != null) {
			this.add(text1Label, new TableLayoutConstraints(2, 2, 4, 2, 0, TableLayout.CENTER));
			this.add(text2Label, new TableLayoutConstraints(3, 4, 4, 4, 0, TableLayout.CENTER));
		} else {
			this.add(text1Label, new TableLayoutConstraints(2, 2, 4, 4, 0, TableLayout.CENTER));
		}
		
		
		// The gradient shares column 4 with the headings. Swing paints earlier-added children over
		// later ones, so adding the labels first keeps their text above the image.
		this.add(headerGradient, new TableLayoutConstraints(4, 1, 4, 5, TableLayout.FULL, TableLayout.FULL));
		this.add(hr, new TableLayoutConstraints(1, 6, 4, 6, TableLayout.FULL, TableLayout.FULL));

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
		
		// Previews the banner with two sample headings. Any exception is printed and the JVM is
		// shut down through SystemExitControlBO.
		try {
			
			String heading1 = ConstantsElements.LABELS[6];
			String heading2 = ConstantsElements.LABELS[7];
			
			InstallerBanner thisPanel = new InstallerBanner (ConstantsElements.SYSTEM_SCREENS[0][0], heading1, heading2);
			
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
