/*
 * Drives the menu's Exit item through Phone, with the saved Rated and RatedTime values set
 * beforehand. The tests check when the rate prompt appears, how RatedTime counts exits and that
 * the MIDlet ends. The last test uses the Asha 501 device, whose menu has five items and whose
 * BACK command leaves screens.
 */
package com.dortavex.BikeRaceGuru;

import static com.dortavex.BikeRaceGuru.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ExitTest {

    /* Exit on a menu whose saved rating and exit count are these */
    static void exit(String rated, String ratedTime) {
        MainCanvas menu = menu();
        Preferences.save("Rated", rated);
        Preferences.save("RatedTime", ratedTime);
        open(menu, 5);
    }

    @Test
    public void theFirstExitAsksToRateAndEndsTheGameAfterRate() throws Exception {
        exit("", "");
        assertTrue(waitFor(Alert.class) instanceof Alert);
        assertEquals("1", Preferences.load("RatedTime"));
        command("Rate");
        assertTrue(said("store.ovi.com/content/YOUR_APP_ID"));
        assertEquals("Yes", Preferences.load("Rated"));
        assertTrue(ended());
    }

    @Test
    public void theExitsBetweenEndAtOnceAndEveryThirdAsks() throws Exception {
        exit("", "1");
        assertTrue(ended());
        assertEquals("2", Preferences.load("RatedTime"));
        exit("", "3");
        assertTrue(waitFor(Alert.class) instanceof Alert);
        assertEquals("4", Preferences.load("RatedTime"));
        command("Exit");
        assertTrue(ended());
    }

    @Test
    public void aRatedGameEndsAtOnce() {
        // A rated game skips both the prompt and the count, so RatedTime stays at 3.
        exit("Yes", "3");
        assertTrue(ended());
        assertEquals("3", Preferences.load("RatedTime"));
    }

    @Test
    public void onTheAsha501TheBackCommandGoesBackAndOnTheMenuAsksToExit() throws Exception {
        MainCanvas menu = menu("asha501/device.xml");
        // Five items here, against the six StartTest finds on the default device.
        assertEquals(5, ((Object[]) field(menu, "menuImages")).length);
        open(menu, 1);
        assertEquals(2, menu.screenState);
        command("BACK");
        assertEquals(1, menu.screenState);
        // An empty count makes this exit count as a first exit, so the prompt shows.
        Preferences.save("RatedTime", "");
        command("BACK");
        assertTrue(waitFor(Alert.class) instanceof Alert);
        command("Exit");
        assertTrue(ended());
    }
}
