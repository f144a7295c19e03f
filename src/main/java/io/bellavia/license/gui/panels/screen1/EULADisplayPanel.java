/*
 * Builds the first screen's panel: a scrollable EULA view obtained from QKISingleton, set above
 * two mutually exclusive radio buttons, each with a clickable label beside it, all placed on a
 * TableLayout grid. The constructor builds everything at once, passing the stored screen name to
 * each SwingFormUtil builder. main is a standalone harness that shows the panel in a test frame.
 */
package io.bellavia.license.gui.panels.screen1;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.swing.gui.TesterJFrame;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.util.SwingFormUtil;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class EULADisplayPanel extends JPanel {		
	private static final long serialVersionUID = -5742379513641994621L;
	
	protected String screenName;
		
	public EULADisplayPanel(String screenName) {
		this.screenName = screenName;
		initializeGUI();
	}	
	
	public void initializeGUI() {
		// Column widths, then row heights, in pixels for TableLayout; the zero-size edge tracks
		// add no space. Columns 2 and 3 give the EULA 30 + 610 = 640 px over the 215 px of row 2,
		// and rows 4 and 6 hold the two choices with 20 px gaps in rows 3 and 5.
		double[][] size = 
			{ {0, 40, 30, 610, 40, 0},
			  {0, 25, 215, 20, 20, 20, 20, 18, 0},
			}; 
		
		this.setLayout(new TableLayout(size));		
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		JScrollPane scrollPane = QKISingleton.getInstance().getEula();
		
		JRadioButton radio1 = SwingFormUtil.buildRadioButtons(screenName, ConstantsElements.SCREEN_FIELDS[9], ConstantsElements.BUTTON_LABELS[9]);
		
		JRadioButton radio2 = SwingFormUtil.buildRadioButtons(screenName, ConstantsElements.SCREEN_FIELDS[10], ConstantsElements.BUTTON_LABELS[10]);
		
		radio1.setFocusable(false);
		radio2.setFocusable(false);
		
		// The group makes the two radios exclusive, so selecting one clears the other.
		ButtonGroup radioButtonGroup = new ButtonGroup();
		radioButtonGroup.add(radio1);
		radioButtonGroup.add(radio2);
		
		//default choice
		radio2.setSelected(true);
		
		JLabel text1Label = SwingFormUtil.buildClickableLabel(screenName, ConstantsElements.LABELS[8], 14, true, ConstantsElements.SCREEN_FIELDS[11]);
		JLabel text2Label = SwingFormUtil.buildClickableLabel(screenName, ConstantsElements.LABELS[9], 14, true, ConstantsElements.SCREEN_FIELDS[12]);
		
		// Arguments are first column, first row, last column, last row, then horizontal and
		// vertical alignment, where 2 fills the cell, 1 centres and 0 aligns left. Each radio is
		// centred in the 30 px column and its label sits left-aligned in the 610 px column on the
		// same row.
		add(scrollPane, 	new TableLayoutConstraints(2, 2, 3, 2, 2, 2));		
		add(radio1, 		new TableLayoutConstraints(2, 4, 2, 4, 1, 1));
		add(radio2, 		new TableLayoutConstraints(2, 6, 2, 6, 1, 1));
		add(text1Label, 	new TableLayoutConstraints(3, 4, 3, 4, 0, 1));		
		add(text2Label,		new TableLayoutConstraints(3, 6, 3, 6, 0, 1));
		
		this.setVisible(true);	
	}
		
	/**
	 * Ignores its arguments and only shows, repaints and revalidates the panel.
	 */
	@SuppressWarnings("unused")
	public void refreshScreen(Object... obj) {
		this.setVisible(true);
		this.repaint();
		this.validate();		
	}
	
	/**
	 * For testing purpose
	 * @param args
	 */
	public static void main(String[] args) {
		EULADisplayPanel thisPanel = null;
		
		try {
			thisPanel = new EULADisplayPanel(ConstantsElements.SYSTEM_SCREENS[0][0]);

			//initialize image
			LDSwingApplicationRuntime.loadApplicationImages();
			
			//initialize the screens
			LDSwingApplicationInit init = new LDSwingApplicationInit();		
			init.initScreens(ConstantsApplicationGlobalUI.APPLICATION_NAME, 
					ConstantsElements.SYSTEM_SCREENS, ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, false);
			
			//initialize event handlers
			init.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);
			
			TesterJFrame frame = new TesterJFrame(thisPanel.getClass().getName());		
			
			//set into scroll pane for testing
			JScrollPane scrollPane = new JScrollPane(thisPanel);
			frame.setContentPane(scrollPane);
			frame.pack();
		} catch(Exception e) {
			// Any setup failure prints the trace and then ends the JVM through
			// SystemExitControlBO.
			e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}		
}
