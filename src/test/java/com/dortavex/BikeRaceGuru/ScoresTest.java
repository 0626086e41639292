/*
 * Submits scores through ScoreSubmitter and reads them back through ScoreLoader or the Scores
 * item. It checks that the leaderboard holds five entries, best first, with empty places shown as
 * *** and 0. It also checks that Preferences.load returns an empty string for a key never saved.
 */
package com.dortavex.BikeRaceGuru;

import static com.dortavex.BikeRaceGuru.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ScoresTest {

    @Test
    public void theScoresItemShowsTheEntriesBestFirstAndStarsWhereThereAreFewer() {
        MainCanvas menu = menu();
        // Clears the saved leaderboard so only these two entries exist.
        Preferences.save("Scores", "");
        new ScoreSubmitter(menu).submit(40, "Bo", "Bo");
        new ScoreSubmitter(menu).submit(70, "Al", "Al");
        open(menu, 4);
        assertEquals(4, menu.screenState);
        assertArrayEquals(new String[] {"Al", "Bo", "***", "***", "***"}, menu.playerNames);
        assertArrayEquals(new long[] {70, 40, 0, 0, 0}, menu.playerScores);
    }

    @Test
    public void theLeaderboardKeepsTheFiveBestAndDropsTheSixth() {
        MainCanvas menu = menu();
        // Submitted out of order, so the check covers sorting as well as dropping 100000, the
        // sixth best.
        long[] scores = {300000, 100000, 600000, 200000, 500000, 400000};
        for (int i = 0; i < scores.length; i++) {
            new ScoreSubmitter(menu).submit(scores[i], "P" + scores[i], "P" + scores[i]);
        }
        new ScoreLoader(menu).load();
        assertArrayEquals(new long[] {600000, 500000, 400000, 300000, 200000}, menu.playerScores);
        assertEquals("P200000", menu.playerNames[4]);
    }

    @Test
    public void aKeyNeverSavedLoadsEmpty() {
        menu();
        assertEquals("", Preferences.load("NeverSaved"));
    }
}
