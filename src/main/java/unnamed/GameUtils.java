/*
 * Static helpers: an integer percent, an inclusive random range, nearest-neighbour image scaling
 * and an info alert over the current screen. An instance is one road segment that draws a shared
 * road image twice, one copy at top and one a full height above it. Each paint moves the segment
 * down by RaceCanvas.speed. The image is loaded and scaled only when the first segment is built,
 * so every later segment uses that segment's width and height.
 */
package unnamed;

import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
* Helpers of the game, and a segment of the road: the road image at top and above it at bottom.
*/
public final class GameUtils {

    private static Random random = new Random();
    private static Image roadImage;
    int top;
    int bottom;
    private int x;
    private int height;

    public GameUtils(int x, int y, int width, int height) {
        this.x = x;
        this.height = height;
        top = y;
        // bottom is where the upper copy starts: with y 0 and height 400 it is -400, so the pair
        // spans -400 to 400.
        bottom = top - height;
        if (roadImage == null) {
            try {
                roadImage = scaleImage(Image.createImage("/res/game/background/1.png"), width, height);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void paint(Graphics g) {
        g.drawImage(roadImage, x, top, Graphics.TOP | Graphics.LEFT);
        g.drawImage(roadImage, x, bottom, Graphics.TOP | Graphics.LEFT);
        // top moves first and bottom is recomputed from it, so the two copies always stay one
        // height apart.
        top += RaceCanvas.speed;
        bottom = top - height;
    }

    /* a * b / 100: the percent may stand on either side */
    public static int percent(int a, int b) {
        return a * b / 100;
    }

    /* a random number from a to b */
    public static int randomBetween(int a, int b) {
        // Both ends are included: randomBetween(3, 6) is 3 + nextInt(4), which gives 3 to 6.
        return a + random.nextInt(b - a + 1);
    }

    public static Image scaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each target pixel takes the source pixel its position truncates to. Scaling 2x2
                // to 4x6, column 2 maps to 2*2/4 = 1 and row 5 to 5*2/6 = 1. The last argument of
                // createRGBImage keeps the alpha.
                scaled[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    public static void showMessage(String text) {
        // The alert has no title and the default timeout, and afterwards the display goes back to
        // the screen that was shown before.
        BikeRaceGuruMidlet.display.setCurrent(new Alert(null, text, null, AlertType.INFO),
                BikeRaceGuruMidlet.display.getCurrent());
    }
}
