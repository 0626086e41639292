/*
 * Inserts a new entry into the saved leaderboard in score order, keeps the first five, saves them,
 * then reloads them into the canvas.
 */
package com.dortavex.BikeRaceGuru;

import java.util.Vector;

/*
* Adds a score to the leaderboard, which keeps the five best.
*/
public final class ScoreSubmitter {

    private MainCanvas mainCanvas;

    public ScoreSubmitter(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public void submit(long score, String name, String title) {
        Vector entries = ScoreLoader.entries();
        int place = 0;
        // The new entry goes after every entry with an equal or higher score, so older ties stay
        // ahead: scores 900, 500, 500 and a new 500 give place 3.
        while (place < entries.size() && ScoreLoader.scoreOf((String) entries.elementAt(place)) >= score) {
            place++;
        }
        entries.insertElementAt(score + "\t" + name + "\t" + title, place);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < entries.size() && i < 5; i++) {
            text.append(i == 0 ? "" : "\n").append(entries.elementAt(i));
        }
        Preferences.save(ScoreLoader.scoresKey, text.toString());
        new ScoreLoader(mainCanvas).load();
    }
}
