/*
 * Reads the saved leaderboard, newline-separated "score\ttitle"-style entries, into the canvas's
 * five name, title and score slots and then repaints. entries and scoreOf also serve the
 * submitter, which shares the same key.
 */
package com.dortavex.BikeRaceGuru;

import java.util.Vector;

/*
* Reads the leaderboard into the menu's score screen, best first.
*/
public final class ScoreLoader {

    static final String scoresKey = "Scores";
    private MainCanvas mainCanvas;

    public ScoreLoader(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    /* The kept entries, best first, each "score\tname\ttitle". */
    static Vector entries() {
        Vector entries = new Vector();
        String text = Preferences.load(scoresKey);
        int start = 0;
        // Empty text gives no entries; the last line needs no trailing newline, so
        // "900\tX\tT1\n500\tY\tT2" yields two entries.
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            entries.addElement(text.substring(start, end));
            start = end + 1;
        }
        return entries;
    }

    static long scoreOf(String entry) {
        // The score is the digits before the first tab; an entry with no tab throws.
        return Long.parseLong(entry.substring(0, entry.indexOf('\t')));
    }

    public void load() {
        Vector entries = entries();
        for (int i = 0; i < 5; i++) {
            if (i < entries.size()) {
                String entry = (String) entries.elementAt(i);
                // nameEnd is the second tab, so the name lies between the two tabs and the title
                // is the rest.
                int nameEnd = entry.indexOf('\t', entry.indexOf('\t') + 1);
                mainCanvas.playerScores[i] = scoreOf(entry);
                mainCanvas.playerNames[i] = entry.substring(entry.indexOf('\t') + 1, nameEnd);
                mainCanvas.playerTitles[i] = entry.substring(nameEnd + 1);
            } else {
                // Slots with no saved entry show "***" and score 0.
                mainCanvas.playerNames[i] = "***";
                mainCanvas.playerTitles[i] = "***";
                mainCanvas.playerScores[i] = 0;
            }
        }
        mainCanvas.refresh();
    }
}
