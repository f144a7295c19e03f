/*
 * Shows an ownerless window holding the "splash" image from the runtime's graphics map, centred on
 * screen, until the runtime reports all components loaded. A background thread polls that flag
 * each second, then closes the window on the event dispatch thread; construction throws when the
 * graphics map is null.
 */
package com.calneno.common.swing.gui;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class SplashScreen extends JWindow {
	private static final long serialVersionUID = 881030043387736733L;

	public SplashScreen() throws Exception {
		super((Window) null);

		init();
	}

	/**
	 * Initialize this Splash Screen
	 * @throws Exception
	 */
	private void init() throws Exception {
		ImageIcon imageIcon = null;
		JLabel imageLabel = null;

		HashMap<String, Object> mapOfGraphics = LDSwingApplicationRuntime.getGraphicsSplashScreen();
		if (mapOfGraphics != null) {
			byte[] image = (byte[]) mapOfGraphics.get("splash");
			imageIcon = new ImageIcon(image);
			imageLabel = new JLabel(imageIcon);
			this.getContentPane().add(imageLabel, BorderLayout.CENTER);
			this.pack();

			// Center the splash screen
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dialogDim = imageLabel.getPreferredSize();
			// Centres by preferred size: a 1920x1080 screen and a 400x300 image give location
			// 760,390.
			this.setLocation(screenDim.width / 2 - dialogDim.width / 2, screenDim.height / 2 - dialogDim.height / 2);

			// create close SplashScreen runnable
			final Runnable closerRunner = new Runnable() {
				public void run() {
					setVisible(false);
					dispose();
				}
			};

			// create waiting-until-all-loaded SplashScreen runnable
			final Runnable loaderRunner = new Runnable() {
				public void run() {
					try {
						while (true) {

							if (LDSwingApplicationRuntime.isAllComponentsLoadedOK() == true) {
								// invokeAndWait runs the closer on the event dispatch thread and
								// waits for it, so the window is gone before the polling thread
								// ends.
								SwingUtilities.invokeAndWait(closerRunner);
								return;
							}

							// Interruptions are swallowed, so polling only stops once the flag is
							// true or an exception escapes the loop.
							try {
								Thread.sleep(1000L); // 1 second
							} catch (InterruptedException ex) {
								// ignore...
							}
						}
					} catch (Exception e) {
						// ignore...
					}
				}
			};

			// display SplashScreen and start waiting for the components to load
			this.setVisible(true);
			Thread splashThread = new Thread(loaderRunner, "Splash Screen Thread");
			splashThread.start();
		} else {
			throw new Exception("Cannot Load Splash Screen: Graphics Not Found!");
		}
	}
}
