package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/*
* A coin on the road: it falls with the road, and once collected leaves it.
*/
final class Coin {

    public int x;
    public int y;
    public Sprite sprite;
    public boolean collected;

    Coin(int x, int y, int type) {
        this.x = x;
        this.y = y;
        sprite = new Sprite(GameScreen.instance.coinImage);
        sprite.setPosition(x, y);
    }

    public final void paint(Graphics g) {
        if (collected) {
            x = RaceCanvas.canvasWidth + 1;
        }
        y += RaceCanvas.speed;
        sprite.setPosition(x, y);
        sprite.paint(g);
    }
}
