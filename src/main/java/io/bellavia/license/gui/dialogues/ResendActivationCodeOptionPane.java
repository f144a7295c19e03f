/*
 * Builds a panel that asks for an e-mail address: a title, a field label, the text field and a
 * note, placed on a TableLayout grid. The constructor stores the screen name, which is handed to
 * the text field builder, then lays everything out. An ancestor listener puts the caret in the
 * field once the panel is shown, and getEmail reads the entry afterwards.
 */
package io.bellavia.license.gui.dialogues;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import io.bellavia.license.constants.data.DataConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsColor;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.util.SwingFormUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 *
 *
 * COMMENTS: Option pane to read the e-mail address for resending the activation code
 */

public class ResendActivationCodeOptionPane extends JPanel {

	private static final long serialVersionUID = 4292010043019336576L;
	private JTextField email;
	protected String screenName;	
	
	public ResendActivationCodeOptionPane(String screenName){
		this.screenName=screenName;		
		initialize();
	}
	
	private void initialize() {
										
		// Columns are 0,10,20,115,295,10,0 px and rows 0,25,30,15,40,10,25,60,0 px; the title
		// spans columns 2 to 4 (430 px), while the field label (115 px) and the field (295 px)
		// share row 4, which is 40 px tall.
		double[][] size = {{ 0, 10, 20, 115, 295, 10, 0 } ,{0, 25, 30, 15, 40, 10, 25, 60, 0 }};		
		setLayout(new TableLayout(size));	
		setBackground(ConstantsColor.COLOR_DARK_CYAN_COLOR);
		
		JLabel text1Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[31], 24, true);		
		JLabel text2Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[19], 14, true);						
		JLabel text3Label = SwingFormUtil.buildLabel(ConstantsElements.LABELS[29], 14, false);
			
		email = SwingFormUtil.buildTextField(screenName, ConstantsElements.SCREEN_FIELDS[41], DataConstants._EMAIL_MAX_LENGTH, true, ConstantsApplicationGlobalUI.USER_FORM_FIELD_TEXT_SIZE, ConstantsColor.COLOR_NAVY_BLUE);
		
		// Starts the field empty, so getEmail returns an empty string, not null, until the user
		// types.
		email.setText("");							
		email.setEnabled(true);		
		email.setRequestFocusEnabled(true);		
		email.requestFocusInWindow();	
		
		add(text1Label, new TableLayoutConstraints(2, 2, 4, 2, TableLayout.LEFT, TableLayout.CENTER));				
		add(text2Label, new TableLayoutConstraints(3, 4, 3, 4, TableLayout.LEFT, TableLayout.CENTER));
		add(email, new TableLayoutConstraints(4, 4, 4, 4, TableLayout.FULL, TableLayout.FULL));
		add(text3Label, new TableLayoutConstraints(4, 6, 4, 6, TableLayout.CENTER, TableLayout.CENTER));
		setVisible(true);
		repaint();
		validate();
		customOptionpaneFocusRequest();
	}
	
	private void customOptionpaneFocusRequest() {
		// ancestorAdded fires when the field joins a shown hierarchy, such as an option dialog;
		// invokeLater moves the focus request after that event so it runs once the dialog is up.
		email.addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(AncestorEvent e) {
				SwingUtilities.invokeLater(() -> email.requestFocusInWindow());
			}
			@Override public void ancestorRemoved(AncestorEvent e) {}
			@Override public void ancestorMoved(AncestorEvent e) {}
		});
	}
	
	/**
	 * @return the entered e-mail address, or null if unavailable
	 */
	public String getEmail() {
		String rval=null;
		if((email!=null)&&(email.getText()!=null)) rval = email.getText();
		return rval;
	}
}
