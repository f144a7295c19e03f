/*
 * Builds the second screen's panel, which holds a heading and two mutually exclusive radio
 * buttons, each paired with a clickable label, laid out with TableLayout. The stored screen name
 * goes to each SwingFormUtil builder for the interactive parts, while the heading is a plain
 * label. refreshScreen only re-shows the panel, and main displays it in a test frame after the
 * application screens and event handlers are initialised.
 */
package io.bellavia.license.gui.panels.screen2;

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

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class LicenseTypeSelectPanel extends JPanel {		
	private static final long serialVersionUID = -1444046569750571815L;
	
	protected String screenName;
		
	public LicenseTypeSelectPanel(String screenName) {
		this.screenName = screenName;
		initializeGUI();
	}	
	
	
	public void initializeGUI() {
		// Column widths, then row heights, in pixels. The heading spans columns 2 to 4, which
		// gives 20 + 30 + 400 = 450 px. The radios take the 30 px column 3 on rows 4 and 6, and
		// their labels take the 400 px column 4 on those same rows.
		double[][] size = 
						{ {0, 20, 20, 30, 400, 10, 0},
						  {0, 45, 30, 60, 20, 50, 20, 195, 0},
						}; 
		
		this.setLayout(new TableLayout(size));		
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);	
	
		JRadioButton radio1 = SwingFormUtil.buildRadioButtons(screenName, ConstantsElements.SCREEN_FIELDS[19], ConstantsElements.BUTTON_LABELS[11]);
		
		JRadioButton radio2 = SwingFormUtil.buildRadioButtons(screenName, ConstantsElements.SCREEN_FIELDS[20], ConstantsElements.BUTTON_LABELS[12]);
		
		radio1.setFocusable(false);
		radio2.setFocusable(false);
		
		// Grouping keeps the two choices exclusive. Here the first radio is the preset choice,
		// whereas the first screen presets its second radio.
		ButtonGroup radioButtonGroup = new ButtonGroup();
		radioButtonGroup.add(radio1);
		radioButtonGroup.add(radio2);
		
		//default choice
		radio1.setSelected(true);		
		
		JLabel text1Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[11], 24, true);
		JLabel text2Label = SwingFormUtil.buildClickableLabel(screenName, ConstantsElements.LABELS[12], 14, true, ConstantsElements.SCREEN_FIELDS[21]);
		JLabel text3Label = SwingFormUtil.buildClickableLabel(screenName, ConstantsElements.LABELS[13], 14, true, ConstantsElements.SCREEN_FIELDS[22]);
		
		// The alignment pair 0, 1 means left-aligned and vertically centred, and 1, 1 centres a
		// radio within its narrow column.
		add(text1Label, 	new TableLayoutConstraints(2, 2, 4, 2, 0, 1));
		add(text2Label, 	new TableLayoutConstraints(4, 4, 4, 4, 0, 1));
		add(text3Label, 	new TableLayoutConstraints(4, 6, 4, 6, 0, 1));
		add(radio1, 		new TableLayoutConstraints(3, 4, 3, 4, 1, 1));
		add(radio2, 		new TableLayoutConstraints(3, 6, 3, 6, 1, 1));		
		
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
		LicenseTypeSelectPanel thisPanel = null;
		
		try {
			thisPanel = new LicenseTypeSelectPanel(ConstantsElements.SYSTEM_SCREENS[0][0]);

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
			// A failure anywhere in setup prints the trace and then terminates the JVM.
			e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}
}
