/*
 * Animates a crash sprite that climbs from its start point by RaceCanvas.speed pixels per call
 * while cycling through nine frames. The image comes from a table of six paths picked by index, so
 * index must be 0 to 5. GameScreen reads y to decide when the effect has left the screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RisingEffect
{

    private Image image;
    private int frameWidth;
    private int frameHeight;
    public int y;
    private int originX;
    private Sprite sprite;
    private int currentFrame = 0;
    public int ticks;
    private String[] skinImages = new String[6];
    private int skinIndex;

    public RisingEffect(int startX, int startY, String text, int color, int index)
    {

        skinImages[0] = "/res/game/1.1.png";
        skinImages[1] = "/res/game/1.2.png";
        skinImages[2] = "/res/game/1.3.png";
        skinImages[3] = "/res/game/1.4.png";
        skinImages[4] = "/res/game/1.5.png";
        skinImages[5] = "/res/game/1.6.png";
        frameWidth = GameUtils.percent(RaceCanvas.canvasWidth, 18);
        frameHeight = GameUtils.percent(RaceCanvas.canvasHeight, 11);
        skinIndex = index;
        try
        {
            image = Image.createImage(skinImages[skinIndex]);
            // strip of 9 animation frames
            image = GameUtils.scaleImage(image, frameWidth * 9, frameHeight);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        this.originX = startX;
        this.y = startY;
        // Each frame is one ninth of the scaled strip, so it is about frameWidth wide.
        sprite = new Sprite(image, image.getWidth() / 9, image.getHeight());
        sprite.setRefPixelPosition(originX, y);
    }

    public final void updateAndPaint(Graphics g)
    {
        // While speed is 0, the effect does not rise and so never leaves the screen.
        y -= RaceCanvas.speed;
        sprite.setPosition(originX, y);
        sprite.setFrame(currentFrame);
        ticks++;

        // currentFrame runs from 0 to 8 and then wraps, so one animation loop takes nine calls.
        if(currentFrame < 8)
        {
            currentFrame++;
        } else
        {
            currentFrame = 0;
        }
        sprite.paint(g);
    }
}
