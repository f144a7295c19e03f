/*
 * Builds a fixed 740 by 540 exit screen: a banner image on the left, a title and a sub-label on
 * the right, and a thin grey separator line near the bottom. The panel registers itself with
 * LDSwingApplicationRuntime under the key "screenName|" plus SCREEN_FIELDS entry 33, so other code
 * can look it up by that key. main sets up screens and event handlers, then shows the panel in a
 * test frame inside a scroll pane.
 */
package io.bellavia.license.gui.panels;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.ImageTile;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.constants.gui.ConstantsFonts;
import io.bellavia.license.constants.gui.ConstantsSystemGraphics;
import io.bellavia.license.util.SwingFormUtil;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ExitPanel extends JPanel {

	private static final long serialVersionUID = -749164877394567926L;
	/**
	 * Used only as the registration-key prefix; String.valueOf turns a null name into the prefix
	 * "null|".
	 */
	protected String screenName = null;

	
	public ExitPanel(String screenName) {
		
		this.screenName = screenName;
		// The whole layout is built and registered inside the constructor.
		initializeGUI();
	}

	public void initializeGUI() {
		
		// One cell, 740 wide by 540 high, holding the inner grid.
		double[][] size = {{740f},{540f}};
		setLayout(new TableLayout(size));
		
		buildMainPanels();
		this.setBackground(ConstantsColor.COLOR_PANEL_BLUE);
		// For a screen named "S", the key is "S|" followed by the text of SCREEN_FIELDS entry 33.
		LDSwingApplicationRuntime.setJComponentByName(new StringBuilder(String.valueOf(screenName)).append("|").append(ConstantsElements.SCREEN_FIELDS[33]).toString(), this);
		setVisible(true);
	}
	
	private void buildMainPanels() {
		
		// The columns add up to 715 and the rows to 490, so the inner grid fits inside the 740 by
		// 540 cell.
		double[][] size = new double[][] {{5f,250f,10f,30f,415f,5f},{40f,55f,60f,30f,70f,30f,28f,30f,75f,2f,65f,5f}};
		JPanel mainArea = new JPanel();
		mainArea.setLayout(new TableLayout(size));
		
		JPanel seperatorPanel = new JPanel();
		seperatorPanel.setBackground(ConstantsColor.COLOR_LINE_GREY);
		
		ImageIcon beginIcon = LDSwingApplicationRuntime.getGraphicFromApplicationSystem(ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_BANNER_GRADIENT.name());
		JLabel titleLabel = SwingFormUtil.buildLabel(ConstantsElements.LABELS[44], true);
		titleLabel.setFont(ConstantsFonts.FONT_ROBOTO_24B);
		JLabel setupWizardLabel = SwingFormUtil.buildLabel(ConstantsElements.LABELS[41], false);
		
		// The last two arguments, 2 and 2, are TableLayout's FULL alignment, so the image fills
		// columns 1 to 1 across rows 0 to 8 both ways.
		mainArea.add(new ImageTile(beginIcon), new TableLayoutConstraints(1,0,1,8,2,2));
		mainArea.add(titleLabel, new TableLayoutConstraints(3,1,4,1,2,2));
		mainArea.add(setupWizardLabel,  new TableLayoutConstraints(3,3,4,3,2,2));
		// Row 9 is 2 pixels high, so the panel spanning columns 1 to 4 appears as a horizontal
		// line.
		mainArea.add(seperatorPanel, new TableLayoutConstraints(1,9,4,9,2,2));
		
		add(mainArea, new TableLayoutConstraints(0,0,0,0,2,2));
		
	}

	/**
	 * Accepts any arguments and changes nothing, as the screen has no dynamic content.
	 */
	public void refreshScreen(Object... obj) {
	}
	
	public static void main(String[] args) {
	
		try {
			// Needed Configurations for the Swing GUI
			LDSwingApplicationInit init = new LDSwingApplicationInit();
			
			init.initScreens( ConstantsApplicationGlobalUI.APPLICATION_NAME, 
							  ConstantsElements.SYSTEM_SCREENS, 
							  ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, 
							  ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT,
							  false,
							  false);
			
			// Event handlers are registered before the panel is built, so it starts up with the
			// application's normal event wiring.
			init.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
			
			TesterJFrame frame = new TesterJFrame( ExitPanel.class.getName() );
			
			// Uses the first entry of SYSTEM_SCREENS as the screen name for the test run.
			ExitPanel thisPanel = new ExitPanel(ConstantsElements.SYSTEM_SCREENS[0][0]);

			JScrollPane scrollPane = new JScrollPane( thisPanel );
			frame.setContentPane(scrollPane);
			frame.pack();
		}
		catch(Exception e){
			if ( QKIIceInstallerConstants._DEBUG_UI ) {
				e.printStackTrace();
			}
			// Any setup failure ends the JVM; the stack trace is printed only when the UI debug
			// flag is on.
			SystemExitControlBO.terminateJVM();
		}
	}
}
