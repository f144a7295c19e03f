/*
 * Routes Swing events from one shared listener to at most one handler of each kind: button, focus,
 * key and mouse. Components take the instance from getInstance when built, and each handler slot
 * is read only when an event fires, so an event that arrives while its slot is still empty is
 * dropped. Registering another handler of a kind replaces the earlier one.
 */
package com.calneno.common.swing.events;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * The one listener the form builders attach to every component. The handlers are registered
 * after the components are built, so each event is passed on to the handler of its kind when it
 * happens.
 */
public class MasterEventRouter implements ActionListener, FocusListener, KeyListener, MouseListener, MouseMotionListener {

	/**
	 * Built eagerly when the class loads. The private constructor keeps it the only instance, so
	 * every component shares the same handler slots.
	 */
	private static final MasterEventRouter _INSTANCE = new MasterEventRouter();

	/**
	 * Volatile, so a handler registered on another thread is seen by the event thread that reads
	 * it.
	 */
	private volatile ButtonHandlerInterface buttonHandler;
	private volatile FocusHandlerInterface focusHandler;
	private volatile KeyPressHandlerInterface keyPressHandler;
	private volatile MouseHandlerInterface mouseHandler;

	private MasterEventRouter() {
	}

	public static MasterEventRouter getInstance() {
		return _INSTANCE;
	}

	/**
	 * Keeps the handler under each handler interface it implements.
	 */
	public void registerEventHandler(Object eventHandler) {
		// Separate ifs rather than else-if, so an object that implements two of the interfaces
		// fills both slots at once.
		if (eventHandler instanceof ButtonHandlerInterface) {
			buttonHandler = (ButtonHandlerInterface) eventHandler;
		}
		if (eventHandler instanceof FocusHandlerInterface) {
			focusHandler = (FocusHandlerInterface) eventHandler;
		}
		if (eventHandler instanceof KeyPressHandlerInterface) {
			keyPressHandler = (KeyPressHandlerInterface) eventHandler;
		}
		if (eventHandler instanceof MouseHandlerInterface) {
			mouseHandler = (MouseHandlerInterface) eventHandler;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (buttonHandler == null) {
			return;
		}
		Object source = e.getSource();
		// JButton and JToggleButton are sibling subclasses of AbstractButton with separate
		// doHandle overloads, so each gets its own cast; any other action source is ignored.
		if (source instanceof JButton) {
			buttonHandler.doHandle((JButton) source, e.getActionCommand(), ((JButton) source).getName());
		} else if (source instanceof JToggleButton) {
			buttonHandler.doHandle((JToggleButton) source, e.getActionCommand(), ((JToggleButton) source).getName());
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (focusHandler != null) {
			focusHandler.doHandle(e.getSource(), ((Component) e.getSource()).getName());
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Loss takes the gain path, so the handler receives the same arguments for both.
		focusGained(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (keyPressHandler != null) {
			keyPressHandler.doHandle(e.getKeyCode(), (JComponent) e.getSource(), e);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (mouseHandler != null) {
			mouseHandler.doHandle(e.getSource(), e);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (mouseHandler != null) {
			mouseHandler.doHandleMouseOver(e.getSource(), e);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (mouseHandler != null) {
			mouseHandler.doHandleMouseOut(e.getSource(), e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (mouseHandler != null) {
			mouseHandler.doHandleMousePressed(e.getSource(), e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (mouseHandler != null) {
			mouseHandler.doHandleMouseReleased(e.getSource(), e);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (mouseHandler != null) {
			mouseHandler.doHandleMouseDragged(e.getSource(), e);
		}
	}

	/**
	 * Moves without a button held are not routed; only drags reach the handler.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
	}
}
