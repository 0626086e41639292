/*
 * A traffic vehicle. Its sprite is the enemy image of its type, scaled to 15 percent of the lane
 * width and height. It starts just above the top edge, and each paint moves it down by its own
 * traffic speed plus half the road speed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
* A vehicle of the traffic (type 1 to 6): it comes down the road from above and leaves below.
*/
final class Obstacle {

    public int x;
    public int y;
    public Sprite sprite;
    private int traffic;

    Obstacle(int type, int laneWidth, int laneHeight, int traffic, int x) {
        this.x = x;
        this.traffic = traffic;
        try {
            Image image = Image.createImage("/res/game/enemy" + type + ".png");
            sprite = new Sprite(GameUtils.scaleImage(image, GameUtils.percent(laneWidth, 15), GameUtils.percent(laneHeight, 15)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        y = -sprite.getHeight();
    }

    public final void paint(Graphics g) {
        // With traffic 2 and speed 11, y grows by 2 + 5 = 7 each frame, because the integer half
        // drops the odd remainder.
        y += traffic + RaceCanvas.speed / 2;
        sprite.setPosition(x, y);
        sprite.paint(g);
    }
}
