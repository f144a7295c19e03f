/*
 * Shows the installer's failure screen as four stacked labels in one 450-pixel column, with fixed
 * spacer rows between them. All layout happens in the constructor through initializeGUI.
 * refreshScreen only re-shows and redraws the panel. main is a standalone harness that initialises
 * the runtime and puts the panel in a test frame.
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <li> FailedFinishPanel.java (Panel)
 */
public class FailedFinishPanel extends JPanel{

	private static final long serialVersionUID = 5516046799775958279L;
	protected String screenName;

	public FailedFinishPanel(String screenName) {
		super();
		this.screenName = screenName;
		this.initializeGUI();
	}

	public void initializeGUI(){

		//Set up Column and Row table layout
		double[][] size = {{0.0,20.0,450.0,10.0,0.0}, 
				{0.0,45.0,30.0,60.0,20.0,20.0,20.0,183.0,20.0,22.0,0.0}};

		// Columns total 480 pixels and rows 420. Labels go on rows 2, 4, 6 and 8, while rows 3, 5
		// and 7 (60, 20 and 183 pixels) are empty spacers.
		this.setLayout(new TableLayout(size));		
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		// The first label is built with 24 and true, where the other three pass 14 and false.
		JLabel text1Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[81], 
				24, 
				true);	

		JLabel text2Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[82], 
				14, 
				false);	

		JLabel text3Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[83], 
				14, 
				false);

		JLabel text4Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[84], 
				14, 
				false);	
		
		// Each label takes a single cell in column 2, left-aligned and vertically centred within
		// its row.
		this.add(text1Label, new TableLayoutConstraints(2,2,2,2, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));		
		this.add(text2Label, new TableLayoutConstraints(2,4,2,4, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text3Label, new TableLayoutConstraints(2,6,2,6, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text4Label, new TableLayoutConstraints(2,8,2,8, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));			

		this.setVisible(true);		
	}

	/**
	 * @param obj
	 * @throws Exception 
	 */
	public void refreshScreen(Object... obj) throws Exception{
		// Arguments are ignored. Exception is declared but nothing here throws a checked
		// exception, yet callers must still catch or declare it.
		this.setVisible(true);
		this.repaint();
		this.validate();	
	}

	public static void main(String[] args) {
		try {
			// The harness builds the panel under SYSTEM_SCREENS[3][0] before setting up the
			// runtime; any exception prints its trace and ends the JVM through
			// SystemExitControlBO.
			FailedFinishPanel thisPanel = new FailedFinishPanel(ConstantsElements.SYSTEM_SCREENS[3][0]);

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
