package com.dortavex.BikeRaceGuru;

import java.util.TimerTask;

/*
* Plays the selection slide of the menu, then its action.
*/
final class MenuTimerTask extends TimerTask {

    private MainCanvas mainCanvas;

    MenuTimerTask(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public final void run() {
        if (mainCanvas.pendingAction == 1) {
            mainCanvas.activateSelected();
            mainCanvas.refresh();
        }
    }
}
