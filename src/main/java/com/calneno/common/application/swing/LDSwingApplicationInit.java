package com.calneno.common.application.swing;

import com.calneno.common.swing.events.MasterEventRouter;
import com.calneno.common.swing.gui.SplashScreen;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JApplet;

public class LDSwingApplicationInit
{


  /**
   * Each entry must be a fully qualified class name with a public no-arg constructor; a bad name
   * or failed construction throws and stops registering the remaining handlers.
   */
  public void initEventHandling(String[] eventHandlers) throws java.lang.Exception
  {
    // Instantiate the MasterEventRouter.
    MasterEventRouter router = MasterEventRouter.getInstance();

    // Register the various event handlers.
    for (int i = 0; i < eventHandlers.length; i++)
    {
      Object anyEventHandlerClass = Class.forName(eventHandlers[i]).newInstance();
      router.registerEventHandler(anyEventHandlerClass);
    }
  }


  public void initScreens(String applicationID, String[][] menuDefinitions, int width, int height, boolean showSplashScreen) throws java.lang.Exception
  {
    initScreens(applicationID, menuDefinitions, width, height, showSplashScreen, false);
  }


  public void initScreens(String applicationID, String[][] menuDefinitions, int width, int height, boolean showSplashScreen, boolean playBackgroundAudio) throws java.lang.Exception
  {
    // By default, display the splash screen for at least 3 seconds...
    initScreens(applicationID, menuDefinitions, width, height, showSplashScreen, playBackgroundAudio, 3.0F);
  }


  /**
   * Order is fixed: the master window must exist before the splash screen and screens that attach
   * to it, and the splash is cleared only after all loading finishes.
   */
  public void initScreens(String applicationID, String[][] menuDefinitions, int width, int height, boolean showSplashScreen, boolean playBackgroundAudio, float secondsForSplash) throws java.lang.Exception
  {
    // Create the master (top level) application window.  This version of instantiation
    // deals with a true JFrame window.
    LDSwingApplicationRuntime.initMasterJFrame(applicationID, width, height);

    // Create and display the splash screen.
    if (showSplashScreen)
    {
      LDSwingApplicationRuntime.loadSplashImages();
      new SplashScreen();
    }

    // Load main window images.
    LDSwingApplicationRuntime.loadApplicationImages();

    // Bring up the other main program screens.
    LDSwingApplicationRuntime.loadApplicationScreens(menuDefinitions);

    // Load the background audio if requested.
    if (playBackgroundAudio)
    {
      LDSwingApplicationRuntime.loadApplicationAudio();
    }

    // Wait so that the SplashScreen can be viewed before
    // the main program screen appears.
    if (showSplashScreen)
    {
      // The splash delay counts from after loading, so total startup is load time plus the delay;
      // 2.5F sleeps 2500 ms. Interruption ends the wait early and is swallowed.
      try {Thread.currentThread().sleep((long)(secondsForSplash * 1000));} catch (java.lang.InterruptedException ie) {}
      // Marking components loaded and waiting a further 100 ms gives the splash screen time to
      // react before it is cleared.
      LDSwingApplicationRuntime.setAllComponentsLoadedOK(true);

      // Must wait a little more.
      try {Thread.currentThread().sleep(100);} catch (java.lang.InterruptedException ie) {}
    }

    // Close out the SplashScreen.
    LDSwingApplicationRuntime.setGraphicsSplashScreen(null);
  }


  /**
   * Applet variant: splash delay is fixed at 3000 ms plus 750 ms, and no background audio is
   * loaded.
   */
  public void initAppletScreens(String applicationID, String[][] menuDefinitions, int width, int height, boolean showSplashScreen, JApplet applet) throws java.lang.Exception
  {
    // Create the master (top level) application window.  This version of instantiation
    // deals with a GUI programmed as an Applet.
    LDSwingApplicationRuntime.initMasterApplet(applet);


    // Create and display the splash screen.
    if (showSplashScreen)
    {
      LDSwingApplicationRuntime.loadSplashImages();
      new SplashScreen();
    }


    // Load main window images.
    LDSwingApplicationRuntime.loadApplicationImages();


    // Bring up the other main program screens.
    LDSwingApplicationRuntime.loadApplicationScreens(menuDefinitions);


    // Wait at least 3 seconds so that the SplashScreen can be viewed before
    // the main program screen appears.
    if (showSplashScreen)
    {
      try {Thread.currentThread().sleep(3000);} catch (java.lang.InterruptedException ie) {}
      LDSwingApplicationRuntime.setAllComponentsLoadedOK(true);


      // Must wait a little more.
      try {Thread.currentThread().sleep(750);} catch (java.lang.InterruptedException ie) {}
    }


    // Close out the SplashScreen.
    LDSwingApplicationRuntime.setGraphicsSplashScreen(null);
    System.gc();


    // Get screen height.
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    double screenWidth  = d.getWidth();
    double screenHeight = d.getHeight();

    // Check whether the height parameter is consistent with the screen.
    int finalHeight = height;
    if (screenHeight <= height)
    {
      // Height is clamped just below the screen; a 768-pixel screen with a requested 800 gives
      // 758.
      finalHeight = (int)(screenHeight - 10);
    }

    // Position the applet's GUI on the screen.
    int offsetFromLeft = 0;
    int offsetFromTop  = 0;

    applet.setSize(width, finalHeight);
    applet.setLocation(offsetFromLeft, offsetFromTop);
    applet.setBackground(java.awt.Color.gray);
    // The applet is sized and placed but left hidden; something else must make it visible.
    applet.setVisible(false);
  }


}
