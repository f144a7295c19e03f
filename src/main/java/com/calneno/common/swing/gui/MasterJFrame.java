package com.calneno.common.swing.gui;

import com.calneno.common.constants.swing.LDSwingApplicationConstants;
import com.calneno.common.swing.events.ExitListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class MasterJFrame extends JFrame {
	private static final long serialVersionUID = 1937490308621229586L;
	private JMenuBar jMenuBar;
	private JToolBar jToolBar;

	public MasterJFrame(String title, int width, int height) {
		super(title);

		init(width, height);
	}

	/**
	 * Centers the frame on the screen minus 30 pixels of height; if the frame is at least as tall
	 * as that area, its height becomes area minus 10 and it sits at y = 5. For example, a 1080
	 * screen gives 1050, so an 1100 request becomes 1040.
	 */
	private void init(int width, int height) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		double scrW = screenSize.getWidth();
		double scrH = screenSize.getHeight() - 30;

		// X is not clamped, so a frame wider than the screen gets a negative x.
		int x = (int) ((scrW - width) / 2);
		int y = (int) ((scrH - height) / 2);

		if (scrH <= height) {
			height = (int) (scrH - 10);
			y = 5;
		}

		setSize(width, height);
		setLocation(x, y);
		setBackground(Color.gray);
		// Kept hidden; the caller decides when to show it.
		setVisible(false);

		if (LDSwingApplicationConstants.USE_GLOBAL_EXIT) {
			addWindowListener(new ExitListener());
		}
	}

	/**
	 * Register menu bar
	 * 
	 * @param jMenuBar
	 */
	public void registerMenuBar(JMenuBar jMenuBar) {
		this.jMenuBar = jMenuBar;
	}

	/**
	 * Use this to toggle mdi menu bar ON and OFF
	 * 
	 * @param flag
	 *            true for activation, false otherwise
	 */
	public void toggleMenuBar(boolean flag) {
		// Passing true before registerMenuBar sets a null menu bar, which is the same as turning
		// it off.
		if (flag) {
			setJMenuBar(jMenuBar);
		} else {
			setJMenuBar(null);
		}
	}

	/**
	 * Register toolbar
	 * 
	 * @param jToolBar
	 */
	public void registerToolBar(JToolBar jToolBar) {
		this.jToolBar = jToolBar;
	}

	/**
	 * Use this to toggle mdi toolbar ON and OFF
	 * 
	 * @param flag
	 *            true for activation, false otherwise
	 */
	public void toggleToolBar(boolean flag) {
		if (flag) {
			// Adding a null toolbar here would fail; removal alone checks for null.
			this.getContentPane().add(jToolBar);
		} else if (jToolBar != null) {
			this.getContentPane().remove(jToolBar);
		}
	}
}
