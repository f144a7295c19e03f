/*
 * Builds the third screen's panel, holding a heading, an activation-code text field, a horizontal
 * rule, and a button beside a prompt. refreshScreen can add a block of four labels, including a
 * supplied email, in rows that are otherwise empty. Those labels are stored on the Screen3b
 * instance registered under the panel's screen name. On each refresh, clearFields reads them back
 * from there to remove the previous block first, so calls must go through refreshScreen for the
 * stored and displayed labels to stay in step.
 */
package io.bellavia.license.gui.panels.screen3;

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
import io.bellavia.license.gui.screens.Screen3b;
import io.bellavia.license.util.SwingFormUtil;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ActivationCodePanel extends JPanel {		
	private static final long serialVersionUID = -4594301104402943365L;
	
	protected String screenName;
	
	public ActivationCodePanel(String screenName) {
		this.screenName = screenName;
		initializeGUI();	
	}
	
	public void initializeGUI() {
		// Column widths, then row heights, in pixels. Columns 3 to 5 give 135 + 95 + 200 = 430 px,
		// which matches the HR width. Rows 6 to 9, each 30 px, stay empty until refreshScreen
		// fills them, and row 11 is the 2 px line for the rule.
		double[][] size = 
						{ {0, 20, 20, 135, 95, 200, 10, 0},
						  {0, 45, 30, 15, 40, 30, 30, 30, 30, 30, 73, 2, 20, 25, 20, 0},
						};
		
		this.setLayout(new TableLayout(size));		
		this.setBackground(ConstantsColor.COLOR_INSTALLER_BKG);
		
		JLabel text1Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[26], 24, true);
		JLabel text2Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[27], 14, false);
		JLabel text3Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[28], 14, false);
		
		JButton recoverOTPButton = SwingFormUtil.buildButtons(screenName, ConstantsElements.SCREEN_FIELDS[39], ConstantsElements.BUTTON_LABELS[13]);
		
		// The field fills columns 4 and 5, which gives 95 + 200 = 295 px across the 40 px of row
		// 4.
		JTextField activationCode = SwingFormUtil.buildTextField(screenName, ConstantsElements.SCREEN_FIELDS[40], 6, true, 22, ConstantsColor.COLOR_NAVY_BLUE);
		
		HR hr = new HR(430);
		
		add(text1Label, 			new TableLayoutConstraints(2, 2, 4, 2, 0, 1));
		add(text2Label, 			new TableLayoutConstraints(3, 4, 3, 4, 0, 1));
		add(activationCode, 		new TableLayoutConstraints(4, 4, 5, 4, 2, 2));
		add(hr, 					new TableLayoutConstraints(3, 11, 5, 11, 2, 2));
		add(text3Label, 			new TableLayoutConstraints(3, 13, 4, 13, 0, 1));
		// The button is left-aligned and fills the 25 px height of row 13, beside the prompt that
		// spans columns 3 and 4.
		add(recoverOTPButton, 		new TableLayoutConstraints(5, 13, 5, 13, 0, 2));
		
		this.setVisible(true);
	}
	
	@SuppressWarnings("unused")
	public void refreshScreen(Object... obj) {		
		clearFields();
		
		// The cast requires the screen registered under screenName to be a Screen3b, otherwise it
		// throws ClassCastException.
		Screen3b screen = (Screen3b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(screenName);		
		
		JLabel text1Label = null, text2Label = null, text3Label = null, text4Label = null;
		
		// Labels are built only when the call passes exactly one String, which is taken as the
		// email. With no arguments, several arguments or a non-String, rows 6 to 9 are left empty
		// after clearing.
		if(obj != null && obj.length == 1 && obj[0] instanceof String) {
			String email = (String) obj[0];
									
			text1Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[32], 14, true);
			text2Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[34], 14, false);
			text3Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[35], 14, false);
			text4Label = SwingFormUtil.buildLabel(email, 14, true);
				
			text1Label.setForeground(ConstantsColor.COLOR_CYAN_COLOR);
			text2Label.setForeground(ConstantsColor.COLOR_NAVY_BLUE);
			text3Label.setForeground(ConstantsColor.COLOR_NAVY_BLUE);
			text4Label.setForeground(ConstantsColor.COLOR_NAVY_BLUE);
						
			// The email label goes in row 7, between the cyan heading label in row 6 and the two
			// navy text rows 8 and 9. Each label spans the full 430 px width.
			add(text1Label, 	new TableLayoutConstraints(3, 6, 5, 6, 0, 1));
			add(text4Label, 	new TableLayoutConstraints(3, 7, 5, 7, 0, 1));
			add(text2Label, 	new TableLayoutConstraints(3, 8, 5, 8, 0, 1));
			add(text3Label, 	new TableLayoutConstraints(3, 9, 5, 9, 0, 1));
			
			// Storing the labels under SCREEN_FIELDS 43 to 46 is what lets the next clearFields
			// find and remove them. If this step were skipped, old labels would remain on the
			// panel.
			screen.setField(ConstantsElements.SCREEN_FIELDS[43], text1Label);
			screen.setField(ConstantsElements.SCREEN_FIELDS[44], text2Label);
			screen.setField(ConstantsElements.SCREEN_FIELDS[45], text3Label);
			screen.setField(ConstantsElements.SCREEN_FIELDS[46], text4Label);
		}	

		// Components were added or removed after the first layout, so validate is needed for
		// TableLayout to place them.
		this.setVisible(true);
		this.repaint();
		this.validate();
	}
	
	private void clearFields() {
		// Looks up the same Screen3b as refreshScreen and reads back the four labels stored there.
		// The null checks cover a key that has no stored label yet, such as on the first refresh.
		Screen3b screen = (Screen3b) LDSwingApplicationRuntime.getSystemJPanelScreensByName(screenName);

		JLabel text1Label = (JLabel) screen.getField(ConstantsElements.SCREEN_FIELDS[43]);
		JLabel text2Label = (JLabel) screen.getField(ConstantsElements.SCREEN_FIELDS[44]);
		JLabel text3Label = (JLabel) screen.getField(ConstantsElements.SCREEN_FIELDS[45]);
		JLabel text4Label = (JLabel) screen.getField(ConstantsElements.SCREEN_FIELDS[46]);
					
		if(text1Label != null) {
			remove(text1Label);
		}
		
		if(text2Label != null) {
			remove(text2Label);
		}
		
		if(text3Label != null) {
			remove(text3Label);
		}
		
		if(text4Label != null) {
			remove(text4Label);
		}
	}	

	/**
	 * For testing purpose
	 * @param args
	 */
	public static void main(String[] args) {
		ActivationCodePanel thisPanel = null;
		
		try {
			thisPanel = new ActivationCodePanel(ConstantsElements.SYSTEM_SCREENS[0][0]);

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
			// Any setup failure prints the stack trace and then ends the JVM.
			e.printStackTrace();
			SystemExitControlBO.terminateJVM();
		}
	}	
}
