/*
 * Draws the bike-choice screen: black background, the selector image centred, the chosen bike
 * inside it, an arrow at each side, and a red LOCKED caption under the selector when owned is not
 * -1. The constructor loads and scales every image once from the canvas size, and drawMenu reuses
 * them on each call.
 */
package com.dortavex.BikeRaceGuru;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameUtils;
import unnamed.RaceCanvas;

/*
* The bike choice: the bike in the selector at the screen's middle, an arrow each side.
*/
public final class BikeMenu {

    public Image arrowImage;
    public Image selectorImage;
    private Image[] bikeImages = new Image[6];

    public BikeMenu() {
        int width = RaceCanvas.canvasWidth;
        int height = RaceCanvas.canvasHeight;
        try {
            arrowImage = Image.createImage("/res/game/right.png");
            selectorImage = GameUtils.scaleImage(Image.createImage("/res/menu/slct.png"),
                    GameUtils.percent(width, 50), GameUtils.percent(height, 25));
            // Each bike image is a strip of five equal frames, so it is scaled to five times one
            // frame's width.
            for (int i = 0; i < 6; i++) {
                bikeImages[i] = GameUtils.scaleImage(Image.createImage("/res/game/player" + (i + 1) + ".png"),
                        GameUtils.percent(width, 22) * 5, GameUtils.percent(height, 20));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* owned is -1 for a bike that can be raced */
    public final void drawMenu(Graphics g, int bike, int owned) {
        int centerX = RaceCanvas.canvasWidth / 2;
        int centerY = RaceCanvas.canvasHeight / 2;
        g.setColor(0x000000);
        g.fillRect(0, 0, RaceCanvas.canvasWidth, RaceCanvas.canvasHeight);
        g.drawImage(selectorImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        // bike runs from 1 to 6 and maps to array index 0 to 5.
        Image bikeImage = bikeImages[bike - 1];
        int frameWidth = bikeImage.getWidth() / 5;
        // Only the third frame, index 2, is drawn; a strip 250 pixels wide gives frameWidth 50, so
        // the region starts at x 100.
        g.drawRegion(bikeImage, frameWidth * 2, 0, frameWidth, bikeImage.getHeight(),
                Sprite.TRANS_NONE, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        // The single right-pointing arrow is mirrored for the left side and anchored by its right
        // edge to the selector's left edge.
        g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(),
                Sprite.TRANS_MIRROR, centerX - selectorImage.getWidth() / 2, centerY,
                Graphics.RIGHT | Graphics.VCENTER);
        g.drawImage(arrowImage, centerX + selectorImage.getWidth() / 2, centerY,
                Graphics.LEFT | Graphics.VCENTER);
        if (owned != -1) {
            g.setColor(0xFF0000);
            g.drawString("LOCKED", centerX, centerY + selectorImage.getHeight() / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }
}
