/*
 * Tests the race canvas end to end: bike choice by keys and touch, scrolling, steering, coins,
 * traffic, crashes, the buy screen, the protector and pausing. Each test builds a canvas with the
 * statically imported Race helpers, feeds it key codes or touches, advances frames, then checks
 * race.state, static fields of RaceCanvas and GameScreen, and the saved Preferences. Those statics
 * outlive a test, so each test sets the ones it checks before acting. The asserted states are -1
 * for the choice, 0 racing, 2 after a crash, 5 paused and 8 the buy screen.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Race.*;

import com.dortavex.BikeRaceGuru.MainCanvas;
import com.dortavex.BikeRaceGuru.Phone;
import com.dortavex.BikeRaceGuru.Preferences;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RaceTest {

    @Test
    public void theBikeChoiceGoesRoundTheSixBikesAndRefusesALockedOne() {
        // The selection wraps at both ends: from bike 1, left (-3) goes to 6 and right (-4) brings
        // it back to 1. Fire (-5) on bike 6 leaves the state at -1, so no race starts.
        RaceCanvas race = choice();
        assertEquals(-1, race.state);
        RaceCanvas.selectedBike = 1;
        keys(race, new int[] {-3});
        frames(race, 1);
        assertEquals(6, RaceCanvas.selectedBike);
        keys(race, new int[] {-5});
        assertEquals(-1, race.state);
        keys(race, new int[] {-4});
        frames(race, 1);
        assertEquals(1, RaceCanvas.selectedBike);
    }

    @Test
    public void aTouchOnTheSelectorStartsARaceAndItsArrowsChangeTheBike() {
        RaceCanvas race = choice();
        // The saved "-1" for type1 marks the second bike as owned, which is what lets the later
        // touch on bike 2 start a race.
        Preferences.save("type1", "-1");
        RaceCanvas.selectedBike = 1;
        // A touch near the right edge (x 230) moves one bike on, and one near the left edge (x 10)
        // moves one back.
        touch(race, 230, 200);
        assertEquals(2, RaceCanvas.selectedBike);
        touch(race, 10, 200);
        assertEquals(1, RaceCanvas.selectedBike);
        touch(race, 230, 200);
        frames(race, 1);
        // A score left over from before must be reset to 0 when the touch at the centre starts the
        // race.
        GameScreen.score = 500;
        touch(race, 120, 180);
        assertEquals(0, race.state);
        assertEquals(0, GameScreen.score);
        assertTrue(RaceCanvas.introActive);
    }

    @Test
    public void theRaceScrollsSpeedsUpSteersAndBringsCoinsAndTraffic() throws Exception {
        final RaceCanvas race = start();
        assertFalse(RaceCanvas.introActive);
        int speed = RaceCanvas.speed;
        keys(race, new int[] {-1});
        frames(race, 5);
        // Holding up (-1) for five frames must add at least one speed unit per frame.
        assertTrue(RaceCanvas.speed >= speed + 5);
        Player player = GameScreen.instance.player;
        int x = player.sprite.getX();
        keys(race, new int[] {-3});
        frames(race, 2);
        assertTrue(player.sprite.getX() < x);
        // Keys 4 and 6 switch on turbo and the protector at once.
        keys(race, new int[] {Race.KEY_NUM4, Race.KEY_NUM6});
        assertTrue(RaceCanvas.turboActive && RaceCanvas.protectorActive);
        Phone.run(new Runnable() {
            public void run() {
                for (int i = 0; i < 100; i++) {
                    race.scrollRoad();
                }
            }
        });
        Object[] coins = (Object[]) Phone.field(GameScreen.instance, "coins");
        assertNotNull(coins[0]);
        final Obstacle[] vehicle = new Obstacle[1];
        Phone.run(new Runnable() {
            public void run() {
                // Obstacle slot 0 is skipped and slots 1 to 4 are searched. Up to 1600 paints are
                // allowed for a vehicle to appear.
                for (int i = 0; i < 1600 && vehicle[0] == null; i++) {
                    race.paint(g);
                    for (int k = 1; k < 5 && vehicle[0] == null; k++) {
                        vehicle[0] = GameScreen.instance.obstacles[k];
                    }
                }
            }
        });
        int y = vehicle[0].y;
        frames(race, 1);
        assertTrue(vehicle[0].y > y);
    }

    @Test
    public void aCoinTouchedCountsOnce() throws Exception {
        RaceCanvas race = start();
        int score = GameScreen.score;
        Phone.run(new Runnable() {
            public void run() {
                Player player = GameScreen.instance.player;
                try {
                    ((Object[]) Phone.field(GameScreen.instance, "coins"))[0] =
                            new Coin(player.sprite.getX(), player.sprite.getY(), 0);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        frames(race, 5);
        assertEquals(score + 10, GameScreen.score);
        assertEquals(1, Phone.field(GameScreen.instance, "countCoins"));
    }

    @Test
    public void aCrashEndsTheRaceAndUnlocksTheBikesItsScorePassesAndKeepsTheOwnedOnes() throws Exception {
        Phone.start("bikerace/device.xml");
        // Going by the assertions, "0" is a locked bike, "1" one unlocked for buying, and "-1" one
        // owned. A score of 2500 turns type1 from "0" to "1" and leaves the owned type0 and type2
        // at "-1".
        Preferences.save("type1", "0");
        Preferences.save("type2", "-1");
        RaceCanvas race = start();
        GameScreen.score = 2500;
        crash(race);
        assertEquals(2, race.state);
        assertEquals("-1", Preferences.load("type0"));
        assertEquals("1", Preferences.load("type1"));
        assertEquals("-1", Preferences.load("type2"));
    }

    @Test
    public void anUnlockedBikeOpensTheBuyScreenWhichBuysItAndRacesOnIt() throws Exception {
        RaceCanvas race = choice();
        Preferences.save("type1", "0");
        frames(race, 1);
        race = start();
        GameScreen.score = 1500;
        crash(race);
        keys(race, new int[] {-7});
        frames(race, 1);
        race = choice();
        RaceCanvas.selectedBike = 6;
        keys(race, new int[] {-5});
        assertEquals(-1, race.state);
        RaceCanvas.selectedBike = 2;
        // Selected bike 2 is stored as type1, so the bike unlocked by the 1500 score opens the buy
        // screen (8). A second fire buys it, saving "-1", and starts the race.
        keys(race, new int[] {-5});
        assertEquals(8, race.state);
        keys(race, new int[] {-5});
        assertEquals("-1", Preferences.load("type1"));
        assertEquals(0, race.state);
        clear();
        Image screen = Image.createImage(240, 400);
        g = screen.getGraphics();
        frames(race, 1);
        int[] drawn = new int[1], bike = new int[1];
        Player player = GameScreen.instance.player;
        // The pixel 5,5 inside the player's sprite must match pixel 5,5 of player2.png, proving
        // the race is drawn with the bought bike.
        screen.getRGB(drawn, 0, 1, player.sprite.getX() + 5, player.sprite.getY() + 5, 1, 1);
        Image.createImage("/res/game/player2.png").getRGB(bike, 0, 1, 5, 5, 1, 1);
        assertEquals(bike[0], drawn[0]);
    }

    @Test
    public void theProtectorPreventsACrash() throws Exception {
        final RaceCanvas race = start();
        keys(race, new int[] {Race.KEY_NUM6});
        Phone.run(new Runnable() {
            public void run() {
                // With the protector on, a vehicle placed on the player must leave the player in
                // place and the race running.
                vehicleOnPlayer();
                race.paint(g);
            }
        });
        assertNotNull(GameScreen.instance.player);
        assertEquals(0, race.state);
    }

    @Test
    public void theLeftSoftKeyPausesAndResumesAndTheRightGoesBackToTheMenu() throws Exception {
        RaceCanvas race = start();
        keys(race, new int[] {-6});
        assertEquals(5, race.state);
        keys(race, new int[] {-6});
        assertEquals(0, race.state);
        keys(race, new int[] {-7});
        frames(race, 1);
        assertTrue(Phone.waitFor(MainCanvas.class) instanceof MainCanvas);
    }
}
