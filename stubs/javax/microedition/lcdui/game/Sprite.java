/*
 * Stand-in for the phone's Sprite (MIDP 2.0), in place of MicroEmulator 2.0.4's own: its
 * pixel-level collidesWith finds a frame's pixels by the image's rows where it means its
 * columns, and throws for every frame but the first of a one-row strip, as the bikes are.
 * The members that the game calls only; the game sets no transform on a Sprite.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR = 2;

    private Image image;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setRefPixelPosition(int x, int y) {
        setPosition(x, y);
    }

    /* the ARGB pixels of the frame shown, in that part of the screen */
    private int[] pixels(int x, int y, int width, int height) {
        int columns = image.getWidth() / getWidth();
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, frame % columns * getWidth() + x - getX(),
                frame / columns * getHeight() + y - getY(), width, height);
        return argb;
    }

    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if (!isVisible() || !other.isVisible() || width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            int columns = image.getWidth() / getWidth();
            g.drawRegion(image, frame % columns * getWidth(), frame / columns * getHeight(),
                    getWidth(), getHeight(), TRANS_NONE, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
