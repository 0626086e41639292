/*
 * Entry point of the game: startApp takes the Display and shows a SplashCanvas. callMainCanvas
 * builds the menu and race canvases on its first call, keeps them, and shows the menu.
 * callGameCanvas switches to the race. The static midlet and display fields let every other class
 * reach the application and its screen.
 */
package com.dortavex.BikeRaceGuru;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.RaceCanvas;

/*
* The start of the game: shows the splash, then hands on to the menu and the race.
*/
public final class BikeRaceGuruMidlet extends MIDlet {

    public static BikeRaceGuruMidlet midlet;
    public static Display display;
    public static boolean isRFWP = false;
    public static int currentCanvas = 0;
    public MainCanvas mainCanvas;
    public RaceCanvas gameCanvas;

    public BikeRaceGuruMidlet() {
        // Set in the constructor so the static reference exists before startApp runs;
        // Phone.running compares it with the emulator's current MIDlet.
        midlet = this;
    }

    protected void startApp() {
        display = Display.getDisplay(this);
        display.setCurrent(new SplashCanvas(this, true));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.indexOf("Nokia501") != -1;
    }

    public void callMainCanvas() {
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
        }
        if (gameCanvas == null) {
            gameCanvas = new RaceCanvas();
        }
        display.setCurrent(mainCanvas);
    }

    /**
     * Relies on callMainCanvas having created gameCanvas; called before it, updateSlideMenu would
     * run on null.
     */
    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
        gameCanvas.updateSlideMenu();
    }

    public void openUrl(String url) {
        try {
            platformRequest(url);
        } catch (Exception ex) {
            // the phone can't open it
        }
    }

    public void midpStop() {
        // destroyApp does nothing here, so stopping comes down to notifyDestroyed.
        destroyApp(true);
        notifyDestroyed();
    }
}
