/*
 * Receives focus events as an object and a name, and logs them when event-listener debugging is
 * on. For a JTextField named SCREEN_FIELDS[40], it separates the case where the field currently
 * holds focus from the case where it does not.
 */
package io.bellavia.license.gui.events;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.events.FocusHandlerInterface;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsElements;

import java.awt.Component;

import javax.swing.JTextField;

/**
*
*
* COMMENTS: Focus handling for swing application
*/

public class FocusHandler implements FocusHandlerInterface{
	
	private final static Logger log = LogManager.getLogger(FocusHandler.class);

	
	@Override
	public void doHandle(Object obj, final String name) {	
		if(QKIIceInstallerConstants._DEBUG_EVENT_LISTENERS) {
			// obj must be non-null when the flag is on, since toString() is called on it.
			log.info("FOCUS EVENT! - "+obj.toString()+"\n"+name);
		}
		
		if(obj instanceof Component) {
			Component component = (Component)obj;
			// hasFocus() is read when the handler runs, so the branch follows the component's
			// current state rather than the kind of event.
			if(component.hasFocus()) {
				// component has focus
				if(component instanceof JTextField ) {
					JTextField textField = (JTextField)component;					
					// The field needs a name set: getName() returns null for an unnamed component,
					// and calling equals on it would then throw.
					if(textField.getName().equals(ConstantsElements.SCREEN_FIELDS[40])) {						
					}
				}
			}
			else {
				// component does not have focus
				if(component instanceof JTextField ) {					
					JTextField textField = (JTextField)component;					
					if(textField.getName().equals(ConstantsElements.SCREEN_FIELDS[40])) {						
					}				
				}
			}
		}
		
	}
}
