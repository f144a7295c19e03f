/*
 * Builds the navigation strip for an installer screen: a 720-pixel rule above back, next and
 * cancel buttons. The constructors assign the screen name, the optional next-button label and the
 * enabled flags before calling initializeGUI, because it reads those fields. The panel registers
 * itself with the application runtime. Later, refreshScreen looks buttons up there by screen name
 * and field to change their enabled state and focus.
 */
package io.bellavia.license.gui.panels.common;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.components.HR;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.util.SwingFormUtil;
import io.bellavia.license.values.client.NavigationVO;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NavigationSubPanel extends JPanel {


	/** 
	 * Constant serialVersionUID = -7132803662770482043L
	 */
	private static final long serialVersionUID = -7132803662770482043L;

	protected String screenName;

	private String nextLabel;
	
	/**
	 * Enabled flags for back, next and cancel, in that order. They are applied only when exactly
	 * three are given.
	 */
	private boolean [] active;
	
	//
	// Main Constructor
	//
	
	public NavigationSubPanel (String screenName, String [] screenField) {
		super();

		this.screenName = screenName;
		
		initializeGUI (screenField);

	}   
    
	public NavigationSubPanel (String screenName, String [] screenField, String overrideNextLabel) {
		super();
		
		this.screenName = screenName;
		nextLabel = overrideNextLabel;
		
		initializeGUI (screenField);

	}   
	
	public NavigationSubPanel (String screenName, String [] screenField, String overrideNextLabel, boolean [] active) {
		super();
		
		this.screenName = screenName;
		nextLabel = overrideNextLabel;
		this.active = active;
		
		initializeGUI (screenField);

	}   

	//
	// Initialize Screen Elements, graphics and setting up the GUI...
	//
	
	public void initializeGUI (String [] screenField) {

		// The 340-pixel column 1 pushes the 95-pixel buttons in columns 2, 4 and 6 to the right,
		// with 15- and 40-pixel gaps. Columns 1 to 7 add up to 720, the rule's width. Row 1 is the
		// 2-pixel rule and row 3 the 25-pixel button row.
		double[][] size = {
				{0, 340, 95, 15, 95, 40, 95, 40, 0}, // columns 
				{0, 2, 30, 25, 30, 0} }; // rows
		
		this.setLayout(new TableLayout(size));
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);

		// Add Current JPanel as a named Component...
		LDSwingApplicationRuntime.setJComponentByName((this.screenName + "|" + ConstantsElements.SCREEN_FIELDS[0]), this);
		
		// screenField needs at least three entries: index 0 names the back button, 1 the next
		// button and 2 the cancel button.
		JButton backButton = SwingFormUtil.buildButtons(this.screenName, screenField[0], ConstantsElements.BUTTON_LABELS[0]);
		JButton nextButton = SwingFormUtil.buildButtons(this.screenName, screenField[1], (nextLabel != null ? nextLabel : ConstantsElements.BUTTON_LABELS[1]));
		JButton cancelButton = SwingFormUtil.buildButtons(this.screenName, screenField[2], ConstantsElements.BUTTON_LABELS[2]);
		
		// A null array, or any length other than three, leaves each button as buildButtons made
		// it.
		if (active != null && active.length == 3) {
			backButton.setEnabled (active[0]);
			nextButton.setEnabled (active[1]);
			cancelButton.setEnabled (active[2]);
		}
		
		HR hr = new HR (720);
		
		this.add (hr, new TableLayoutConstraints(1, 1, 7, 1, TableLayout.FULL, TableLayout.FULL));
		this.add (backButton, new TableLayoutConstraints(2, 3, 2, 3, TableLayout.FULL, TableLayout.FULL));
		this.add (nextButton, new TableLayoutConstraints(4, 3, 4, 3, TableLayout.FULL, TableLayout.FULL));
		this.add (cancelButton, new TableLayoutConstraints(6, 3, 6, 3, TableLayout.FULL, TableLayout.FULL));
		
		this.setVisible(true);
		
	}
	
	//
	// Refresh Screen...
	//

    public void refreshScreen(Object... obj) {
    	
    	// A null array and any argument that is not a NavigationVO are skipped; each VO updates
    	// one button.
    	if (obj != null) {
	    	for (Object o : obj) {
	    		if (o instanceof NavigationVO) {
	    			NavigationVO navigationVO = (NavigationVO) o;
					// The key is built like the panel's own registration key, and the result is
					// cast to JButton, so the field must resolve to a registered JButton.
					JButton button = (JButton) LDSwingApplicationRuntime.getJComponentByName(this.screenName + "|" + navigationVO.getScreenField());
					button.setEnabled (navigationVO.isEnabled());
					// Focus is requested only when the VO asks for it; otherwise only the enabled
					// state changes.
					if  (navigationVO.isFocusEnabled()) {
						button.setRequestFocusEnabled(true);
						button.requestFocusInWindow();
					}
					button.repaint();
					button.validate();
	    		}
	    	}
    	}
    	this.setVisible(true);
    	this.repaint();
    	this.validate();
    	
    }
	
	
	//
	// Main
	//
	
	public static void main(String[] args) {
		
		try {
			
			// Fields 1 to 3 become the back, next and cancel names. The two-argument constructor
			// keeps the default next label and enabled states.
			String [] screenFields = { ConstantsElements.SCREEN_FIELDS[1], ConstantsElements.SCREEN_FIELDS[2], ConstantsElements.SCREEN_FIELDS[3] };
			
			NavigationSubPanel thisPanel = new NavigationSubPanel (ConstantsElements.SYSTEM_SCREENS[0][0], screenFields);
			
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
