/*
 * Shows five small labels in one row, one per password rule, coloured navy blue when the
 * PasswordEntryTrackerVO reports the rule as met and English grey when not. The tracker is read
 * only inside initializeGUI, which the constructor calls once, so the colours reflect the tracker
 * at construction time. refreshScreen revalidates and repaints the existing labels without reading
 * the tracker again. main builds the panel from a new tracker and shows it in a test frame after
 * setting up the application's images, screens and event handlers.
 */
package io.bellavia.license.gui.elements;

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
import io.bellavia.license.values.client.PasswordEntryTrackerVO;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *
 *
 * COMMENTS: Wizard system: panel showing which password requirements are met
 */

public class DynamicPasswordRequirementElement extends JPanel{

	private static final long serialVersionUID = -4594301104402943365L;
	
	/**
	 * Must be non-null when initializeGUI runs, since each label colour calls one of its flag
	 * methods.
	 */
	private PasswordEntryTrackerVO petvo;

	protected String screenName;
	
	public DynamicPasswordRequirementElement(String screenName, PasswordEntryTrackerVO petvo) {
		
		this.screenName=screenName;		
		this.petvo=petvo;
		initializeGUI();				
	}
	
	public void initializeGUI() {
				
		
		// Labels sit in even columns 2, 4, 6, 8 and 10 with widths 50, 52, 28, 74 and 74 px; the
		// odd columns of 2 to 5 px space them apart, giving 295 px in all, and row 1 is 10 px tall
		// for the size-9 text.
		double[][] size = {{ 0.0, 5, 50, 4, 52, 2, 28, 2, 74, 4, 74, 0.0, 0.0 } ,{0.0, 10, 0.0}};		
		setLayout(new TableLayout(size));
		setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		JLabel text1Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[57], 9, false);
		JLabel text2Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[58], 9, false);
		JLabel text3Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[56], 9, false);
		JLabel text4Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[60], 9, false);
		JLabel text5Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[59], 9, false);
		
		// Each label follows one flag in order: lower case, upper case, digits, special character,
		// minimum length; true gives navy blue, false gives English grey.
		text1Label.setForeground(petvo.isLowerCase() ? ConstantsColor.COLOR_NAVY_BLUE : ConstantsColor.COLOR_ENGLISH_GREY);
		text2Label.setForeground(petvo.isUpperCase() ? ConstantsColor.COLOR_NAVY_BLUE : ConstantsColor.COLOR_ENGLISH_GREY);
		text3Label.setForeground(petvo.isDigits() ? ConstantsColor.COLOR_NAVY_BLUE : ConstantsColor.COLOR_ENGLISH_GREY);
		text4Label.setForeground(petvo.isSpecialCharacter() ? ConstantsColor.COLOR_NAVY_BLUE : ConstantsColor.COLOR_ENGLISH_GREY);
		text5Label.setForeground(petvo.isMinimumLength() ? ConstantsColor.COLOR_NAVY_BLUE : ConstantsColor.COLOR_ENGLISH_GREY);
		
		add(text1Label, new TableLayoutConstraints(2, 1, 2, 1, TableLayout.LEFT, TableLayout.CENTER));
		add(text2Label, new TableLayoutConstraints(4, 1, 4, 1, TableLayout.LEFT, TableLayout.CENTER));
		add(text3Label, new TableLayoutConstraints(6, 1, 6, 1, TableLayout.LEFT, TableLayout.CENTER));
		add(text4Label, new TableLayoutConstraints(8, 1, 8, 1, TableLayout.LEFT, TableLayout.CENTER));
		add(text5Label, new TableLayoutConstraints(10, 1, 10, 1, TableLayout.LEFT, TableLayout.CENTER));		
				
		setVisible(true);
	}
	
	/**
	 * Only revalidates and repaints; a label changes colour only when setForeground is called on
	 * it again.
	 */
	public void refreshScreen(Object...obj) {
		setVisible(true);
		repaint();
		validate();
	}
	
    public static void main( String[] args ) {
        
    	try {        	    		
    		PasswordEntryTrackerVO petvo = new PasswordEntryTrackerVO();
    		// Test entry point: the panel is built before the application images, screens and
    		// event handlers are initialised.
    		DynamicPasswordRequirementElement thisPanel = new DynamicPasswordRequirementElement(ConstantsElements.SYSTEM_SCREENS[3][0], petvo);     	    				    		
    	
	    	// load system images
	    	LDSwingApplicationRuntime.loadApplicationImages();                                
	        LDSwingApplicationInit init = new LDSwingApplicationInit();  	                        	        
	        init.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false); 
	        init.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
	        
			TesterJFrame frame = new TesterJFrame(thisPanel.getClass().getName());
			// The scroll pane lets the 295 px wide grid scroll when the frame is narrower.
			JScrollPane scrollPane = new JScrollPane(thisPanel);	
	        frame.setContentPane(scrollPane);	                   	                      
			frame.pack();    		    		
    	}
    	catch(Exception e) {
    		// Any failure during setup prints the stack trace and then ends the JVM through
    		// SystemExitControlBO.
    		e.printStackTrace();
        	SystemExitControlBO.terminateJVM();
    	}    			        	        	           
    }		
}
