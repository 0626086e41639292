/*
 * Starts the game afresh to see the splash. It then checks that the default device's menu has six
 * items, that moving down stops at the last one (index 5) and that up goes back to 4.
 */
package com.dortavex.BikeRaceGuru;

import static com.dortavex.BikeRaceGuru.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void theSplashThenAKeyBringsTheMenuWhoseSixItemsTheArrowsMoveThrough() throws Exception {
        if (running()) {
            BikeRaceGuruMidlet.midlet.midpStop();
        }
        start("bikerace/device.xml");
        assertTrue(current() instanceof SplashCanvas);
        MainCanvas menu = menu();
        assertEquals(1, menu.screenState);
        assertEquals(6, ((Object[]) field(menu, "menuImages")).length);
        // Seven downs against six items show that the selection stops at the end instead of
        // wrapping.
        keys(menu, new int[] {-2, -2, -2, -2, -2, -2, -2});
        assertEquals(5, field(menu, "selectedItem"));
        keys(menu, new int[] {-1});
        assertEquals(4, field(menu, "selectedItem"));
    }
}
