/*
 * Builds an installer screen with two text labels on the left and an image tile on the right, laid
 * out by TableLayout in fixed pixel sizes. The constructor builds everything at once through
 * initializeGUI. refreshScreen only re-shows and redraws the panel. main is a standalone harness
 * that sets up the application runtime and puts the panel in a test frame.
 */
package io.bellavia.license.gui.panels.screen5;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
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

/**
 * <li> ExecuteInstallPanel.java (Panel)
 */
public class ExecuteInstallPanel extends JPanel{

	private static final long serialVersionUID = 1202827478599520332L;
	/**
	 * Screen identifier given by the caller; nothing in this class reads it after storing it.
	 */
	protected String screenName;

	public ExecuteInstallPanel(String screenName) {
		super();
		this.screenName = screenName;
		this.initializeGUI();
	}

	public void initializeGUI(){

		//Set up Column and Row table layout
		double[][] size = {{0.0,40.0,340.0,300.0,40.0,0.0}, 
				{0.0,25.0,35.0,20.0,20.0,20.0,218.0,0.0}};

		// The first array of size holds the column widths and the second the row heights, all in
		// pixels; the zero entries at each end give zero-size edges, so the layout totals 720 by
		// 338 pixels.
		this.setLayout(new TableLayout(size));		
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		JLabel text1Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[48], 
				14, 
				false);	

		JLabel text2Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[49], 
				14, 
				false);

		ImageTile imagePanel = new ImageTile(LDSwingApplicationRuntime
				.getGraphicFromApplicationSystem(ConstantsSystemGraphics
						.ICE_SystemGraphics
						.IMAGE_RYU_READY.name()));

		// Both labels sit in the 340-pixel column 2, on the 20-pixel rows 3 and 4, left-aligned
		// and vertically centred.
		this.add(text1Label, new TableLayoutConstraints(2,3,2,3, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text2Label, new TableLayoutConstraints(2,4,2,4, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		// The image spans column 3 over rows 2 to 6, so FULL fill stretches it to 300 by 313
		// pixels (35+20+20+20+218).
		this.add(imagePanel, new TableLayoutConstraints(3,2,3,6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));


		this.setVisible(true);		

	}

	/**
	 * Ignores its arguments; it makes the panel visible, requests a repaint and lays out its
	 * children again.
	 */
	public void refreshScreen(Object... obj){		
		
		this.setVisible(true);
		this.repaint();
		this.validate();	
	}

	/**
	 * Test harness: any exception from building the panel or setting up the runtime prints its
	 * stack trace and ends the JVM through SystemExitControlBO.
	 */
	public static void main(String[] args) {
		try {
			ExecuteInstallPanel thisPanel = new ExecuteInstallPanel(ConstantsElements.SYSTEM_SCREENS[6][0]);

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
			// pack sizes the frame from the scroll pane's preferred size, which follows the
			// panel's 720 by 338 layout.
			frame.pack();
		} 
		catch (Exception e) {
			e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}
}
