/*
 * Turns a Swing ImageIcon into a BufferedImage and installs it as the application icon. On macOS
 * it first sets the Dock icon by reflection, then every platform sets the master frame's icon. A
 * null icon or any failure leaves the icons unchanged, and a warning is logged only when UI
 * debugging is on.
 */
package io.bellavia.license.util;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.gui.MasterJFrame;
import com.calneno.common.util.ImageKit;
import com.calneno.common.util.OS;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;

public abstract class TaskbarIconUtil {

	private static final Logger log = LogManager.getLogger(TaskbarIconUtil.class);

	public static void setIcon(ImageIcon imageIcon) {
		if (imageIcon != null) {
			// Converted once so the Dock and the frame get the same image.
			BufferedImage iceCube = ImageKit.toBufferedImage(imageIcon.getImage());
			try {
				if (OS.isMacOS()) {
					// Dock icon via reflection: Apple's eawt API on Java 8, java.awt.Taskbar on later versions
					if (JavaVersionUtil.isJava8()) {
						// Looked up by name so this class still loads where the Apple classes are
						// absent.
						Class<?> applicationClass = Class.forName("com.apple.eawt.Application");
						Method getApplicationMethod = applicationClass.getMethod("getApplication");
						Object application = getApplicationMethod.invoke(null);
						Method setDockIconImageMethod = applicationClass.getMethod("setDockIconImage", Image.class);
						setDockIconImageMethod.invoke(application, iceCube);
					} else {
						// Also reflective, since java.awt.Taskbar does not exist on Java 8.
						Class<?> taskbarClass = Class.forName("java.awt.Taskbar");
						Method taskbarFactory = taskbarClass.getDeclaredMethod("getTaskbar");
						Object taskbarInstance = taskbarFactory.invoke(null);
						Method taskbarMethod = taskbarClass.getDeclaredMethod("setIconImage", Image.class);
						taskbarMethod.invoke(taskbarInstance, iceCube);
					}
				}
				// Runs on every OS, but is skipped if the Dock step threw first.
				MasterJFrame masterFrame = LDSwingApplicationRuntime.getMasterFrame();
				masterFrame.setIconImage(iceCube);
			} catch (Exception e) {
				if (QKIIceInstallerConstants._DEBUG_UI) {
					log.warn("TaskbarIconUtil - Cannot set taskbar / dock icon image - ", e);
				}
			}
		} else {
			if (QKIIceInstallerConstants._DEBUG_UI) {
				log.warn("TaskbarIconUtil - Cannot set taskbar / dock icon image - missing prereqs");
			}
		}
	}

}
