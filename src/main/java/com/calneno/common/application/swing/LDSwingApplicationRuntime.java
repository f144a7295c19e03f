package com.calneno.common.application.swing;

import com.calneno.common.swing.gui.MasterJFrame;
import com.calneno.common.swing.io.AudioIO;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * Holds what a running Swing program shares: the master window, its graphics, its screens and
 * every named component, keyed "screenName|field".
 */
@SuppressWarnings("removal")
public abstract class LDSwingApplicationRuntime {

	/**
	 * Serialized HashMap<String, byte[]> files, read from "/resources/" on the class path by
	 * AudioIO's map reader: the system graphics (written by CreateSystemGraphics), the splash
	 * graphics (key "splash") and the audio.
	 */
	private static final String _SYSTEM_GRAPHICS = "systm.gfx";
	/**
	 * Each name is passed to AudioIO.getCompressedAudioMapFromJAR, which reads it from the class
	 * path.
	 */
	private static final String _SPLASH_GRAPHICS = "splash.gfx";
	private static final String _SYSTEM_AUDIO = "systm.sfx";

	private static MasterJFrame masterFrame;
	private static JApplet masterApplet;

	/**
	 * Volatile because the maps and the flag are loaded on one thread and read on others, such as
	 * the event thread.
	 */
	private static volatile HashMap<String, Object> graphicsSplashScreen;
	/**
	 * Stays false until a caller sets it; nothing in this class sets it.
	 */
	private static volatile boolean allComponentsLoadedOK = false;
	private static volatile HashMap<String, byte[]> applicationImages;
	private static volatile HashMap<String, byte[]> applicationAudio;

	// Read from worker threads as well as the event thread
	private static final Map<String, JPanel> systemScreens = new ConcurrentHashMap<>();
	private static final Map<String, Object> namedComponents = new ConcurrentHashMap<>();

	public static void initMasterJFrame(String title, int width, int height) {
		masterFrame = new MasterJFrame(title, width, height);
	}

	public static void initMasterApplet(JApplet applet) {
		masterApplet = applet;
	}

	public static MasterJFrame getMasterFrame() {
		return masterFrame;
	}

	public static JApplet getMasterApplet() {
		return masterApplet;
	}

	public static void loadSplashImages() throws Exception {
		// Copies the byte map into a map with Object values, the type the splash getter and setter
		// use.
		graphicsSplashScreen = new HashMap<String, Object>(AudioIO.getCompressedAudioMapFromJAR(_SPLASH_GRAPHICS));
	}

	public static HashMap<String, Object> getGraphicsSplashScreen() {
		return graphicsSplashScreen;
	}

	public static void setGraphicsSplashScreen(HashMap<String, Object> graphics) {
		graphicsSplashScreen = graphics;
	}

	public static boolean isAllComponentsLoadedOK() {
		return allComponentsLoadedOK;
	}

	public static void setAllComponentsLoadedOK(boolean loaded) {
		allComponentsLoadedOK = loaded;
	}

	/**
	 * Loads (again) the system graphics map from the class path.
	 */
	public static void loadApplicationImages() throws Exception {
		applicationImages = AudioIO.getCompressedAudioMapFromJAR(_SYSTEM_GRAPHICS);
	}

	/**
	 * Panels may be built before loadApplicationImages runs, so the first lookup loads the map.
	 * 
	 * @return the graphic, or null when the map or the key is missing
	 */
	public static ImageIcon getGraphicFromApplicationSystem(String key) {
		try {
			// The map is loaded once, on first use; after that a missing key does not reload it.
			if (applicationImages == null) {
				loadApplicationImages();
			}
			byte[] image = applicationImages.get(key);
			return (image != null) ? new ImageIcon(image) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds each screen {name, class} with its no-argument constructor and keeps it under its
	 * name, which it also carries as component name.
	 */
	public static void loadApplicationScreens(String[][] screenDefinitions) throws Exception {
		for (String[] screenDefinition : screenDefinitions) {
			// The class must be a JPanel with a no-argument constructor that can be reached from
			// here. A failure stops the loop, and screens built before it stay registered.
			JPanel screen = (JPanel) Class.forName(screenDefinition[1]).getDeclaredConstructor().newInstance();
			screen.setName(screenDefinition[0]);
			// A repeated name replaces the earlier screen.
			systemScreens.put(screenDefinition[0], screen);
		}
	}

	public static JPanel getSystemJPanelScreensByName(String name) {
		return systemScreens.get(name);
	}

	/**
	 * Keys follow "screenName|field". A second put under the same key replaces the first
	 * component.
	 */
	public static void setJComponentByName(String key, Object component) {
		namedComponents.put(key, component);
	}

	/**
	 * @return the component kept under "screenName|field", or null
	 */
	public static Object getJComponentByName(String key) {
		return namedComponents.get(key);
	}

	public static void loadApplicationAudio() throws Exception {
		applicationAudio = AudioIO.getCompressedAudioMapFromJAR(_SYSTEM_AUDIO);
	}

	/**
	 * No custom location is set here, so AudioIO reads every map from "/resources/" on the class
	 * path.
	 */
	public static String getCustomAudioLocation() {
		return null;
	}
}
