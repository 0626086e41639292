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

    /* where the frame shown starts in the image: the frames stand in rows, left to right */
    private int frameX() {
        return frame % (image.getWidth() / getWidth()) * getWidth();
    }

    private int frameY() {
        return frame / (image.getWidth() / getWidth()) * getHeight();
    }

    /* the ARGB pixels of the frame shown, in that part of the screen */
    private int[] pixels(int x, int y, int width, int height) {
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, frameX() + x - getX(), frameY() + y - getY(), width, height);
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
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), TRANS_NONE,
                    getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
