package unnamed;

import java.util.TimerTask;

/*
* The race's tick: scrolls the road and repaints.
*/
final class RepaintTask extends TimerTask {

    private RaceCanvas raceCanvas;

    RepaintTask(RaceCanvas raceCanvas) {
        this.raceCanvas = raceCanvas;
    }

    public final void run() {
        raceCanvas.scrollRoad();
    }
}
