/*
 * Timer task that repaints the splash canvas on each tick.
 */
package com.dortavex.BikeRaceGuru;

import java.util.TimerTask;

/*
* Repaints the splash each tick.
*/
final class SplashTimerTask extends TimerTask {

    private SplashCanvas splashCanvas;

    SplashTimerTask(SplashCanvas splashCanvas) {
        this.splashCanvas = splashCanvas;
    }

    public final void run() {
        splashCanvas.refresh();
    }
}
