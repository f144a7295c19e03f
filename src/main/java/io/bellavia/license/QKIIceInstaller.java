package io.bellavia.license;

import com.calneno.common.application.swing.LDSwingApplicationInit;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.constants.swing.LDSwingApplicationConstants;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.swing.gui.MasterJFrame;

import io.bellavia.license.action.navigation.Frame0_StartAction;
import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsApplicationGlobalUI;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.constants.gui.ConstantsEventRegistry;
import io.bellavia.license.constants.gui.ConstantsSystemGraphics;
import io.bellavia.license.gui.events.MacInstallerExitListener;
import io.bellavia.license.gui.panels.common.InstallerGlassPane;
import io.bellavia.license.threads.semaphore.WorkerSemaphore;
import io.bellavia.license.util.TaskbarIconUtil;

import java.awt.Image;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The Class QKIIceInstaller.
 */
public class QKIIceInstaller {
    
    private static final Logger log = LogManager.getLogger(QKIIceInstaller.class);

    /**
     * Builds and shows the installer window and starts the background threads.
     *
     * @throws Exception
     *             the exception
     */
    private void start() throws Exception {
        // Set system look and feel
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        // disable global exit
        LDSwingApplicationConstants.USE_GLOBAL_EXIT = false;

        // Global exit is switched off before the screens and event handlers are built, so closing
        // the frame goes through MacInstallerExitListener rather than the shared exit path.
        LDSwingApplicationInit init = new LDSwingApplicationInit();

        // The frame is 740 by 540 and is also set non-resizable below. Screen layouts in
        // SYSTEM_SCREENS assume this fixed size.
        init.initScreens(
                ConstantsApplicationGlobalUI.APPLICATION_NAME, 
                ConstantsElements.SYSTEM_SCREENS, 
                ConstantsApplicationGlobalUI.INITIAL_WINDOW_WIDTH, 
                ConstantsApplicationGlobalUI.INITIAL_WINDOW_HEIGHT, 
                false, false);

        init.initEventHandling(ConstantsEventRegistry.EVENT_HANDLERS);

        // set window's position so it is not centered
        MasterJFrame masterFrame = LDSwingApplicationRuntime.getMasterFrame();
        // The frame is moved 30 pixels up from where initScreens placed it. For example, a frame
        // at (350, 250) ends up at (350, 220).
        Point xy = masterFrame.getLocation();
        int x = (int) xy.getX();
        int y = (int) xy.getY();
        masterFrame.setLocation(x, (y - ConstantsApplicationGlobalUI.VERTICAL_OFFSET));

        // set MasterFrame's window listener
        masterFrame.addWindowListener(new MacInstallerExitListener());

        // Set icon image for jar
        ImageIcon iceIcon = LDSwingApplicationRuntime.getGraphicFromApplicationSystem(
                ConstantsSystemGraphics.ICE_SystemGraphics.IMAGE_ICON_CUBE_STANDARD.name());
            // iceIcon is dereferenced with no null check, so a missing graphic name throws here
            // and main aborts the program.
            masterFrame.setIconImage(iceIcon.getImage());
            
        // Update taskbar / dock icon
        taskBarIcon(iceIcon.getImage());
        
        // Both the reflective taskBarIcon call and TaskbarIconUtil set the dock icon. Either one
        // can fail quietly without stopping startup.
        TaskbarIconUtil.setIcon(iceIcon);

        // set frame non-resizable
        masterFrame.setResizable(false);

        // make software visible
        masterFrame.setVisible(true);

        //
        // the glass pane needs to be set here AFTER masterFrame.setVisible(true)
        // otherwise the frame will deducted a bit off the top (the glass pane) is SHOWN
        //
        InstallerGlassPane glass = new InstallerGlassPane();
        // The glass pane is installed only after setVisible(true) and is then hidden at once.
        // Installing it earlier shifts the frame's content off the top.
        masterFrame.setGlassPane(glass);
        glass.setVisible(false);
        
        //
        // initialize system and start threads
        //
        
        @SuppressWarnings("unused")
        QKISingleton qks = QKISingleton.getInstance();
        
        // The passive machine-ID and download threads start before the first screen is queued, so
        // their work overlaps with the user reading screen 0.
        WorkerSemaphore ws = WorkerSemaphore.getInstance();
        ws.startMachineIDPassiveThread();
        ws.startDownloadIceITPassiveThread();
        
        Object[] input = new Object[] {
            ConstantsElements.BUTTON_LABELS[8]
        };
        
        // Screen 0 is built in a later event-queue task, so start() returns before any screen is
        // shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Frame0_StartAction(input);
            }
        });
        
        if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
            log.info("ICE-IT INSTALLER MAC-OS STARTED");
        }
    } // end start()

    private static void addShutdownHook() throws Exception {
        // The hook only logs, and only when thread debugging is on. It does no cleanup.
        Runtime.getRuntime().addShutdownHook( new Thread() {
            @Override
            public void run() {
                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    log.info("Shutdown Hook Activated");
                }

                if (QKIIceInstallerConstants._DEBUG_THREADS) {
                    log.info("Shutdown Hook Completed");
                }
            }
        });
    }

    /**
     * Each lookup is done by reflection, so the class compiles and runs on runtimes that lack
     * either API. java.awt.Taskbar is tried first and the Apple Application class second. Every
     * failure is swallowed, which leaves the icon unchanged.
     */
    private static void taskBarIcon(Image image) {
        
        // The Taskbar class is only available in Java 9 and above
        try {
            try { // First, tries to run Java 9 or JDK 11 tricks which are not available in Java 8
                Class<?> taskbarClass=Class.forName("java.awt.Taskbar");
                // getTaskbar and setIconImage may throw on platforms without taskbar support. The
                // outer catch absorbs this, and in that case the Apple fallback is not tried.
                Object taskbar=taskbarClass.getMethod("getTaskbar").invoke(null);
                taskbarClass.getMethod("setIconImage", Image.class).invoke(taskbar, image);
            } catch (ClassNotFoundException e) { // as expected
                try { // Then tries to show something for Java 8 or other OS
                    Class<?> applicationClass=Class.forName("com.apple.eawt.Application");
                    Object application=applicationClass.getMethod("getApplication").invoke(null);
                    applicationClass.getMethod("setDockIconImage", Image.class).invoke(application, image);
                } catch (ClassNotFoundException e2) { // as expected
                }
            }
        } catch (Exception e) { // something went wrong
        }
    }

    /**
     * the main method.
     *
     * @param args
     *            the arguments
     */
    public static void main(String[] args) {
        try {
            LogManager.init(QKIIceInstallerConstants._LOGGING_MODE);
            addShutdownHook();
            
            // Startup only proceeds if the singleton reports it was initialized. Otherwise the JVM
            // is terminated before any window is built.
            QKISingleton qks = QKISingleton.getInstance();
            if (qks.isInitialized()) {    
                QKIIceInstaller qki = new QKIIceInstaller();
                qki.start();
            } else {
                if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
                    log.error("Critical Failure!  ABORTING PROGRAM: " );
                }
                SystemExitControlBO.terminateJVM();
            }
        } catch (Exception e) {
            // Any exception from logging setup, the shutdown hook or start() ends the JVM. The
            // stack trace is printed only in MVC debug mode.
            log.error("Critical Failure!  ABORTING PROGRAM: " + e.getMessage());
            if (QKIIceInstallerConstants._DEBUG_ACTION_MVC) {
                e.printStackTrace();
            }
            SystemExitControlBO.terminateJVM();
        }
    } // end main
} // end class QKIIceInstaller
