/*
 * Shows the start-up screen: a logo for the first two paints, then the scaled splash image. When
 * waitForInput is set it adds a blinking prompt and waits for a key or touch before the midlet
 * switches to the main menu. elapsedTicks counts paints and gates both the image switch and the
 * input. A timer task starts in the constructor with a one-second period and is cancelled when the
 * screen is left.
 */
package com.dortavex.BikeRaceGuru;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdManager;

import unnamed.GameUtils;

/*
* A mechanism that implements the Splash screen of the JAVA game.
*/
public final class SplashCanvas extends Canvas {

    /**
     * The layout size the artwork is drawn for; MainCanvas scales its privacy images again when
     * the screen differs from it.
     */
    public static int designWidth = 240;
    public static int designHeight = 400;
    private int screenHeight;
    private int screenWidth;
    private Timer timer;
    private Image splashImage;
    private Image logoImage;
    private BikeRaceGuruMidlet midlet;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Number of paints so far; once the prompt is showing it cycles between keyDelayTicks and
     * keyDelayTicks + 1.
     */
    private int elapsedTicks = 0;
    public boolean waitForInput = false;
    /**
     * Input is ignored, and no prompt is drawn, until more than this many paints have happened.
     */
    private int keyDelayTicks = 5;

    public SplashCanvas(BikeRaceGuruMidlet midlet, boolean waitForInput) {
        this.setFullScreenMode(true);
        this.waitForInput = waitForInput;
        this.midlet = midlet;
        this.screenHeight = this.getHeight();
        this.screenWidth = this.getWidth();
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            logoImage = Image.createImage("/res/splash/main.png");
            System.out.println("scale image");
            // Only the splash image is stretched to the screen; the logo keeps its own size.
            splashImage = GameUtils.scaleImage(splashImage, screenWidth, screenHeight);
        } catch (Exception ex) {
            // ignore image load failure
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new SplashTimerTask(this), 0, 1000L);
        }
    }

    private void stopTimer() {
        System.out.println("call logo");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(this.font);
        ++elapsedTicks;
        graphics.setColor(0x808080);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        if (splashImage != null) {
            // The logo is shown for the first two paints and the splash image from the third
            // onward.
            if (elapsedTicks > 2) {
                graphics.drawImage(splashImage, screenWidth / 2, 0,
                        Graphics.HCENTER | Graphics.TOP);
            }
        }
        if (elapsedTicks <= 2 && logoImage != null) {
            graphics.drawImage(logoImage, screenWidth / 2, screenHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        // Blink cycle: at tick 6 the prompt text is drawn; at tick 7 the count is set back to 5
        // without drawing the text, so the next paint reaches 6 again and the text returns on
        // every other paint.
        if (waitForInput && elapsedTicks > keyDelayTicks) {
            // Screens wider than 128 pixels get the prompt that mentions touch, placed 10 pixels
            // above the bottom; narrower ones get a shorter key-only prompt 8 pixels up.
            if (screenWidth > 128) {
                graphics.setColor(0xFF0000);
                if (elapsedTicks == keyDelayTicks + 1) {
                    graphics.setColor(0x808080);
                    graphics.fillRect(0, screenHeight - (font.getHeight() + 10),
                            screenWidth, font.getHeight());
                    graphics.setColor(0xFF0000);
                    graphics.drawString("Press Any Key/Touch Screen", screenWidth / 2,
                            screenHeight - (font.getHeight() + 10), Graphics.HCENTER | Graphics.TOP);
                    graphics.setColor(0xFFFFFF);
                } else if (elapsedTicks > keyDelayTicks + 1) {
                    elapsedTicks = keyDelayTicks;
                }
                graphics.drawLine(0, screenHeight - 10, screenWidth / 2 - screenWidth / 9,
                        screenHeight - 10);
                graphics.drawLine(screenWidth / 2 + screenWidth / 9, screenHeight - 10,
                        screenWidth, screenHeight - 10);
                return;
            }
            graphics.setColor(0xFF0000);
            if (elapsedTicks == keyDelayTicks + 1) {
                graphics.setColor(0x808080);
                graphics.fillRect(0, screenHeight - (font.getHeight() + 8),
                        screenWidth, font.getHeight());
                graphics.setColor(0xFF0000);
                graphics.drawString("Press Any Key", screenWidth / 2,
                        screenHeight - (font.getHeight() + 8), Graphics.HCENTER | Graphics.TOP);
                graphics.setColor(0xFFFFFF);
            } else if (elapsedTicks > keyDelayTicks + 1) {
                elapsedTicks = keyDelayTicks;
            }
            graphics.drawLine(0, screenHeight - 10, screenWidth / 2 - screenWidth / 9,
                    screenHeight - 10);
            graphics.drawLine(screenWidth / 2 + screenWidth / 9, screenHeight - 10,
                    screenWidth, screenHeight - 10);
        }
    }

    /**
     * A touch after the delay records touch mode for the menu and ads even when waitForInput is
     * false, but it leaves the splash only when waitForInput is true.
     */
    protected final void pointerPressed(int x, int y) {
        if (elapsedTicks > keyDelayTicks) {
            MainCanvas.splashSkipped = true;
            AdManager.setTouchEnabled(true);
            if (waitForInput) {
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }

    /**
     * Keys do not set touch mode; they leave the splash only after the delay and when waitForInput
     * is true.
     */
    protected final void keyPressed(int keyCode) {
        if (elapsedTicks > keyDelayTicks && waitForInput) {
            stopTimer();
            midlet.callMainCanvas();
        }
    }

    public final void refresh() {
        this.repaint();
    }
}
