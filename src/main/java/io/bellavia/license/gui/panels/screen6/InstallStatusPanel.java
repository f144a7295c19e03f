/*
 * Shows installation progress with two labels and a percentage progress bar in one 640-pixel
 * column. initializeGUI registers the bar in the application runtime under the key screenName, a
 * bar, then SCREEN_FIELDS[70]. refreshScreen later fetches the bar back through the screen
 * registered under screenName to set its value. So the panel must be built first, and that screen
 * must be a Screen6, before refreshScreen is called. main is a standalone harness that initialises
 * the runtime and wraps the panel in a test frame.
 */
package io.bellavia.license.gui.panels.screen6;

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
import io.bellavia.license.gui.screens.Screen6;
import io.bellavia.license.util.SwingFormUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 * <li> InstallStatusPanel.java (Panel)
 */
public class InstallStatusPanel extends JPanel{

	private static final long serialVersionUID = -2145987955762595723L;
	/**
	 * Serves both as the prefix of the progress bar's registry key and as the name refreshScreen
	 * uses to find its Screen6.
	 */
	protected String screenName;

	public InstallStatusPanel(String screenName) {
		super();
		this.screenName = screenName;
		this.initializeGUI();
	}

	public void initializeGUI(){

		//Set up Column and Row table layout
		double[][] size = {{0.0,40.0,640.0,40.0,0.0}, 
				{0.0,25.0,35.0,20.0,20.0,20.0,20.0,20.0,30.0,148.0,0.0}};

		// Columns total 720 pixels and rows 338. The 30-pixel row 8 holds the bar, and the empty
		// rows 4 to 6 leave a gap between the two labels.
		this.setLayout(new TableLayout(size));		
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		JLabel text1Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[69], 
				14, 
				false);	

		JLabel text2Label = SwingFormUtil.buildLabel(
				ConstantsElements.LABELS[70], 
				14, 
				false);

		JProgressBar progressBar = new JProgressBar();
		// String painting shows the value as a percentage of the default 0 to 100 range, so a
		// value of 42 displays as 42%.
		progressBar.setStringPainted(true);		

		this.add(text1Label, new TableLayoutConstraints(2,3,2,3, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(text2Label, new TableLayoutConstraints(2,7,2,7, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
		this.add(progressBar, new TableLayoutConstraints(2,8,2,8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// Register the progress bar so refreshScreen can look it up by name
		LDSwingApplicationRuntime.setJComponentByName(this.screenName+"|"+ConstantsElements.SCREEN_FIELDS[70], progressBar);													

		this.setVisible(true);		
	}

	/**
	 * Only a single Integer argument updates the bar; null, no arguments, several arguments or a
	 * non-Integer argument skip straight to the redraw.
	 */
	public void refreshScreen(Object... obj){

		// The cast requires the screen registered under screenName to be a Screen6.
		Screen6 inpScreen = (Screen6) LDSwingApplicationRuntime.getSystemJPanelScreensByName(this.screenName);	
		
		if (obj != null && obj.length == 1 && obj[0] instanceof Integer) {			
			JProgressBar progressBar = (JProgressBar) inpScreen.getField(ConstantsElements.SCREEN_FIELDS[70]);			
			// The bar's default model clamps the value into 0..100, so refreshScreen(150) shows
			// 100%.
			progressBar.setValue((int) obj[0]);
			progressBar.repaint();
			progressBar.validate();
		}
		
		this.setVisible(true);
		this.repaint();
		this.validate();	
	}

	/**
	 * Test harness that builds the panel under SYSTEM_SCREENS[7][0] and then sets up the runtime;
	 * any exception prints its trace and ends the JVM through SystemExitControlBO.
	 */
	public static void main(String[] args) {
		try {
			InstallStatusPanel thisPanel = new InstallStatusPanel(ConstantsElements.SYSTEM_SCREENS[7][0]);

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
