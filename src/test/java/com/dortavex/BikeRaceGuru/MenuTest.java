/*
 * Exercises the main menu's Help, About and touch selection through Phone. The screenState values
 * used are 1 for the menu, 2 for help, 5 for about and 4 once item 4 opens.
 */
package com.dortavex.BikeRaceGuru;

import static com.dortavex.BikeRaceGuru.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

    @Test
    public void helpShowsTheKeyOrTouchHelpScrollsAndGoesBack() throws Exception {
        MainCanvas menu = menu();
        // splashSkipped chooses the help text: false gives the key help, true the touch help.
        MainCanvas.splashSkipped = false;
        open(menu, 1);
        assertEquals(2, menu.screenState);
        HelpTextView help = (HelpTextView) field(menu, "helpTextView");
        assertEquals(GameTexts.keyHelp, help.text);
        // Two downs and one up leave the text one line down, since scrollUp only stops at zero.
        keys(menu, new int[] {-2, -2, -1});
        assertEquals(1, help.scrollLine);
        keys(menu, new int[] {-7});
        assertEquals(1, menu.screenState);
        MainCanvas.splashSkipped = true;
        open(menu, 1);
        assertEquals(GameTexts.touchHelp, help.text);
        // A touch near the bottom-right corner of the 240x400 screen leaves help for the menu.
        touch(menu, 235, 395);
        assertEquals(1, menu.screenState);
    }

    @Test
    public void aboutOpensThePrivacyPolicyThroughThePhone() throws Exception {
        MainCanvas menu = menu();
        open(menu, 3);
        assertEquals(5, menu.screenState);
        keys(menu, new int[] {-2, -5});
        assertTrue(said(GameTexts.privacyUrl));
        keys(menu, new int[] {-7});
        assertEquals(1, menu.screenState);
    }

    @Test
    public void aTouchSelectsAnItemAndASecondOpensIt() throws Exception {
        MainCanvas menu = menu();
        // The middle of item 4: items start at y 80 and are 40 high each, so 80 + 160 + 20 = 260.
        // The first touch only selects it, and the second fires it. The action comes later from
        // the menu's timer, hence the polling loop.
        touch(menu, 120, 80 + 4 * 40 + 20);
        assertEquals(4, field(menu, "selectedItem"));
        assertEquals(1, menu.screenState);
        touch(menu, 120, 80 + 4 * 40 + 20);
        for (int i = 0; i < 100 && menu.screenState != 4; i++) {
            sleep(20);
        }
        assertEquals(4, menu.screenState);
    }
}
