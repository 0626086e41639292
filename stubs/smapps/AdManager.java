/*
 * Stand-in for the smapps ad SDK (an ad service, not rebuilt here). It serves no ads:
 * no full-screen ad is drawn, so each canvas goes on through onAdCallback(noAdCode);
 * no ad is ever selected, and the banners take no room on the screen.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager {

    public static final int noAdCode = -1;
    private static AdManager instance;

    public static AdManager getInstance(MIDlet midlet, int width, int height,
            Canvas canvas, AdListener listener, boolean isRFWP) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void setTouchEnabled(boolean enabled) {
    }

    public void setColor(int color) {
    }

    public void setVisible(boolean visible) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public boolean drawFullScreen(Graphics g) {
        return false;
    }

    public void drawBanners(Graphics g, int x, int y) {
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public int getSelectedAd() {
        return -1;
    }

    public void handleKey(int keyCode) {
    }

    public void selectAd(boolean up, boolean down) {
    }

    public void handlePointer(int x, int y) {
    }
}
