/*
 * Opens the Share screen (menu item 2, screenState 3) and fires its items in turn. The first three
 * hand the Facebook, Twitter and contact links to the phone. The fourth sends an SMS and shows an
 * alert, and the fifth asks the player to rate. The links are seen through the messages
 * MicroEmulator reports.
 */
package com.dortavex.BikeRaceGuru;

import static com.dortavex.BikeRaceGuru.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ShareTest {

    /* the Share screen with its first item selected */
    static MainCanvas share() {
        MainCanvas menu = menu();
        open(menu, 2);
        assertEquals(3, menu.screenState);
        // Five ups pin the selection to the first item, whatever was selected before.
        keys(menu, new int[] {-1, -1, -1, -1, -1});
        return menu;
    }

    @Test
    public void facebookTwitterAndMailUsHandTheirLinksToThePhone() {
        MainCanvas menu = share();
        keys(menu, new int[] {-5});
        assertTrue(said("facebook.com/sharer"));
        keys(menu, new int[] {-2, -5});
        assertTrue(said("twitter.com/home"));
        keys(menu, new int[] {-2, -5});
        assertTrue(said("acmegames.example/contactus.html"));
    }

    @Test
    public void shareBySmsHandsTheMessageToThePhoneAndShowsTheOutcome() throws Exception {
        MainCanvas menu = share();
        // Three downs reach the fourth item, SMS. OK on the outcome alert returns to the menu,
        // still on the Share screen.
        keys(menu, new int[] {-2, -2, -2, -5});
        assertTrue(said("sms:10021?body=Acme Games appps are excellent"));
        assertTrue(waitFor(Alert.class) instanceof Alert);
        command("OK");
        assertSame(menu, waitFor(MainCanvas.class));
        assertEquals(3, menu.screenState);
    }

    @Test
    public void rateAndReviewAsksAndRateOpensTheStoreAndIsKept() throws Exception {
        MainCanvas menu = share();
        Preferences.save("Rated", "");
        keys(menu, new int[] {-2, -2, -2, -2, -5});
        assertTrue(waitFor(Alert.class) instanceof Alert);
        // Later leaves Rated unchanged and returns to the Share screen with the same item
        // selected, so firing again asks again.
        command("Later");
        assertSame(menu, waitFor(MainCanvas.class));
        assertEquals("", Preferences.load("Rated"));
        keys(menu, new int[] {-5});
        waitFor(Alert.class);
        command("Rate");
        assertTrue(said("store.ovi.com/content/YOUR_APP_ID"));
        assertEquals("Yes", Preferences.load("Rated"));
        assertSame(menu, waitFor(MainCanvas.class));
    }
}
