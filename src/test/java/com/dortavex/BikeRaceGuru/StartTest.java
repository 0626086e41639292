package com.dortavex.BikeRaceGuru;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void aKeyOnTheSplashBringsTheMenuWhoseSixItemsTheArrowsMoveThrough() throws Exception {
        Phone.start();
        final MainCanvas menu = Phone.menu();
        assertEquals(1, menu.screenState);
        assertEquals(6, ((Object[]) Phone.field(menu, "menuImages")).length);
        Phone.run(new Runnable() {
            public void run() {
                for (int i = 0; i < 7; i++) {
                    menu.keyPressed(-2);
                }
            }
        });
        assertEquals(5, Phone.field(menu, "selectedItem"));
        Phone.run(new Runnable() {
            public void run() {
                menu.keyPressed(-1);
            }
        });
        assertEquals(4, Phone.field(menu, "selectedItem"));
    }
}
