package unnamed;

import javax.microedition.lcdui.Graphics;

/*
* Points that float up the road.
*/
final class FloatingText {

    public int y;
    private int x;
    private String text = "";

    public final void paint(Graphics g) {
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
    }
}
